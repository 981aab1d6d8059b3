/*
 * Shows a list of Gson-parsed maps in a RecyclerView, one row per map, displaying each map's name
 * entry. Every bound row gets the same click listener and carries its map as the view tag, so the
 * listener can tell which entry was tapped by reading the clicked view's tag.
 */
package com.zalnemex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.R;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class EntityAdapter extends RecyclerView.Adapter<EntityAdapter.MyViewHolder> {
    Context context;
    /**
     * Maps as Gson builds them for untyped JSON objects; each must hold a non-null "name" entry,
     * or binding fails when toString is called on it.
     */
    private List<LinkedTreeMap> dataList;
    View.OnClickListener onClickListener;


    public EntityAdapter(List<LinkedTreeMap> dataList, Context ctx, View.OnClickListener listener) {
        this.dataList = dataList;
        this.context = ctx;
        onClickListener = listener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.entity_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtEntityName.setText(dataList.get(position).get("name").toString());
        holder.rootLayout.setOnClickListener(onClickListener);
        // The tag is reset on every bind, so a reused row reports the map it now shows, not an
        // earlier one.
        holder.rootLayout.setTag(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public TextView txtEntityName;
        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.rootLayout);
            txtEntityName = view.findViewById(R.id.txtEntityName);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
