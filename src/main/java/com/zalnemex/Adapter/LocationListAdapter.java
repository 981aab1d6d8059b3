/*
 * Shows a scrollable list in one of two modes: location rows or account rows. The constructor used
 * sets one list, and isLocationAccount selects the mode. Each row is inflated from locationitem
 * and its views are cached in MyViewHolder. Binding fills a title, an address that falls back to
 * the no_address string, and a check mark; in account mode it also shows a leak count read from
 * DbManagerTM. Each row's check_lay gets the shared click listener plus tags holding the row
 * position and check image, so the listener can tell which row was tapped.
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

import com.zalnemex.DAO.Account;
import com.zalnemex.DAO.MultipleLocationData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.MyViewHolder> {
    Context context;
    /**
     * checkpos holds a selected row index as a decimal string, or null; isLocationAccount set to
     * "account" means account rows.
     */
    String checkpos, isLocationAccount;
    List<MultipleLocationData> locationdataList;
    List<Account> dataList;
    View.OnClickListener onclickListener;
    /**
     * One flag per account row, where 1 means checked; it is read only when checkpos is null.
     */
    List<Integer> listCheck;
    int status = 0;

    /**
     * Location-mode constructor; dataList stays null, which onBindViewHolder uses to take the
     * location branch.
     */
    public LocationListAdapter(List<MultipleLocationData> locationdataList, Context context, View.OnClickListener onclickListener, String checkpos, String isLocationAccount) {
        this.onclickListener = onclickListener;
        this.context = context;
        this.locationdataList = locationdataList;
        this.isLocationAccount = isLocationAccount;
        this.checkpos = checkpos;
    }

    /**
     * Account-mode constructor; locationdataList stays null, so isLocationAccount must be
     * "account" for getItemCount to use dataList.
     */
    public LocationListAdapter(List<Account> dataList, Context context, String isLocationAccount, View.OnClickListener onclickListener, String checkpos, List<Integer> listCheck) {
        this.listCheck = listCheck;
        this.onclickListener = onclickListener;
        this.context = context;
        this.dataList = dataList;
        this.isLocationAccount = isLocationAccount;
        this.checkpos = checkpos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.locationitem, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // For example, an account with 3 leaks shows the count "3" through
        // Util.numericConversionToArabic and a label from leak_plurals for quantity 3.
        if (isLocationAccount.equalsIgnoreCase("account")) {
            // Runs a database lookup by the account's UUID on every bind of this row.
            ArrayList ArraylstLeaks = DbManagerTM.getLeaksByAccount(dataList.get(position).accountUUID);
            if (ArraylstLeaks.size() > 0) {
                holder.tvLeakNum.setVisibility(View.VISIBLE);
                holder.txtLeaks.setVisibility(View.VISIBLE);
                holder.tvLeakNum.setText(Util.numericConversionToArabic(ArraylstLeaks.size() + ""));
                holder.txtLeaks.setText(context.getResources().getQuantityString(R.plurals.leak_plurals, ArraylstLeaks.size()));

            } else {
                holder.tvLeakNum.setVisibility(View.GONE);
                holder.txtLeaks.setVisibility(View.GONE);
            }
        } else {
            holder.tvLeakNum.setVisibility(View.GONE);
            holder.txtLeaks.setVisibility(View.GONE);
        }
        // A null dataList marks location mode; the early return keeps the account code below from
        // running.
        if (dataList == null) {
            MultipleLocationData location = locationdataList.get(position);
            holder.tv1.setText(location.location_name);
            holder.tv2.setText(location.display_address == null ? context.getResources().getString(R.string.no_address) : location.display_address);
            // With checkpos "2", only row 2 shows the check; other rows use INVISIBLE, so they
            // keep the space.
            holder.check.setVisibility(checkpos != null && Integer.parseInt(checkpos) == position ? View.VISIBLE : View.INVISIBLE);
            // These tags let the shared listener read the row position and find the image to
            // toggle.
            holder.check_lay.setTag(R.string.checkpos, String.valueOf(position));
            holder.check_lay.setOnClickListener(onclickListener);
            holder.check_lay.setTag(R.string.checkimage, holder.check);
            return;
        }
        // The utility name is written only when the account has one.
        if(dataList.get(position).utilityName!=null){
            holder.tvUtilityName.setText(dataList.get(position).utilityName);
        }
        holder.tv1.setText(dataList.get(position).getDisplayName());
        if (dataList.get(position).displayAddress == null) {
            holder.tv2.setText(context.getResources().getString(R.string.no_address));
        } else {
            holder.tv2.setText(dataList.get(position).displayAddress);
        }
        // A single selected position takes precedence over the per-row flags in listCheck.
        if (checkpos != null) {
            if (Integer.parseInt(checkpos) == position) {
                holder.check.setVisibility(View.VISIBLE);
            }

        } else {
            if (listCheck.get(position) == 1) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.INVISIBLE);
            }
        }
        holder.check_lay.setTag(R.string.checkpos, String.valueOf(position));
        holder.check_lay.setOnClickListener(onclickListener);
        holder.check_lay.setTag(R.string.fullname, dataList.get(position).fullName);
        // Stores the account's UUID under the locationname tag key.
        holder.check_lay.setTag(R.string.locationname, dataList.get(position).accountUUID);
        holder.check_lay.setTag(R.string.checkimage, holder.check);

    }

    @Override
    public int getItemCount() {
        // A null mode string falls through to the location list.
        if (isLocationAccount != null && isLocationAccount.equals("account")) {
            return dataList.size();
        } else {
            return locationdataList.size();
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtLeaks, tvLeakNum, tvUtilityName;
        private final TextView tv1;
        private final TextView tv2;
        private final LinearLayout check_lay;
        private final ImageView check;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tvtitle);
            tv2 = (TextView) itemView.findViewById(R.id.tvtitle2);
            check_lay = (LinearLayout) itemView.findViewById(R.id.check_lay);
            check = (ImageView) itemView.findViewById(R.id.check);
            txtLeaks = (TextView) itemView.findViewById(R.id.txtLeaks);
            tvLeakNum = (TextView) itemView.findViewById(R.id.txtLeaksNumber);
            tvUtilityName = (TextView) itemView.findViewById(R.id.tvUtilityName);

        }
    }
}
