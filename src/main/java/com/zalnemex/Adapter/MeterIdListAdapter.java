/*
 * Shows one checkbox per meter, labelled with its meter id and marked with an orange leak icon
 * when the local database holds leaks for that meter's UUID. Whether a box is ticked comes from
 * the list of checked meter UUIDs passed in. The shared change listener learns which meter
 * changed, the full meter list and the checkpos string through tags set on each checkbox.
 */
package com.zalnemex.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.DAO.MeterData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.water.lib.init.Env;

import java.util.ArrayList;

public class MeterIdListAdapter extends RecyclerView.Adapter<MeterIdListAdapter.MyViewHolder> {
    ArrayList<MeterData> meterIdList;
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    ArrayList<String> checkecMeterIdList;
    String checkpos;

    public MeterIdListAdapter(ArrayList<MeterData> meterIdList, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, ArrayList<String> checkecMeterIdList, String checkpos) {
        this.meterIdList = meterIdList;
        this.onCheckedChangeListener = onCheckedChangeListener;
        this.checkecMeterIdList = checkecMeterIdList;
        this.checkpos = checkpos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.meterid_child_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //check alert data meter_uuid wise

        if (DbManagerTM.getLeakCountMeterUuidWise(meterIdList.get(position).meter_uuid) > 0) {
            holder.cbMeterid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_leak_circle, 0);

        } else {
            holder.cbMeterid.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The label reads its resources through Env.currentActivity and joins the meter string, "
        // #" and the meter id.
        holder.cbMeterid.setText(Env.currentActivity.getResources().getString(R.string.meter) + " #" + meterIdList.get(position).meter_id);


        // The listener is removed before setChecked, so restoring a recycled row's state does not
        // fire the shared listener as if the user had toggled it, and is reattached afterwards.
        holder.cbMeterid.setOnCheckedChangeListener(null);
        if (checkecMeterIdList.contains(meterIdList.get(position).meter_uuid)) {
            holder.cbMeterid.setChecked(true);
        } else {
            holder.cbMeterid.setChecked(false);
        }

        holder.cbMeterid.setOnCheckedChangeListener(onCheckedChangeListener);
        // Tags let the listener identify the meter by UUID, reach the whole meter list and read
        // the checkpos string passed to the adapter.
        holder.cbMeterid.setTag(R.string.meteridanduid, meterIdList.get(position).meter_uuid);
        holder.cbMeterid.setTag(R.string.meterIdCheckList, meterIdList);
        holder.cbMeterid.setTag(R.string.checkpos, checkpos);


    }

    @Override
    public int getItemCount() {
        return meterIdList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbMeterid;

        public MyViewHolder(View itemView) {
            super(itemView);
            cbMeterid = (CheckBox) itemView.findViewById(R.id.cbMeterCheck);
        }
    }
}
