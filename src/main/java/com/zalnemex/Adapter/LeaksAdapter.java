/*
 * Lists flow-leak alerts, one row each, showing the latest flow rate in the user's chosen volume
 * unit, the location, and whether the leak is ongoing or ended. Each row container gets the shared
 * click listener and carries the alert under two tags, so the listener can read the alert back
 * from the clicked view. Ended alerts look up their meter's time zone so the end date is shown as
 * a local date.
 */
package com.zalnemex.Adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.DAO.FlowAlertData;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.R;
import com.zalnemex.Utility.DateIntervalEx;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;

import java.util.ArrayList;

public class LeaksAdapter extends RecyclerView.Adapter<LeaksAdapter.MyViewHolder> {
    private final View.OnClickListener onClickListener;
    ArrayList<FlowAlertData> flowAlertData;
    Context context;

    public LeaksAdapter(Context context, ArrayList<FlowAlertData> flowAlertData, View.OnClickListener onClickListener) {
        this.flowAlertData = flowAlertData;
        this.onClickListener = onClickListener;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leak_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final FlowAlertData flowAlert = flowAlertData.get(holder.getAdapterPosition());


        double rate;
        // An empty rate counts as 0; a non-numeric string makes Double.parseDouble throw
        // NumberFormatException.
        rate = TextUtils.isEmpty(flowAlert.latest_rate) ? 0 : Double.parseDouble(flowAlert.latest_rate);
        // Converts the rate from gallons into the unit selected in preferences and appends that
        // unit's label.
        String tempVolume = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), rate, null) + " " + Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume());
        // The volume is wrapped in a blue font tag inside the per-hour string and then placed into
        // the continuous-flow sentence, which Html.fromHtml renders with styling.
        final String data = "<font color='#1A63F4'>" + String.format(context.getString(R.string._per_hour), tempVolume) + "</font>";

        holder.tvWaste.setText(Html.fromHtml(String.format(context.getString(R.string.continuous_flow), data)));

        holder.llLeaks.setTag(R.string.leak_data, flowAlert);
        holder.tvLocation.setText(flowAlert.location_name);
        holder.llLeaks.setOnClickListener(onClickListener);
        // The ongoing text is set first so a recycled holder that showed an ended alert is reset;
        // ended alerts overwrite it below.
        holder.tvLeaksDetected.setText(context.getString(R.string.ongoing_leak));

        // The state matches "ENDED" in any letter case.
        if (flowAlert.state.equalsIgnoreCase("ENDED")) {
            // The UTC end date is moved into the meter's own time zone before
            // Util.convertDateToLocale formats it with the "yyyy-MM-dd" pattern.
            String tz = AccountDAO.Companion.getMeter(flowAlert.meter_uuid).getTimeZone();
            String endTime = Util.convertDateToLocale("yyyy-MM-dd", DateIntervalEx.Companion.getLocalDateFromUTC(flowAlert.end_date, tz), 2);
            String endDate = context.getString(R.string.leak_ended) + " " + endTime;
            holder.tvLeaksDetected.setText(endDate);
        }

        holder.llLeaks.setOnClickListener(onClickListener);
        // The click listener gets the alert twice: directly under leak_data and as a one-element
        // list under LeakList.
        ArrayList<FlowAlertData> leakList = new ArrayList<>();
        leakList.add(flowAlertData.get(position));
        holder.llLeaks.setTag(R.string.LeakList, leakList);

        // Built last so it reads the final status, flow-rate sentence and location texts, giving
        // screen readers the whole row as one phrase.
        holder.llLeaks.setContentDescription(holder.tvLeaksDetected.getText().toString() + ". " + holder.tvWaste.getText().toString() + " " + holder.tvLocation.getText().toString());
    }

    @Override
    public int getItemCount() {
        return flowAlertData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvLocation, tvLeaksDetected, tvWaste, tvLeak;
        private final LinearLayout llLeaks;
        RelativeLayout rlLocation;
        ImageView imDetailArrow;

        public MyViewHolder(View itemView) {
            super(itemView);
            // tvLeak and tvLeaksDetected are looked up from the same view id, so both refer to one
            // TextView.
            tvLeak = itemView.findViewById(R.id.tvLeaksDetected);
            tvWaste = itemView.findViewById(R.id.tvWaste);
            tvLocation = itemView.findViewById(R.id.tvlocation);
            llLeaks = itemView.findViewById(R.id.llLeaks);
            tvLeaksDetected = itemView.findViewById(R.id.tvLeaksDetected);
            imDetailArrow = itemView.findViewById(R.id.imDetailArrow);
            rlLocation = itemView.findViewById(R.id.rlLocation);
        }
    }
}
