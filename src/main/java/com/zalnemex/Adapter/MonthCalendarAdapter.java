/*
 * Builds a sticky-header list where each row stands for one year and holds its own vertical
 * RecyclerView that snaps one page at a time. The row count and each row's year come from Util
 * with minDate, and the row whose year equals yearT is scrolled to position monthT. Headers are
 * filled with the year but hidden.
 */
package com.zalnemex.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.R;
import com.zalnemex.Utility.Util;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MonthCalendarAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    Context context;
    private LayoutInflater inflater;
    private MonthAdapter adapter;
    View.OnClickListener onClickListener;
    int monthT, yearT, minDate;

    public MonthCalendarAdapter(int minDate, Context ctx, View.OnClickListener listener, int monthT, int yearT) {
        this.context = ctx;
        onClickListener = listener;
        inflater = LayoutInflater.from(ctx);
        this.minDate = minDate;
        this.monthT = monthT;
        this.yearT = yearT;
    }

    @Override
    public int getCount() {
        // One row for each value counted by Util.getNumberYear(0, minDate), plus one more.
        return Util.getNumberYear(0, minDate) + 1;

    }

    static class ItemViewHolder {
        RecyclerView recyclerView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView, so every row starts with a fresh
        // RecyclerView and snap helper.
        ItemViewHolder holder = new ItemViewHolder();
        convertView = inflater.inflate(R.layout.recyclerview2, parent, false);
        holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.rvyear);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // PagerSnapHelper throws if the RecyclerView already has a fling listener, so any existing
        // one is cleared before attaching.
        holder.recyclerView.setOnFlingListener(null);
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(holder.recyclerView);
        holder.recyclerView.setAdapter(adapter);
        // Position maps to a year through the same Util call the header uses, so row and header
        // agree; only the row of the matching year is scrolled, to index monthT.
        if (yearT == Util.getYearWithPositionReverse(position, minDate)) {
            holder.recyclerView.getLayoutManager().scrollToPosition(monthT);
        }
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header2, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.tvhead);
            holder.text.setText(String.valueOf(Util.getYearWithPositionReverse(position, minDate)));
            convertView.setTag(holder);

        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The header is hidden after being built, so the sticky list shows no visible year header.
        convertView.setVisibility(View.GONE);
        // Text is set again here because a reused header view may still show the year of another
        // position.
        holder.text.setText(String.valueOf(Util.getYearWithPositionReverse(position, minDate)));
        Log.v("yeartag", "yearname" + String.valueOf(Util.getYearWithPositionReverse(position, minDate)));
        return convertView;

    }

    @Override
    public long getHeaderId(int position) {
        // Header id equals position, so each row gets its own header instead of rows sharing one.
        return position;
    }

    static class HeaderViewHolder {
        TextView text;
    }


}
