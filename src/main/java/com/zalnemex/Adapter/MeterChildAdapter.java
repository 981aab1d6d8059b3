/*
 * Lists meter rows, showing each meter's id and usage value and attaching a shared click listener
 * to the row. The row layout carries data for that listener in keyed tags: the meter uuid plus two
 * update-time strings held in adapter fields. Holders are marked non-recyclable, so each row keeps
 * its own views. Two helpers work apart from binding: one splits a time span into days, hours,
 * minutes and seconds and stores the hours and minutes in fields, and one writes update times for
 * a meter to the SQLite Meter table.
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

import com.zalnemex.DAO.MeterData;
import com.zalnemex.Model.OverviewModel;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Utility.Util;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;

import java.util.ArrayList;
import java.util.Date;

public class MeterChildAdapter extends RecyclerView.Adapter<MeterChildAdapter.MyViewHolder> {
    private APIInterface apiInterface;
    Context ctx;
    ArrayList<MeterData> meterData;
    private String update, updatestart;
    View.OnClickListener OnClickListener;
    private String dateStart, dateEnd;
    String timestart, timeend;
    private long elapsedHours, elapsedMinutes;
    private String yesValue, yesDate;
    private OverviewModel overviewModel = new OverviewModel();

    MeterChildAdapter(ArrayList<MeterData> meterData, Context ctx, View.OnClickListener listener) {
        this.meterData = meterData;
        this.ctx = ctx;
        OnClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.meter_child_layout, parent, false);
        MyViewHolder layout = new MyViewHolder(v);
        return layout;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        MeterData meterChildData = meterData.get(position);
        holder.txtMeterId.setText(meterChildData.meter_id);
        // The uuid goes under a resource-id key so the click listener can read it back with
        // getTag(R.string.date); keyed tags need an application resource id, which a string
        // resource id satisfies.
        holder.llmeter.setTag(R.string.date, meterChildData.meter_uuid);
        holder.llmeter.setContentDescription(Env.appContext.getString(R.string.meter) + " " + holder.txtMeterId.getText().toString());
        holder.llmeter.setOnClickListener(OnClickListener);
        // With no value, the usage text is left as it was inflated from the layout.
        if (meterChildData.meterVal != null)
            holder.tvYesUsage.setText(meterChildData.meterVal);


        // In right-to-left layouts the arrow is turned half round so it points the mirrored way.
        if (Util.getLayoutDirection(Env.appContext) != View.LAYOUT_DIRECTION_RTL) {
            holder.imgArrow.setRotation(0);
        } else {
            holder.imgArrow.setRotation(180);
        }
        // Every row gets the same two strings, read from the adapter fields at bind time rather
        // than from the meter item.
        holder.llmeter.setTag(R.string.lastupdate, update);
        holder.llmeter.setTag(R.string.nextupdate, updatestart);
    }

    @Override
    public int getItemCount() {
        return meterData.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtMeterId;
        TextView tvYesUsage;
        ImageView imgArrow;
        LinearLayout llmeter;

        public MyViewHolder(View view) {
            super(view);

            txtMeterId = view.findViewById(R.id.tvmeterid);
            tvYesUsage = view.findViewById(R.id.yesUsage);
            llmeter = view.findViewById(R.id.llmeter);
            imgArrow = view.findViewById(R.id.arrowImg);
            setIsRecyclable(false);

        }

    }

    /**
     * Splits endDate minus startDate by repeated division and remainder: 90,061,000 ms gives 1
     * day, 1 hour, 1 minute and 1 second. Only hours and minutes are kept, in fields; days and
     * seconds are only printed. A start after the end gives negative parts, since Java division
     * truncates toward zero.
     */
    public void printDifference(java.util.Date startDate, java.util.Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays,
                elapsedHours,
                elapsedMinutes,
                elapsedSeconds);

    }

    public void getUpdateMeterTable(String last_update, String next_update, String meterId) {
        String qry = "UPDATE Meter SET last_update_time = ? ," + "next_update_time = "
                + "? WHERE meter_uuid = ?";
        // Values bind to the three placeholders in array order, so the array must stay last
        // update, next update, meter uuid.
        DatabaseMgr.sqLiteDb.execSQL(qry, new Object[]{last_update, next_update, meterId});
    }


}
