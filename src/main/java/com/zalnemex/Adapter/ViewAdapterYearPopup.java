/*
 * Drives a RecyclerView of small usage bar charts, one item per week, month or year depending on
 * whether noOfGrid is 7, 30 or 12. For each bound position, onBindViewHolder picks the matching
 * set*Data method. That method reads per-date readings through dataArrayList, pads missing dates
 * with zero entries, and fills the holder's date labels and accessibility text. getTotalUsage then
 * copies the padded values into the shared graphValues list, which setYearAdapter and
 * setYearChartData turn into the bar chart. newposition and set1 are fields shared between these
 * calls, so the order of steps inside onBindViewHolder matters.
 */
package com.zalnemex.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Activities.GraphActivity;
import com.zalnemex.DAO.ReadingData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.water.lib.database.DatabaseMgr;

import java.util.ArrayList;

public class ViewAdapterYearPopup extends RecyclerView.Adapter<ViewAdapterYearPopup.MyViewHolder> {
    /**
     * Holds one inflated yearpopup item: the chart plus the labels and clickable container that
     * the set*Data methods and onBindViewHolder fill in.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final BarChart chart;
        private View separatorView;
        TextView tvLayoutDate;
        LinearLayout llPopup;
        TextView tvYear,tVTodaY;

        public MyViewHolder(View view) {
            super(view);
            chart = view.findViewById(R.id.chart_all_yearpopup);
            separatorView=view.findViewById(R.id.separatorView);
            tvLayoutDate=view.findViewById(R.id.tvLayoutDate);
            llPopup=view.findViewById(R.id.llPopup);
            tvYear=view.findViewById(R.id.txtYearPopup);
            tVTodaY=view.findViewById(R.id.txtToday);
        }
    }

    /**
     * Per-bind scratch list of bar heights; getTotalUsage replaces it, setYearAdapter reads it,
     * and onBindViewHolder clears it afterwards, so it is only meaningful during a single bind.
     */
    ArrayList<Float> graphValues = new ArrayList<>();
    /**
     * Position of the item currently being bound; setYearChartData compares it with
     * GraphActivity.positionToMoveWeek to choose the bar colour.
     */
    private int newposition;
    /**
     * Last dataset created or updated by setYearChartData; it is shared by every chart, not kept
     * per holder.
     */
    private BarDataSet set1;
    Context context;
    /**
     * Selects the mode: 7 for weeks, 30 for months, 12 for years; any other value binds no data.
     */
    private int noOfGrid;
    View.OnClickListener onClickListener;
    OnChartValueSelectedListener onChartListener;
    int count;

