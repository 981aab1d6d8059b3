/*
 * Binds location entries into rows whose layout depends on the mode string. In "location" mode
 * each row shows a name, an address, a meter summary or a meter id, an optional nested meter list,
 * a check mark and a leak count read per location through DbManagerTM. In that mode the caller's
 * shared click listener gets everything it needs from tags set on the row's check_lay. In any
 * other mode a row shows only name and address, and its check mark toggles inside the adapter,
 * followed by a rebind of all rows.
 */
package com.zalnemex.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.DAO.MultipleLocationData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.water.lib.init.Env;

import java.util.ArrayList;
import java.util.List;

public class MultipleLocationListAdapter extends RecyclerView.Adapter<MultipleLocationListAdapter.MyViewHolder> {

    View.OnClickListener onclickListener;
    Context context;
    /**
     * Compared case-insensitively with "location" on every bind, so it must be non-null; any other
     * value selects the simple name-and-address mode.
     */
    String isLocationAccount;
    List<MultipleLocationData> locationdataList;
    /**
     * When non-null it must parse as an int, and only that position shows the check mark, taking
     * precedence over listCheck.
     */
    String checkpos;
    /**
     * One flag per position, where 1 means checked; in location mode it needs at least as many
     * entries as locationdataList.
     */
    List<Integer> listCheck;
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Handed unchanged to every nested MeterIdListAdapter created for rows with several meters.
     */
    ArrayList<String> checkecMeterIdList;

    public MultipleLocationListAdapter(List<MultipleLocationData> locationdataList, Context context, View.OnClickListener onclickListener, String checkpos, String isLocationAccount, List<Integer> listCheck, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, ArrayList<String> checkecMeterIdList) {
        this.onclickListener = onclickListener;
        this.context = context;
        this.locationdataList = locationdataList;
        this.isLocationAccount = isLocationAccount;
        this.checkpos = checkpos;
        this.listCheck = listCheck;
        this.onCheckedChangeListener = onCheckedChangeListener;
        this.checkecMeterIdList = checkecMeterIdList;
    }

    /**
     * Returning the position gives every row its own view type, and RecyclerView only reuses a
     * holder for a matching type, so a holder is reused only for the same position;
     * onCreateViewHolder ignores the type and inflates the same layout for all.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.locationitem, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Only the simple-mode toggle writes status, setting it to 1 when checked and 0 when
     * unchecked. The field pos is shadowed by the bind parameter of the same name, so only
     * this.pos refers to the field.
     */
    int status = 0;
    int pos = 0;

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {

        if (isLocationAccount.equalsIgnoreCase("location")) {
            // A missing name falls back to showing location_id.
            if (locationdataList.get(pos).location_name != null) {
                holder.tv1.setText(locationdataList.get(pos).location_name);

            } else {
                holder.tv1.setText(locationdataList.get(pos).location_id);
            }

            // A null or empty address hides tv2 but keeps its space, because it is INVISIBLE
            // rather than GONE.
            if (locationdataList.get(pos).display_address == null || locationdataList.get(pos).display_address.equalsIgnoreCase("")) {
                holder.tv2.setVisibility(View.INVISIBLE);
            } else {
                holder.tv2.setText(locationdataList.get(pos).display_address);
            }

            // With several meters the label is a plural resource chosen and formatted with the
            // count. For 3 meters that is the quantity-3 form filled with 3, then " | ".
            if (locationdataList.get(pos).meter_id.size() > 1) {
                String resourceStr = context.getResources().getQuantityString(R.plurals.meter_plurals, locationdataList.get(pos).meter_id.size());
                holder.tvMeter.setText(String.format(resourceStr, locationdataList.get(pos).meter_id.size()) + " | ");
            } else {
                if (locationdataList.get(pos).location_name != null && locationdataList.get(pos).display_address != null) {
                    // Count locations sharing this name and address; if duplicated, show the meter id to tell them apart
                    int counter = 0;
                    // The scan covers the whole list including this row itself, so counter is at
                    // least 1. For example, two rows both named "Home" at the same address (case
                    // ignored) give counter 2, and each one shows its single meter id.
                    List<MultipleLocationData> locationList = locationdataList;

                    for (int i = 0; i < locationList.size(); i++) {
                        String locationName = locationList.get(i).location_name;
                        String displayAddress = locationList.get(i).display_address;

                        if (locationName != null && displayAddress != null) {
                            if (locationdataList.get(pos).location_name.equalsIgnoreCase(locationName) &&
                                    locationdataList.get(pos).display_address.equalsIgnoreCase(displayAddress)) {
                                counter++;
                            }
                        }
                    }
                    // A location with zero meters also reaches this branch, but the size check
                    // keeps tvMeterId unchanged for it.
                    if (counter > 1 && locationdataList.get(pos).meter_id.size() == 1) {
                        holder.tvMeterId.setVisibility(View.VISIBLE);
                        holder.tvMeterId.setText(context.getString(R.string.meter) + " #" + locationdataList.get(pos).meter_id.get(0).meter_id);

                    }
                }

            }

            if (listCheck.get(pos) == 1) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.INVISIBLE);
            }

