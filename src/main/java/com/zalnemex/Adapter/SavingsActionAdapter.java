/*
 * Shows savings actions as rows with an image, a title, a gallons-per-year text and a checkbox,
 * all driven by each SavingsData entry. Whether an entry is selected sets the checkbox state, the
 * colour of the gallons text and the spoken description. Taps on both the checkbox and the row go
 * to one listener supplied by the caller. The listener tells them apart by their tags: the
 * checkbox's plain tag holds the position, while the row's plain tag holds the data object and its
 * R.id.position tag holds the index.
 */
package com.zalnemex.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.DAO.SavingsData;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;

import java.util.ArrayList;
import java.util.Locale;

public class SavingsActionAdapter extends RecyclerView.Adapter<SavingsActionAdapter.SavingsViewHolder> {
    private Context context;
    private ArrayList<SavingsData> savingsData;
    private View.OnClickListener onClickListener;

    public SavingsActionAdapter(Context context, ArrayList<SavingsData> savingsData, View.OnClickListener onClickListener) {
        this.context = context;
        this.savingsData = savingsData;
        this.onClickListener = onClickListener;

    }

    @Override
    public SavingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        return
                new SavingsViewHolder(LayoutInflater.from(context).inflate(R.layout.savings_action_row, parent, false));
    }

    @Override
    public void onBindViewHolder(SavingsViewHolder holder, int position) {

        SavingsData data = savingsData.get(position);
        holder.imvActionImage.setImageResource(data.image_id);
        holder.txtActionName.setText(data.title_name);
        holder.txtGallonsYears.setText(data.gallons_year);
        // Selected entries draw the gallons text in colorPrimary and unselected ones in
        // light_gray.
        holder.txtGallonsYears.setTextColor(ContextCompat.getColor(context, data.is_selected ? R.color.colorPrimary : R.color.light_gray));
        holder.cbActionCheck.setChecked(data.is_selected);
        Log.e("water", "Check=>" + data.is_selected);
        // The checkbox's plain tag is the position as an Integer. The row below puts the
        // SavingsData object in its plain tag and the index under the R.id.position key.
        holder.cbActionCheck.setTag(position);
        holder.cbActionCheck.setOnClickListener(onClickListener);
        holder.rlActionRow.setTag(data);
        holder.rlActionRow.setTag(R.id.position, position);
        holder.rlActionRow.setOnClickListener(onClickListener);
        // An unselected row reads the title, the gallons and a button hint. A selected row instead
        // starts with a "selected" phrase and drops the hint.
        String ContentDescription = data.title_name + " " + data.gallons_year + " " + context.getString(R.string.Acc_hint_button);
        if (data.is_selected) {
            ContentDescription = context.getString(R.string.Acc_hint_selected) + " " + data.title_name + " " + data.gallons_year;
        }
        holder.rlActionRow.setContentDescription(ContentDescription);

    }

    @Override
    public int getItemCount() {
        return savingsData.size();
    }

    class SavingsViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlActionRow;
        private ImageView imvActionImage;
        private TextView txtActionName;
        private TextView txtGallonsYears;
        private CheckBox cbActionCheck;

        SavingsViewHolder(View itemView) {
            super(itemView);
            rlActionRow = itemView.findViewById(R.id.rlActionRow);
            imvActionImage = itemView.findViewById(R.id.imvActionImage);
            txtActionName = itemView.findViewById(R.id.txtActionName);
            txtGallonsYears = itemView.findViewById(R.id.txtGallonsYears);
            cbActionCheck = itemView.findViewById(R.id.cbActionCheck);

            // Arabic typeface for Arabic locale
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")){
                Typeface typeface= Util.getTypeFace();
                txtActionName.setTypeface(typeface);
                txtGallonsYears.setTypeface(typeface);
            }
        }
    }
}