    /**
     * count is the item count in week and year mode, and feeds the month-count formula in
     * getItemCount.
     */
    public ViewAdapterYearPopup(Context context, int noOfGrid, View.OnClickListener onClickListener, OnChartValueSelectedListener onChartListener,int count) {
        this.context = context;
        this.noOfGrid = noOfGrid;
        this.onClickListener=onClickListener;
        this.onChartListener=onChartListener;
        this.count=count;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yearpopup, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        // Meter IDs are re-read on every bind and passed down to dataArrayList to restrict the
        // query to those meters.
        ArrayList<String> meterUUByCategory = DbManagerTM.getMeterData();
        // With a noOfGrid other than 7, 30 or 12, getTotalUsage is never called, so graphValues is
        // still the list cleared by the previous bind and the chart gets no bars.
        if (noOfGrid == 7) {
            getTotalUsage(setWeekData(position, holder, meterUUByCategory));
        } else if (noOfGrid == 30) {
            getTotalUsage(setMonthData(position, holder, meterUUByCategory));
        } else if (noOfGrid == 12) {
            getTotalUsage(setYearData(position, holder, meterUUByCategory));
        }
        holder.tVTodaY.setOnClickListener(onClickListener);
        holder.llPopup.setOnClickListener(onClickListener);
        // The tag is taken from getFirstDayOfWeek(position) in every grid mode, not only in week
        // mode, and is what the shared click listener can read back.
        holder.llPopup.setTag(R.string.dateselect,Util.getFirstDayOfWeek(position));
        // Must be set before setYearAdapter, because setYearChartData reads newposition to decide
        // whether this chart is highlighted.
        newposition=position;
        setYearAdapter(holder.chart, graphValues, GraphActivity.positionToMoveWeek);
        // Safe to clear here because setYearChartData has already copied each float into its own
        // BarEntry.
        graphValues.clear();
            holder.chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Persists the week start for this position so that other screens can read it
                    // from WaterPreferences.
                    WaterPreferences.setDateselect(Util.getFirstDayOfWeek(position));
                    WaterPreferences.savePreferencese();
                }


            });
        holder.chart.setTag(R.string.dateselect,Util.getFirstDayOfWeek(position));
        holder.chart.setOnChartValueSelectedListener(onChartListener);
    }

    @Override
    public int getItemCount() {
        // Year mode shows count items and week mode also returns count; month mode converts count
        // into a month count. For example, count=3 with getPresentMonth() returning 4 gives
        // (3-1)*12+4+1 = 29 items.
        if (noOfGrid==12){
            return count;
        }
        else if (noOfGrid==30){
            return  ((count-1)*12+Util.getPresentMonth())+1;
        }
        else {
            return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every item its own view type, so RecyclerView only reuses a
        // holder for the same position and never shows another item's chart in it.
        return position;
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing drops the chart's data, so the next bind goes through the branch of
        // setYearChartData that creates a fresh dataset and picks its colour.
        holder.chart.clear();
    }

    /**
     * Builds 12 monthly entries for the year at this position from rows with aggregation "month".
     * If any rows exist, the result is padded to one entry per month index.
     */
    private ArrayList<ReadingData> setYearData(int position, MyViewHolder holder, ArrayList<String> meterUUByCategory) {
        ArrayList<ReadingData> graphDataBarArray = dataArrayList(Util.getYearWithPositionSerial(position) + "", "month", meterUUByCategory);
        holder.tvLayoutDate.setText(Util.numericConversionToArabic(Util.getYearWithPositionSerial(position)+""));
        holder.tvYear.setText(Util.numericConversionToArabic(Util.getYearWithPositionSerial(position)+""));
        // With no rows at all, it returns an empty list and skips the accessibility text, and the
        // chart shows no bars.
        if(graphDataBarArray.isEmpty()){
            return graphDataBarArray;
        }
        ArrayList<ReadingData> graphDataBar = new ArrayList<>();
        // Padding only happens when fewer than noOfGrid rows came back. Otherwise all rows are
        // used as they are, in query order.
        if (graphDataBarArray.size() < noOfGrid) {
            for (int i = 0; i < noOfGrid; i++) {
                boolean newEntry = true;
                ReadingData usageData = null;
                for (ReadingData data : graphDataBarArray) {
                    // Matches a row to slot i by the month number parsed from its yyyy-MM date, so
                    // each slot takes the first row whose month equals i.
                    int month = Util.getMonthFromDate("yyyy-MM", data.date);
                    if (month == i) {
                        usageData = data;
                        newEntry = false;
                        break;
                    }
                }
                if (newEntry) {
                    ReadingData data = new ReadingData();
                    data.value = "0";
                    // A missing month gets value "0" and a date derived from the first row's date
                    // plus i months.
                    data.date = Util.addMonthToYear("yyyy-MM", graphDataBarArray.get(0).date, i);
                    graphDataBar.add(data);
                } else {
                    try{
                        graphDataBar.add(usageData);
                    }catch (Exception e){
                        e.printStackTrace();
                        ReadingData data = new ReadingData();
                        data.value = "0";
                        data.date = Util.addMonthToYear("yyyy-MM", graphDataBarArray.get(0).date, i);
                        graphDataBar.add(data);
                    }

                }
            }
        } else {
            graphDataBar.addAll(graphDataBarArray);
        }
        // The accessibility description embeds the displayed year, and focusing the popup lets
        // screen readers announce it after a rebind.
        String contentDesc=String.format(context.getString(R.string.Acc_hint_view_detail_graph),holder.tvLayoutDate.getText().toString());
        holder.llPopup.setContentDescription(contentDesc);
        holder.llPopup.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

        return graphDataBar;
    }

    /**
     * Builds one entry per day of the week at this position. Days with no "day" reading get a zero
     * entry, so the chart always has noOfGrid bars.
     */
    private ArrayList<ReadingData> setWeekData(int position, ViewAdapterYearPopup.MyViewHolder holder, ArrayList<String> meterUUByCategory) {
        // dateList entries carry single quotes. Joining the list's toString without brackets
        // yields a quoted, comma-separated list for the SQL IN clause.
        ArrayList<String> dateList = Util.getDaysBetweenDates(Util.getFirstDayOfWeek(position), Util.getLastDayOfWeek(position), null);
        ArrayList<ReadingData> graphDataBarArray;
        graphDataBarArray = dataArrayList(dateList.toString().replace("[", "").replace("]", ""), "day", meterUUByCategory);
        String firstDay = Util.getFirstDayOfWeek(position);
        String dateRange = Util.dateRangeFormatter(firstDay) + " - " + Util.dateRangeFormatter(Util.getLastDayOfWeek(position));
        holder.tvLayoutDate.setText(dateRange);
        String firstDayS = Util.getFirstDayOfWeek(position);
        holder.tvYear.setText(Util.numericConversionToArabic(Util.getYear(firstDayS)));
        ArrayList<ReadingData> graphDataBar = new ArrayList<>();

        // Assumes dateList has at least noOfGrid entries, since dateList.get(i) is read for i up
        // to noOfGrid-1.
        for (int i = 0; i < noOfGrid; i++) {
            if (graphDataBarArray.size() < noOfGrid) {
                boolean newEntry = true;
                ReadingData usageData = null;
                for (ReadingData data : graphDataBarArray) {
                    // Quotes are stripped so the list entry compares equal to the unquoted date
                    // stored in the row.
                    if (data.date.equals(dateList.get(i).replace("'", ""))) {
                        usageData = data;
                        newEntry = false;
                        break;
                    }
                }
                if (newEntry) {
                    ReadingData data = new ReadingData();
                    data.value = "0";
                    data.date = dateList.get(i).replace("'", "");
                    graphDataBar.add(data);
                } else {
                    try{
                        graphDataBar.add(usageData);
                    }catch (Exception e){
                        e.printStackTrace();
                        ReadingData data = new ReadingData();
                        data.value = "0";
                        data.date = dateList.get(i).replace("'", "");
                        graphDataBar.add(data);
                    }
                }
            } else {
                // When at least noOfGrid rows exist, they are taken by position, so row i is
                // assumed to belong to day i.
                graphDataBar.add(graphDataBarArray.get(i));
            }
        }
        // The spoken description combines the date range and the year, for example "range, year".
        String date=holder.tvLayoutDate.getText().toString()+", "+holder.tvYear.getText().toString();
        String contentDesc=String.format(context.getString(R.string.Acc_hint_view_detail_graph),date);
        holder.llPopup.setContentDescription(contentDesc);
        holder.llPopup.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        return graphDataBar;
    }

    /**
     * Same padding scheme as setWeekData, but over every date that Util.getDatesForMonth returns
     * for this position's month. The bar count therefore follows the length of the month, not
     * noOfGrid.
     */
    private ArrayList<ReadingData> setMonthData(int position, MyViewHolder holder, ArrayList<String> meterUUByCategory) {
        ArrayList<String> dateList = Util.getDatesForMonth(Util.getYearWithPosition(position), Util.getMonthWithPosition(position));
        ArrayList<ReadingData> graphDataBarArray;
        graphDataBarArray = dataArrayList(dateList.toString().replace("[", "").replace("]", ""), "day", meterUUByCategory);
        holder.tvLayoutDate.setText(Util.getYearMonth(Util.getMonthWithPosition(position)));
        holder.tvYear.setText(Util.numericConversionToArabic(Util.getYearWithPosition(position)+""));
        ArrayList<ReadingData> graphDataBar = new ArrayList<>();
        for (int i = 0; i < dateList.size(); i++) {
            // Only when rows are missing is each date matched by value. A full set of rows is used
            // positionally, exactly as in week mode.
            if (graphDataBarArray.size() < dateList.size()) {
                boolean newEntry = true;
                ReadingData usageData = null;
                for (ReadingData data : graphDataBarArray) {
                    if (data.date.equals(dateList.get(i).replace("'", ""))) {
                        usageData = data;
                        newEntry = false;
                        break;
                    }
                }
                if (newEntry) {
                    ReadingData data = new ReadingData();
                    data.value = "0";
                    data.date = dateList.get(i).replace("'", "");
                    graphDataBar.add(data);
                } else {
                    try{
                        graphDataBar.add(usageData);
                    }catch (Exception e){
                        e.printStackTrace();
                        ReadingData data = new ReadingData();
                        data.value = "0";
                        data.date = dateList.get(i).replace("'", "");
                        graphDataBar.add(data);
                    }
                }
            } else {
                graphDataBar.add(graphDataBarArray.get(i));
            }
        }
        String date=holder.tvLayoutDate.getText().toString()+", "+holder.tvYear.getText().toString();
        String contentDesc=String.format(context.getString(R.string.Acc_hint_view_detail_graph),date);
        holder.llPopup.setContentDescription(contentDesc);
        holder.llPopup.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        return graphDataBar;
    }

    /**
     * Replaces graphValues with the parsed values in order and returns their sum; onBindViewHolder
     * relies on the replaced list, which setYearAdapter reads next.
     */
    private float getTotalUsage(ArrayList<ReadingData> readingDataArrayListe) {
        graphValues = new ArrayList<>();
        float totalUsage = 0;
        for (ReadingData readingData : readingDataArrayListe) {
          // Values come from dataArrayList, which turns null or empty values into "0". A
          // non-numeric value would throw NumberFormatException here.
          float  value1 = Float.valueOf(readingData.value);
            totalUsage = totalUsage + value1;
            graphValues.add(Float.valueOf(readingData.value));
        }
        return totalUsage;
    }

    /**
     * Styles the chart as bare bars: no axis labels, no grid lines, no borders, no description.
     * Dragging and scaling are turned off, but touch stays enabled so value selection still
     * reaches onChartListener.
     */
    private void setYearAdapter(final BarChart chart, ArrayList<Float> usages, int positionToMoveWeek) {
        ArrayList<String> values = new ArrayList<>();
        chart.animateXY(1000, 1000);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawLabels(false);// no axis labels
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        chart.getXAxis().setDrawLabels(true);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);

        // Data is attached before the axes are finished; the later settings are plain properties,
        // picked up when the chart draws.
        setYearChartData(0, 0, chart, usages, positionToMoveWeek);

        XAxis xAxis = chart.getXAxis();
        // Disabling the X axis hides it entirely, so the label count and position set below have
        // no visible effect while it stays disabled.
        xAxis.setEnabled(false);

        xAxis.setLabelCount(12, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setDrawBorders(false);
        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(true);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setAutoScaleMinMaxEnabled(true);
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);
        // The legend is styled above, but this final call hides it.
        legend.setEnabled(false);
    }

    /**
     * Turns usages into bars at x = 0, 1, 2 and so on. If the chart already holds a dataset, it
     * swaps in the new values and keeps the existing colour.
     */
    private void setYearChartData(int offset, int range, final BarChart mChart, ArrayList<Float> usages, final int positionMoveWeek) {

        ArrayList<BarEntry> values = new ArrayList<>();


        for (int i = 0; i < usages.size(); i++) {
            float val = usages.get(i);
            values.add(new BarEntry(i, val));
        }
        // This branch is taken when a chart is rebound without being recycled; onViewRecycled
        // clears the data, so recycled charts take the else branch.
        if (mChart.getData() != null &&
                ((BarData) mChart.getData()).getDataSetCount() > 0) {

                set1 = (BarDataSet) ((BarData) mChart.getData()).getDataSetByIndex(0);
                set1.setValues(values);
                ((BarData) mChart.getData()).notifyDataChanged();
                mChart.notifyDataSetChanged();



        } else {
            // create a dataset and give it a type
            set1 = new BarDataSet(values, "");

            set1.setDrawIcons(false);
            set1.setColor(context.getResources().getColor(R.color.light_dark_grey));


            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // highlight the bars of the week the graph screen has moved to
            if (positionMoveWeek == newposition) {
                set1.setColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                set1.setColor(context.getResources().getColor(R.color.light_dark_grey));
            }
            BarData data = new BarData(dataSets);
            // A value text size of 0 keeps the numbers from being drawn above the bars.
            data.setValueTextSize(0);
            data.setBarWidth(0.7f);
            mChart.setData(data);
            mChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    set1.setColor(context.getResources().getColor(R.color.colorPrimary));
                    mChart.invalidate();
                }
            });
        }
    }
    /**
     * Runs one query against the Reading table and returns one ReadingData per distinct date run,
     * with null or empty values replaced by "0".
     */
    public ArrayList<ReadingData> dataArrayList(String date, String aggregation, ArrayList<String> meterUUByCategory) {
        ArrayList<ReadingData> graphDataBar = new ArrayList<>();
        String query = "";
        String meterIds = Util.addQuote(meterUUByCategory);
        //Create Query
        if (aggregation.equalsIgnoreCase("month")) {
            // Month mode matches any date containing the given text, so passing a year such as "Y"
            // selects every monthly row of that year.
            query = "SELECT * FROM "
                    + "Reading WHERE date LIKE '%" + date + "%' AND aggregation='" + aggregation + "' AND meterUUID IN (" + meterIds + ")";
        } else {
            // Day mode expects date to be an already quoted, comma-separated list that fits
            // directly inside IN (...).
            query = "SELECT * FROM "
                    + "Reading WHERE date IN (" + date + ") AND aggregation='" + aggregation + "' AND meterUUID IN (" + meterIds + ")";
        }

        // The transaction is ended right after rawQuery, before the cursor is read.
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor cur = null;
        try {
            cur = DatabaseMgr.sqLiteDb.rawQuery(query, null);
            DatabaseMgr.sqLiteDb.endTransaction();
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    ReadingData readingData = new ReadingData();
                    String value = cur.getString(cur.getColumnIndex("value"));
                    if (value != null && !value.equalsIgnoreCase(""))
                        readingData.value = value;
                    else
                        readingData.value = "0";
                    readingData.date = cur.getString(cur.getColumnIndex("date"));
                    readingData.meterUUID = cur.getString(cur.getColumnIndex("meterUUID"));
                    cur.moveToNext();

                    // Only a row whose date equals the previous entry's date is merged. For
                    // example, rows (D, 2.5, A) then (D, 1.0, B) become one entry with value "3.5"
                    // and meterUUID "A,B", but the same two rows with another date between them
                    // stay separate.
                    if (graphDataBar.isEmpty()) {
                        graphDataBar.add(readingData);
                    } else {
                        int last = graphDataBar.size() - 1;
                        //If we have value for the same date update there value
                        if (graphDataBar.get(last).date.equalsIgnoreCase(readingData.date)) {
                            //If the date is same then we sum up the values.
                            // and add with the previous value
                            double readingValue = (Double.parseDouble(readingData.value) + Double.parseDouble(graphDataBar.get(last).value));
                            readingData.value = String.valueOf(readingValue);
                            readingData.meterUUID = graphDataBar.get(last).meterUUID + "," + readingData.meterUUID;
                            graphDataBar.set(last, readingData);
                        } else {
                            //If  date are different then we put values differently
                            graphDataBar.add(readingData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed, and whatever was collected before it is still returned.
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        // The list keeps the cursor's row order, which the callers' positional paths depend on.
        return graphDataBar;
    }

}
