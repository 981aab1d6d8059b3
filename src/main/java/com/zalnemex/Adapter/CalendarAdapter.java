/*
 * Shows a list where entries without a month name become year headers and the rest become month
 * cells of 37 day images. Each month's dates list fills the cells in order. A tap on a month
 * passes its CalendarData and current position to the IItemClickListener, with the year and month
 * number set as tags on the tapped view.
 */
package com.zalnemex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.DAO.CalendarData;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.databinding.RowCalendarGridItemBinding;
import com.zalnemex.interfaces.IItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Year header rows (no month name) and month cells showing one heat map image per day.
 */
public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MONTH = 1;

    private final Context context;
    private final ArrayList<CalendarData> calendarData;
    private final IItemClickListener itemClickListener;

    public CalendarAdapter(Context context, ArrayList<CalendarData> calendarData, IItemClickListener itemClickListener) {
        this.context = context;
        this.calendarData = calendarData;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on monthName, so an entry's type changes if its monthName
        // becomes null or non-null.
        return calendarData.get(position).monthName == null ? TYPE_HEADER : TYPE_MONTH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.row_calendar_header, parent, false));
        }
        return new MonthCellViewHolder(inflater.inflate(R.layout.row_calendar_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CalendarData data = calendarData.get(position);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).tvHeader.setText(String.valueOf(data.year));
            return;
        }
        RowCalendarGridItemBinding binding = ((MonthCellViewHolder) holder).binding;
        binding.txtMonthName.setText(data.monthName);
        ImageView[] days = ((MonthCellViewHolder) holder).days;
        List<CalendarData.DateData> dates = data.datesList;
        // Cell i takes date i; cells past the end of the list, cells whose image is null, or all
        // cells when the list is null get resource 0 and show nothing, which clears images left by
        // a recycled holder.
        for (int i = 0; i < days.length; i++) {
            Integer image = dates != null && i < dates.size() ? dates.get(i).dateImageRes : null;
            days[i].setImageResource(image == null ? 0 : image);
        }
        // The click target carries the year and the month number, read back through the year_tag
        // and month_tag keys.
        binding.llSelectedCalendarDate.setTag(R.string.year_tag, data.year);
        binding.llSelectedCalendarDate.setTag(R.string.month_tag, Util.getMonthInt(data.monthName));
        // Screen readers get the total-flow text when the entry has one, otherwise the month name
        // and year.
        binding.llSelectedCalendarDate.setContentDescription(data.getTotalFlowDesc() != null ? data.getTotalFlowDesc() : data.monthName + " " + data.year);
        // getAdapterPosition is read at click time, so it reflects moves since binding and can be
        // RecyclerView.NO_POSITION (-1).
        binding.llSelectedCalendarDate.setOnClickListener(v -> itemClickListener.onItemClick(data, holder.getAdapterPosition(), v));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return calendarData == null ? 0 : calendarData.size();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView tvHeader;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
        }
    }

    static class MonthCellViewHolder extends RecyclerView.ViewHolder {
        final RowCalendarGridItemBinding binding;
        /**
         * Seven cells per week in Sunday-first order for five weeks, plus Sunday and Monday of a
         * sixth week: 37 in all.
         */
        final ImageView[] days;

        MonthCellViewHolder(View itemView) {
            super(itemView);
            binding = RowCalendarGridItemBinding.bind(itemView);
            days = new ImageView[]{
                    binding.txtSunRow1, binding.txtMonRow1, binding.txtTueRow1, binding.txtWedRow1, binding.txtThruRow1, binding.txtFriRow1, binding.txtSatRow1,
                    binding.txtSunRow2, binding.txtMonRow2, binding.txtTueRow2, binding.txtWedRow2, binding.txtThruRow2, binding.txtFriRow2, binding.txtSatRow2,
                    binding.txtSunRow3, binding.txtMonRow3, binding.txtTueRow3, binding.txtWedRow3, binding.txtThruRow3, binding.txtFriRow3, binding.txtSatRow3,
                    binding.txtSunRow4, binding.txtMonRow4, binding.txtTueRow4, binding.txtWedRow4, binding.txtThruRow4, binding.txtFriRow4, binding.txtSatRow4,
                    binding.txtSunRow5, binding.txtMonRow5, binding.txtTueRow5, binding.txtWedRow5, binding.txtThruRow5, binding.txtFriRow5, binding.txtSatRow5,
                    binding.txtSunRow6, binding.txtMonRow6};
        }
    }
}
