/*
 * Shows zip-code account matches as rows containing the account holder's full name, the entity
 * name and, on a second line, the account id. A tap on a row passes the matching ZipAccountEntity
 * to the OnZipAccountClickListener given to the constructor. The data list is read both while
 * binding and at click time.
 */
package com.zalnemex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Model.ZipAccountEntity;
import com.zalnemex.R;

import java.util.List;

public class ZipAccountListAdapter extends RecyclerView.Adapter<ZipAccountListAdapter.ListViewHolder> {


    private Context context;
    private OnZipAccountClickListener listener;
    private List<ZipAccountEntity> data;

    public ZipAccountListAdapter(Context context, List<ZipAccountEntity> data, OnZipAccountClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's.
        View itemview = LayoutInflater.from(context).inflate(R.layout.zip_account_list_row, parent, false);
        return new ListViewHolder(itemview);
    }


    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        ZipAccountEntity accountEntity = data.get(position);
        // Starts empty, so when getAccount() is null the entity line ends with a newline and
        // nothing after it.
        String accountNumber = "";
        if (accountEntity.getAccount() != null) {
            holder.tvAccountName.setText((accountEntity.getAccount().getFullName()));
            accountNumber = accountEntity.getAccount().getAccountId();
        }
        // With no entity the text is left unset, and a recycled holder keeps the text from its
        // earlier row.
        if (accountEntity.getEntity() != null) {
            String entity_name = accountEntity.getEntity().getName();
            holder.tvEntityName.setText(entity_name + "\n" + accountNumber);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The caller implements this to receive the entity of the row that was tapped.
     */
    public interface OnZipAccountClickListener {
        void onZipAccountSelected(ZipAccountEntity entity);
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        TextView tvAccountName, tvEntityName;

        public ListViewHolder(View itemview) {
            super(itemview);

            tvAccountName = itemview.findViewById(R.id.tvAccountName);
            tvEntityName = itemview.findViewById(R.id.tvEntityName);
            // The click handler is attached once per holder and looks up getAdapterPosition() at
            // tap time, so a recycled holder reports the row it currently shows.
            itemview.setOnClickListener(view -> listener.onZipAccountSelected(data.get(getAdapterPosition())));
        }
    }
}