            // Several meters get a fresh nested adapter on every bind. The row position is passed
            // as a string so the nested list's check callbacks can tell which location they belong
            // to.
            if (locationdataList.get(pos).meter_id.size() > 1) {
                holder.rcvMeterId.setVisibility(View.VISIBLE);
                MeterIdListAdapter meterIdListAdapter = new MeterIdListAdapter(locationdataList.get(pos).meter_id, onCheckedChangeListener, checkecMeterIdList, String.valueOf(pos));
                holder.rcvMeterId.setLayoutManager(new LinearLayoutManager(context));
                holder.rcvMeterId.setHasFixedSize(true);
                holder.rcvMeterId.setAdapter(meterIdListAdapter);

            } else {
                holder.rcvMeterId.setVisibility(View.GONE);
            }

            if (checkpos != null) {
                // A non-numeric checkpos throws NumberFormatException here.
                if (Integer.parseInt(checkpos) == pos) {
                    holder.check.setVisibility(View.VISIBLE);
                    // This.pos ends up as the most recently bound position whose check is visible.
                    this.pos = pos;
                } else {
                    holder.check.setVisibility(View.INVISIBLE);
                }
            } else {

                if (listCheck.get(pos) == 1) {
                    holder.check.setVisibility(View.VISIBLE);
                    this.pos = pos;
                } else {
                    holder.check.setVisibility(View.INVISIBLE);
                }
            }
            // The R.string.position tag carries this.pos, which may belong to a different row than
            // the one being bound; this row's own index is the R.string.checkpos tag.
            holder.check_lay.setTag(R.string.position, this.pos);
            holder.check_lay.setTag(R.string.holder, holder);
            holder.check_lay.setTag(R.string.checkpos, String.valueOf(pos));
            // The shared listener receives this row's position, holder, check image, meter list,
            // nested RecyclerView, uuid and name through these tags, so it can change the row
            // without a lookup.
            holder.check_lay.setOnClickListener(onclickListener);
            // The name tag carries location_id, or the no_name string when location_id is null or
            // empty.
            holder.check_lay.setTag(R.string.locationname, TextUtils.isEmpty(locationdataList.get(pos).location_id) ? Env.appContext.getString(R.string.no_name) : locationdataList.get(pos).location_id.toString());
            holder.check_lay.setTag(R.string.locationUUID_tag, locationdataList.get(pos).location_uuid);
            holder.check_lay.setTag(R.string.checkimage, holder.check);
            holder.check_lay.setTag(R.string.meter_list, locationdataList.get(pos).meter_id);
            holder.check_lay.setTag(R.string.rcvMeterTag, holder.rcvMeterId);

            // Show the leak count for this location
            int leakCount = DbManagerTM.getLeakCount(locationdataList.get(pos).location_uuid);
            // A zero count hides the whole llLeakCounter. A nonzero count shows the converted
            // number and a plural label chosen by the count.
            if (leakCount != 0) {
                holder.txtLeaksNumber.setVisibility(View.VISIBLE);
                holder.txtLeaks.setVisibility(View.VISIBLE);
                holder.txtLeaksNumber.setText(Util.numericConversionToArabic(leakCount + ""));
                try {
                    holder.txtLeaks.setText(context.getResources().getQuantityString(R.plurals.leak_plurals, leakCount));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            } else {
                holder.llLeakCounter.setVisibility(View.GONE);
            }

        } else {
            // Simple mode sets name and address as they are, with no fallback for null values.
            holder.tv1.setText(locationdataList.get(pos).location_name);
            holder.tv2.setText(locationdataList.get(pos).display_address);

            holder.check_lay.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The toggle uses the check's current visibility as the state, flips
                            // it and records it in status. NotifyDataSetChanged then rebinds every
                            // row.
                            if (holder.check.getVisibility() != View.VISIBLE) {
                                holder.check.setVisibility(View.VISIBLE);
                                status = 1;
                                notifyDataSetChanged();
                            } else {
                                holder.check.setVisibility(View.INVISIBLE);
                                status = 0;
                                notifyDataSetChanged();
                            }
                        }
                    }
            );
        }
    }

    @Override
    public int getItemCount() {
        return locationdataList.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binds do no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final TextView tv2;
        private final TextView txtLeaksNumber;
        private final TextView txtLeaks;
        private final LinearLayout check_lay;
        private final ImageView check;
        private final TextView tvMeterId;
        private final RecyclerView rcvMeterId;
        private final TextView tvMeter;
        private final LinearLayout llLeakCounter;

        public MyViewHolder(View itemview) {
            super(itemview);
            tv1 = (TextView) itemview.findViewById(R.id.tvtitle);
            tv2 = (TextView) itemview.findViewById(R.id.tvtitle2);
            txtLeaksNumber = (TextView) itemview.findViewById(R.id.txtLeaksNumber);
            txtLeaks = (TextView) itemview.findViewById(R.id.txtLeaks);
            check_lay = (LinearLayout) itemview.findViewById(R.id.check_lay);
            check = (ImageView) itemview.findViewById(R.id.check);
            tvMeterId = (TextView) itemview.findViewById(R.id.tvMeterId);
            rcvMeterId = (RecyclerView) itemview.findViewById(R.id.rcvMeterId);
            tvMeter = (TextView) itemview.findViewById(R.id.tvMeters);
            llLeakCounter = (LinearLayout)itemview.findViewById(R.id.llLeakCounter);
        }
    }
}
