/*
 * Lists strings one per row in the platform's simple_list_item_1 layout, binding each to its text1
 * view. The adapter keeps the list it was given, not a copy, so callers change that list and then
 * notify the adapter.
 */
package com.zalnemex.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AddEmailAdapter extends RecyclerView.Adapter<AddEmailAdapter.ViewHolder> {
    private final ArrayList<String> emails;

    public AddEmailAdapter(ArrayList<String> emails) {
        this.emails = emails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvEmail.setText(emails.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return emails == null ? 0 : emails.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvEmail;

        ViewHolder(View itemView) {
            super(itemView);
            tvEmail = itemView.findViewById(android.R.id.text1);
        }
    }
}
