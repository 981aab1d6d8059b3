/*
 * Binds each account to a row with its name, an address or location count and a check mark. It
 * also tags the row's click target with the account's UUID, name and shown address for one shared
 * click listener. Item width depends on the account count the caller passes.
 */
package com.zalnemex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.DAO.AccountData;
import com.zalnemex.R;

import java.util.List;

/**
 * Recently used accounts in the account popup; the first one is the current account.
 */
public class AllAccountsAdapter extends RecyclerView.Adapter<AllAccountsAdapter.ViewHolder> {
    private final List<AccountData> accounts;
    private final Context context;
    private final View.OnClickListener onClickListener;
    /**
     * Account count passed by the caller; it sets only the item width, while getItemCount uses the
     * list size.
     */
    private final int size;

    public AllAccountsAdapter(List<AccountData> accounts, Context context, View.OnClickListener onClickListener, int size) {
        this.accounts = accounts;
        this.context = context;
        this.onClickListener = onClickListener;
        this.size = size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For the width set below, a screen 1080 px wide gives 1080 px with size 1 and 540 px with
        // size 3; size 0 is treated as 1.
        View v = LayoutInflater.from(context).inflate(R.layout.row_all_accounts, parent, false);
        // one account fills the popup's width, more share it two at a time
        v.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels / Math.max(1, Math.min(size, 2));
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccountData account = accounts.get(position);
        String name = account.full_name != null ? account.full_name : context.getString(R.string.no_name_text);
        String address = account.display_address != null ? account.display_address : context.getString(R.string.no_address);
        // location_size is text; null or non-numeric values throw NumberFormatException and count
        // as 0, so the address is kept.
        int locations = 0;
        try {
            locations = Integer.parseInt(account.location_size);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // With more than one location, the locations format string with the count replaces the
        // address.
        if (locations > 1) {
            address = String.format(context.getString(R.string.locations), locations);
        }
        holder.txtAccountName.setText(name);
        holder.txtAccountAddress.setText(address);
        holder.imgCheck.setImageResource(R.mipmap.ic_check_circle);
        // INVISIBLE rather than GONE keeps the check's space, so the names line up across rows.
        holder.imgCheck.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        // Tags are keyed by string resource ids; the click listener can read the UUID, the name
        // and the shown address, which may be the location count text.
        holder.rlAccountCheck.setTag(R.string.account_uuid, account.account_uuid);
        holder.rlAccountCheck.setTag(R.string.account_name, name);
        holder.rlAccountCheck.setTag(R.string.locationname, address);
        holder.rlAccountCheck.setContentDescription(name + ". " + address);
        holder.rlAccountCheck.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final View rlAccountCheck;
        final TextView txtAccountName;
        final TextView txtAccountAddress;
        final ImageView imgCheck;

        ViewHolder(View itemView) {
            super(itemView);
            rlAccountCheck = itemView.findViewById(R.id.rlAccountCheck);
            txtAccountName = itemView.findViewById(R.id.txtAccountName);
            txtAccountAddress = itemView.findViewById(R.id.txtAccountAddress);
            imgCheck = itemView.findViewById(R.id.imgCheck);
        }
    }
}
