/*
 * Lists water utilities as tappable rows that all report to one click listener, which reads the
 * row's data from tags. Position 0 is treated as a summary row: it gets no uuid tag, and its
 * utility tag is the count of the remaining entries followed by the Utilities string. The last row
 * hides its divider line.
 */
package com.zalnemex.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.R;
import com.water.lib.init.Env;

import java.util.ArrayList;

public class MultipleUtilityAdapter extends RecyclerView.Adapter<MultipleUtilityAdapter.ViewHolder> {

    View.OnClickListener onClickListener;
    ArrayList<WaterUtility> arrayList;


    /**
     * The list is stored without copying, so changes made by the caller are visible here after the
     * next notify.
     */
    public MultipleUtilityAdapter(ArrayList<WaterUtility> arrayList, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.multiple_utility_child_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tvUtilityName.setText(arrayList.get(position).getUtilityName());
        holder.rlUtility.setOnClickListener(onClickListener);
        // Every row carries its position, so the listener can tell the summary row (0) from a real
        // utility.
        holder.rlUtility.setTag(R.string.position, position);
        if (position > 0) {
            holder.rlUtility.setTag(R.string.utilityUuid, arrayList.get(position).getUtilityUuid());
            holder.rlUtility.setTag(R.string.utility, arrayList.get(position).getUtilityName());
        } else {
            // With 4 entries this tag becomes "3 " followed by the localized Utilities word,
            // counting every entry except this first one.
            holder.rlUtility.setTag(R.string.utility, arrayList.size() - 1 + " " + Env.appContext.getString(R.string.Utilities));
        }

        // Only the last row hides its divider, and this bind never makes it visible again.
        if (position == arrayList.size() - 1) {
            holder.viewLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlUtility;
        TextView tvUtilityName;
        View viewLine;


        public ViewHolder(View view) {
            super(view);

            rlUtility = (RelativeLayout) view.findViewById(R.id.rlUtility);
            tvUtilityName = (TextView) view.findViewById(R.id.tvUtilityName);
            viewLine = (View) view.findViewById(R.id.viewLine);
        }
    }
}
