/*
 * Displays meter reading history, one row per reading, with the date as the title and the time as
 * the subtitle of a RowCommonDetails widget, and the amount beside a volume label. Rows are
 * read-only and come straight from the list given to the constructor, indexed by position.
 */
package com.zalnemex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.DAO.ReadHistoryPojo;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.RowCommonDetails;

import java.util.List;

public class MeterReadingHistoryAdapter extends RecyclerView.Adapter<MeterReadingHistoryAdapter.MyViewHolder> {
    private Context context;
    private List<ReadHistoryPojo> dataList;
    private View.OnClickListener onClickListener;


    public MeterReadingHistoryAdapter(List<ReadHistoryPojo> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.meter_reading_history, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.rowDateTime.setTitle(dataList.get(position).getDate());
        holder.rowDateTime.setSubTitle(dataList.get(position).getTime());
        // The amount goes through numericConversionToArabic, and the raw volume preference value
        // is appended as the unit text after a space.
        holder.tvVolume.setText(String.format("%s %s", Util.numericConversionToArabic(dataList.get(position).getAmount()), WaterPreferences.INSTANCE.get().getCheckRbVolume()));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Custom row widget that shows the title and subtitle pair for the reading's date and
         * time.
         */
        private RowCommonDetails rowDateTime;
        private TextView tvVolume;


        public MyViewHolder(View itemView) {
            super(itemView);
            rowDateTime = itemView.findViewById(R.id.rowDateTime);
            tvVolume = itemView.findViewById(R.id.tvVolume);

        }
    }
}
