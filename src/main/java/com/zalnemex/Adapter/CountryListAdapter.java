/*
 * Shows countries in a RecyclerView, narrows them by a case-insensitive match on the country name,
 * and reports which country was tapped. The adapter holds the full list and a filtered view of it.
 * Binding, counting and clicks all read the filtered view, which starts as the same list object as
 * the full one and is replaced by the filter's publishResults. A tap first stores the country's
 * name and code in WaterPreferences and then calls the listener, so the listener can already read
 * the stored service location.
 */
package com.zalnemex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Model.Country;
import com.zalnemex.R;
import com.zalnemex.preferences.WaterPreferences;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ListViewHolder> implements Filterable {

    /**
     * The full list is the source for every filter pass and is not reassigned after construction.
     */
    private List<Country> countryList;
    /**
     * Holds the rows currently shown; binding, getItemCount and the click handler read it, and
     * only publishResults replaces it.
     */
    private List<Country> countryListFiltered;
    private Context context;
    private OnCountryClickListener listener;

    /**
     * Callback for the screen hosting the list; it runs after the selection has been written to
     * preferences.
     */
    public interface OnCountryClickListener {
        void onCountrySelected(Country country);
    }


    public CountryListAdapter(Context context, List<Country> countryList, OnCountryClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.countryList = countryList;
        this.countryListFiltered = countryList;
    }


    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recyclerview item layout
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_country_list, parent, false);

        // returns the view holder object
        return new ListViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position) {
        // Reads the holder's current adapter position and indexes the filtered list with it, so
        // the row matches what is displayed after a filter pass.
        final Country country = countryListFiltered.get(holder.getAdapterPosition());

        holder.tvName.setText(country.getName());
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, so an active query shrinks the list.
        return countryListFiltered.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ListViewHolder(final View v) {
            super(v);
            tvName = v.findViewById(R.id.tvName);

            // The listener is set once per holder and reads getAdapterPosition when the tap
            // happens, so a recycled holder still resolves to the row it currently shows.
            v.setOnClickListener(view -> {
                if (listener != null && !countryListFiltered.isEmpty()) {
                    final Country country = countryListFiltered.get(getAdapterPosition());

                    // The name and code are written before the listener runs, so code triggered by
                    // onCountrySelected sees the new values.
                    WaterPreferences.INSTANCE.get().setServiceLocationCountry(country.getName());
                    WaterPreferences.INSTANCE.get().setServiceLocationCountryCode(country.getCode());

                    listener.onCountrySelected(country);
                }
            });


        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns the full list object itself, which restores every row;
                // otherwise rows are kept when the lowercased name contains the lowercased query,
                // e.g. "AN" keeps "Canada".
                String charString = charSequence.toString();
                List<Country> result;
                if (charString.isEmpty()) {
                    result = countryList;
                } else {
                    List<Country> filteredList = new ArrayList<>();
                    for (Country row : countryList) {
                        boolean isSatisfy = row.getName().toLowerCase().contains(charString.toLowerCase());
                        if (isSatisfy
                        ) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // Swapping the list and calling notifyDataSetChanged redraws every row; on an
                    // exception the trace is printed and the previous filtered list stays.
                    countryListFiltered = (ArrayList<Country>) filterResults.values;
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
