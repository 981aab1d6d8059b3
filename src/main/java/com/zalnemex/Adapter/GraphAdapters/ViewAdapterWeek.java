/*
 * Binds one weekly water-usage bar chart per RecyclerView position, drawing from local Reading
 * rows when they suffice and from the consumption API otherwise. onBindViewHolder asks
 * dataArrayList for the week's day rows, pads missing days with zero placeholders, totals them and
 * passes the per-day values to setYearAdapter, which styles the chart and calls setYearChartData
 * to build bars and colours. When local rows fall short, the path runs getBeaconWebToken, then
 * getReadingOf35days, then loadReadings, which requests every meter in parallel and hands the
 * zipped responses to a WeekReadingsLoader on a new thread. Touching a bar recolours bars,
 * switches the header to that day and stores the date in WaterPreferences; clearing the selection
 * undoes this. Fields such as isLeak, newColor and isDateSelected are shared by all rows and keep
 * whatever the latest bind or touch left in them.
 */
package com.zalnemex.Adapter.GraphAdapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.DAO.NoDataValueDao;
import com.zalnemex.DAO.ReadingData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Graph.LeakImageChartRenderer;
import com.zalnemex.Model.TokenValidation;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifTextView;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each item is one week chart; count from the constructor sets how many there are, and the
 * position picks the week through the Util date helpers.
 */
public class ViewAdapterWeek extends RecyclerView.Adapter<ViewAdapterWeek.MyViewHolder> {
    /**
     * Subscription of the latest getReadingOf35days call; each call overwrites it.
     */
    Disposable disposable;
    /**
     * Thread started by the latest loadReadings call; each call replaces it.
     */
    Thread thread;
    /**
     * One listener shared by every row for the leak block and the date text; per-row data reaches
     * it through view tags.
     */
    final View.OnClickListener onClickListener;
    /**
     * Whether the week being bound has leak volume; set in onBindViewHolder and onNothingSelected
     * and read by setYearChartData to choose the leak renderer, so it reflects the last row that
     * set it.
     */
    boolean isLeak;
    /**
     * Result of the per-day leak lookup made on the latest bar touch.
     */
    boolean isDateLeak;
    /**
     * Copied into a txtDate tag on every change, because this field is shared by all rows.
     */
    boolean isDateSelected = false;
    int count;
    Context context;
    Activity activity;
    /**
     * Number of day slots per chart; the bind loop emits exactly this many bar values.
     */
    int noOfGrid;
    /**
     * Reassigned on each bind and cleared once the chart is built; the bar entries keep their own
     * references to the NoDataValueDao objects.
     */
    ArrayList<NoDataValueDao> graphValues = new ArrayList<>();
    ArrayList<Integer> positionList = new ArrayList<>();
    /**
     * Colour of a single-colour data set saved before a touch greys it, put back by
     * onNothingSelected; 0 means nothing is saved.
     */
    int newColor = 0;

    /**
     * Meter ids read once in the constructor; the queries and requests in this adapter are built
     * from this list.
     */
    ArrayList<String> meterValue;


    /**
     * Stores the collaborators and loads the meter list; nothing is fetched until rows are bound.
     */
    public ViewAdapterWeek(int count, Activity activity, List<String> graphValues, Context context, int noOfGrid, View.OnClickListener lsnLeakValue) {

        this.context = context;
        this.noOfGrid = noOfGrid;
        this.onClickListener = lsnLeakValue;
        this.activity = activity;
        this.count = count;
        meterValue = DbManagerTM.getMeterData();

    }

    @Override
    public ViewAdapterWeek.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.week, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewAdapterWeek.MyViewHolder holder, final int position) {
        // Each bind starts with the spinner hidden and the chart emptied, so a reused holder shows
        // nothing from its previous week.
        holder.progressGif.setVisibility(View.GONE);
        // clear() drops the chart's data, so setYearChartData later takes the branch that builds a
        // new data set.
        holder.chart.clear();
        // Both bounds are parsed below with the yyyy-MM-dd pattern.
        String dateStart = Util.getFirstDayOfWeek(position);
        String dateEnd = Util.getLastDayOfWeek(position);
//      Create array list of all the dates of a week
        ArrayList<String> listOfWeekDates = Util.getDaysBetweenDates(dateStart, dateEnd, null);
        // The list's toString gives bracketed, comma-separated text; removing the brackets leaves
        // the items joined by ", " for the SQL IN clause in dataArrayList, e.g. a list of d1 and
        // d2 becomes d1, d2.
        String data = listOfWeekDates.toString();
        data = data.replace("[", "");
        data = data.replace("]", "");
        // isData is true, so dataArrayList reads rows only when position is above 0; position 0
        // gets an empty list.
        final ArrayList<ReadingData> listFilter = dataArrayList(data, "day", meterValue, position, true);
        // Taken before listFilter is refilled with padded days, so the leak checks in the listener
        // count only real rows.
        final int dataSize = listFilter.size();

        // An empty no-data text keeps the library's default message off a blank chart.
        holder.chart.setNoDataText("");
        double leakVolumeData = 0;
        // Starts true only when there is at least one meter; the loop then ANDs in one preferences
        // check per meter.
        boolean isUserEmail = !meterValue.isEmpty();
        try {
//          Checking if there are any leaks added for the selected meters
            for (int i = 0; i < meterValue.size(); i++) {
                // Sums each meter's leak volume across the week's dates.
                leakVolumeData = leakVolumeData + Util.getLeaksVolumeWeekWise(meterValue.get(i), listOfWeekDates);
                // Needs a year-day entry of the form "<first four characters of dateStart> <meter
                // id>" for every meter; with yyyy-MM-dd dates those four characters are the year.
                isUserEmail = isUserEmail && WaterPreferences.getYearDayData().contains(dateStart.substring(0, 4) + " " + meterValue.get(i));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
//      Setting false in the global and local variables because date has not been selected.
        isDateSelected = false;
        // Tags carry this row's state to the shared click listener along with the view; dateVal
        // holds the first date of the week.
        holder.txtDate.setTag(R.string.isDateSelectedTag, isDateSelected);
        holder.txtDate.setTag(R.string.dateVal, listOfWeekDates.get(0));
//      Condition for showing the water usage, leaks
        if ((listFilter.size() > 0 && position == 0) || (listFilter.size() == 7 && position > 0) || (isUserEmail && position > 0)) {

            //get date and leak value
            if (leakVolumeData > 0 && dataSize > 0) {
                isLeak = true;
                holder.llLeak.setVisibility(View.VISIBLE);
                holder.llLeak.setOnClickListener(onClickListener);
                // Meter ids and week dates are attached to the leak block and its value text for
                // the shared click listener.
                holder.llLeak.setTag(R.string.meter_uuid, meterValue);
                holder.llLeak.setTag(R.string.weekdates, listOfWeekDates);
                holder.viewLine.setVisibility(View.VISIBLE);
                //according to unit selection values are being displayed.
                holder.txtLeakValue.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), leakVolumeData, null)));
                holder.txtLeakValue.setTag(R.string.weekdates, listOfWeekDates);
                holder.txtLeakValue.setTag(R.string.meter_uuid, meterValue);
                holder.imvLeak.setVisibility(View.VISIBLE);

            } else {
                isLeak = false;
                holder.llLeak.setVisibility(View.GONE);
                holder.viewLine.setVisibility(View.GONE);
            }
//          looping through the days of the grid to fill the graph values.
            graphValues = new ArrayList<>();
            ArrayList<ReadingData> listFilterLoad = new ArrayList<>();
            float totalUsageday = 0;
            // Example with noOfGrid 7 and rows for five days: five slots take the readings and add
            // to the total, and two get zero placeholders flagged as added locally.
            for (int mPos = 0; mPos < noOfGrid; mPos++) {
                // Each slot gets one NoDataValueDao, so graphValues ends with exactly noOfGrid
                // entries in slot order.
                NoDataValueDao noDataValueDao2 = new NoDataValueDao();
                // Some days have no reading in the database.
                if (listFilter.size() < noOfGrid) {
                    // Util.getWeekDate gives the date of slot mPos counted from dateStart; rows
                    // are matched to it by trimmed date text.
                    String mDate = Util.getWeekDate("yyyy-MM-dd", dateStart, mPos);
                    ReadingData readingData =new ReadingData();
                    // match stays true while no row has this date; finding one sets it false and
                    // leaves readingData on that row.
                    boolean match = true;
                    for (Iterator<ReadingData> iterator = listFilter.iterator(); iterator.hasNext(); ) {
                         readingData = iterator.next();
                        if (mDate.trim().equals(readingData.date.trim())) {
                            match = false;
                            break;
                        }
                    }

                    // No row for this date: a zero bar flagged as added locally, left out of the
                    // total.
                    if (match) {
                        ReadingData readingData1 = new ReadingData();
                        readingData1.value = "0";
                        readingData1.date = mDate;
                        readingData1.isValueAddedLocally = true;
                        listFilterLoad.add(readingData1);
                        noDataValueDao2.setValue(Float.valueOf(readingData1.value));
                        noDataValueDao2.setAddedManually(readingData1.isValueAddedLocally);
                        graphValues.add(noDataValueDao2);
                    } else {
                        // A value that Float.valueOf cannot parse falls back to the same zero
                        // placeholder.
                        try {
                            listFilterLoad.add(readingData);
                            noDataValueDao2.setValue(Float.valueOf(readingData.value));
                            noDataValueDao2.setAddedManually(readingData.isValueAddedLocally);
                            graphValues.add(noDataValueDao2);
                            totalUsageday = totalUsageday + Float.valueOf(readingData.value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ReadingData readingData1 = new ReadingData();
                            readingData1.value = "0";
                            readingData1.date = mDate;
                            readingData1.isValueAddedLocally = true;
                            listFilterLoad.add(readingData1);
                            noDataValueDao2.setValue(Float.valueOf(readingData1.value));
                            noDataValueDao2.setAddedManually(readingData1.isValueAddedLocally);
                            graphValues.add(noDataValueDao2);
                        }
                    }
                } else {
                    //data present
                    noDataValueDao2.setValue(Float.valueOf(listFilter.get(mPos).value));
                    // With enough rows for every slot, values are taken by index, so rows past
                    // noOfGrid are ignored.
                    noDataValueDao2.setAddedManually(listFilter.get(mPos).isValueAddedLocally);
                    graphValues.add(noDataValueDao2);
                    totalUsageday = totalUsageday + Float.valueOf(listFilter.get(mPos).value);
                }
            }
            // Replacing listFilter with the padded list makes index i match bar i, which the
            // selection listener relies on to find a bar's date; when no padding was needed,
            // listFilterLoad stays empty and listFilter keeps its rows.
            if (!listFilterLoad.isEmpty()) {
                listFilter.clear();
                listFilter.addAll(listFilterLoad);
            }
//          adding the total usage of the week.
            holder.txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), totalUsageday, null)));

            // The unit text comes from the volume unit preference, and the leak label wraps it in
            // the R.string.leaked format.
            String unit = Util.checkUnit(WaterPreferences.getCheckRbVolume());
            holder.txtUnit.setText(unit);
            unit = String.format(context.getResources().getString(R.string.leaked), unit);
            holder.txtLeakUnit.setText(unit);

            // The header shows the week range; the listener switches it to a single day on
            // selection and back again on clearing.
            String dateText = Util.convertDateToLocale("yyyy-MM-dd", Util.getFirstDayOfWeek(position), 2) +" - "+ Util.convertDateToLocale("yyyy-MM-dd", Util.getLastDayOfWeek(position), 2);
            holder.txtDate.setText(dateText);

            holder.txtDate.setOnClickListener(onClickListener);

//          Setting the graph values by calling the below setYearAdapter method having parameter.
            try {
                // Any exception from chart building, such as an empty value list, is caught so the
                // rest of the row still binds; the meters go in the same quoted-list form used in
                // the SQL IN clause.
                setYearAdapter(holder.chart, graphValues, listOfWeekDates, Util.addQuote(meterValue));
                Log.d("check_setting_adapter", listOfWeekDates.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing does not affect the chart, whose entries hold the NoDataValueDao objects
            // directly.
            graphValues.clear();
            // Per-bar record of colours greyed by the last touch, 1 for primary and -1 for orange,
            // used to undo the greying.
            final List<Integer> colorListTemp = new ArrayList<>();
            final int colorPrimary = context.getResources().getColor(R.color.colorPrimary);
            final int colorSecondaryDark = context.getResources().getColor(R.color.orange);
            final int colorLightGrey = context.getResources().getColor(R.color.light_dark_grey);
            final ViewAdapterWeek.MyViewHolder holderFinal = holder;
            // Week total kept so onNothingSelected can put it back in the header.
            final float finalTotalUsageday1 = totalUsageday;
//          adding event on touching the bar of the graph
            holder.chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {

                    BarData bardata = (BarData) holderFinal.chart.getData();
                    List<Integer> colorlist = ((IBarDataSet) bardata.getDataSetByIndex(0)).getColors();
                    // Undoes the previous touch first, so only one bar stands out at a time.
                    if (colorListTemp.size() > 0) {
                        for (int i = 0; i < colorListTemp.size(); i++) {
                            if (colorListTemp.get(i) == 1) {
                                colorlist.set(i, colorPrimary);
                            } else if (colorListTemp.get(i) == -1) {
                                colorlist.set(i, colorSecondaryDark);
                            } else {
                                colorlist.set(i, colorLightGrey);
                            }
                        }
                        holder.chart.invalidate();
                        colorListTemp.clear();
                    }
                    // A null entry only resets the colours.
                    if (e == null)
                        return;
                    float xX = e.getX();
                    // The entry data is the NoDataValueDao set in setYearChartData, so yY is the
                    // real reading even when the drawn bar is a minimum-height stub or stands in
                    // for a negative value.
                    float yY = ((NoDataValueDao) e.getData()).getValue();

                    //yY value is in gallons so convertFromGallons2 method is called on yY
                    holder.txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), yY, null)));

                    String unit = Util.checkUnit(WaterPreferences.getCheckRbVolume());
                    holder.txtUnit.setText(unit);
                    unit = String.format(context.getResources().getString(R.string.leaked), unit);
                    holder.txtLeakUnit.setText(unit);
                    // Bar x indexes the padded listFilter; a bar past its end leaves the header
                    // and leak block as they were.
                    if ((int) xX < listFilter.size()) {
                        String localDate = listFilter.get((int) xX).date;
                        String dateText = Util.convertDateToLocale("yyyy-MM-dd", localDate, 2);
                        holder.txtDate.setText(dateText);
                        holder.txtDate.setTag(R.string.date_selected, localDate);
                        isDateSelected = true;
                        holder.txtDate.setTag(R.string.isDateSelectedTag, isDateSelected);
                        holder.txtDate.setOnClickListener(onClickListener);
                        // The chosen day is saved as the global date selection and written out
                        // right away.
                        WaterPreferences.setGlobalDateSelection(localDate);
                        WaterPreferences.savePreferencese();
                        double leakPastDate = 0;
                        // Leak presence for the day comes from the local database; the volume
                        // shown is the sum of each meter's day-wise volume.
                        isDateLeak = Util.getPastLeaksFromDb(Util.addQuote(meterValue), localDate);
                        if (isDateLeak && dataSize > 0) {
                            holder.llLeak.setVisibility(View.VISIBLE);
                            holder.viewLine.setVisibility(View.VISIBLE);
                            for (int i = 0; i < meterValue.size(); i++) {
                                leakPastDate = leakPastDate + DbManagerTM.getDayWiseVolume(meterValue.get(i), localDate);
                            }
                            holder.txtLeakValue.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), leakPastDate, null)));
                        } else {
                            holder.txtLeakValue.setText("");
                            holder.llLeak.setVisibility(View.GONE);
                            holder.viewLine.setVisibility(View.GONE);
                        }
                    }
                    holder.txtTotalUsage.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    if (colorlist.size() == 1) {
//                       The data set uses a single colour for all bars.
                        if (colorlist.size() <= (int) xX) {
                            if (colorlist.get(0) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey))
                                newColor = colorlist.get(0);
                        } else {
                            //store new color
                            if (colorlist.get((int) xX) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey))
                                newColor = colorlist.get((int) xX);
                        }
                        //grey out the bars
                        colorlist.set(0, Env.currentActivity.getResources().getColor(R.color.light_dark_grey));
                        // Greying index 0 greys every bar; the highlight colour set in
                        // setYearChartData, equal to the original colour, then draws the touched
                        // bar.
                        holder.chart.invalidate();
                    } else {
//                       The data set has one colour per bar.
                        for (int j = 0; j < colorlist.size(); j++) {
                            // Each primary or orange bar is greyed and its original colour
                            // recorded at the same index, e.g. bars primary, orange, primary give
                            // 1, -1, 1.
                            if (colorlist.get(j) == colorPrimary) {
                                colorListTemp.add(j, 1);
                                colorlist.set(j, colorLightGrey);
                            } else if (colorlist.get(j) == colorSecondaryDark) {
                                colorListTemp.add(j, -1);
                                colorlist.set(j, colorLightGrey);
                            }
                        }
                        // Only the touched bar gets its colour back: primary for a zero or
                        // positive value, orange for a negative one.
                        if (yY >= 0.0f) {
                            colorlist.set((int) xX, colorPrimary);
                        } else {
                            colorlist.set((int) xX, colorSecondaryDark);
                        }
                        holder.chart.invalidate();

                    }
                    // Content descriptions are rebuilt from the texts just set, and focus is
                    // announced on the chart so a screen reader reads out the chosen day.
                    String usageText = holderFinal.txtTotalUsage.getText().toString() + " " + holder.txtUnit.getText().toString();
                    String leakText = "";
                    if (!TextUtils.isEmpty(holder.txtLeakValue.getText().toString())) {
                        leakText = holder.txtLeakValue.getText().toString() + " " + holder.txtLeakUnit.getText().toString();
                        holder.llLeak.setContentDescription(leakText + " " + context.getString(R.string.Acc_hint_button));
                    }
                    holder.txtDate.setContentDescription(holder.txtDate.getText().toString());
                    holder.llUsage.setContentDescription(usageText);
                    holder.chart.setContentDescription(context.getString(R.string.Acc_hint_selected)+ " "+ holder.txtDate.getText().toString() + " " + usageText + " " +leakText);
                    holder.chart.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }

                @Override
                public void onNothingSelected() {
                    // Clearing the selection restores the week total, the range header and the
                    // black total colour.
                    holder.txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), finalTotalUsageday1, null)));
                    String unit = Util.checkUnit(WaterPreferences.getCheckRbVolume());
                    holder.txtUnit.setText(unit);
                    unit = String.format(context.getResources().getString(R.string.leaked), unit);
                    holder.txtLeakUnit.setText(unit);
                    String dateText = Util.convertDateToLocale("yyyy-MM-dd", Util.getFirstDayOfWeek(position), 2) +" - "+ Util.convertDateToLocale("yyyy-MM-dd", Util.getLastDayOfWeek(position), 2);
                    holder.txtDate.setText(dateText);
                    holder.txtTotalUsage.setTextColor(context.getResources().getColor(R.color.color_text_black));
                    BarData bardata = (BarData) holder.chart.getData();
                    List<Integer> colorlist = ((IBarDataSet) bardata.getDataSetByIndex(0)).getColors();
//               restore the colours changed on selection
                    if (newColor != 0) {
                        colorlist.set(0, newColor);
                        holder.chart.invalidate();
                    } else {
                        for (int j = 0; j < colorListTemp.size(); j++) {
                            if (colorListTemp.get(j) == 1) {
                                colorlist.set(j, colorPrimary);
                            } else if (colorListTemp.get(j) == -1) {
                                colorlist.set(j, colorSecondaryDark);
                            } else {
                                colorlist.set(j, colorLightGrey);
                            }
                        }
                        holder.chart.invalidate();

                    }
                    // The date tags and the global selection go back to the unselected state, with
                    // an empty string stored as the selection.
                    holder.txtDate.setTag(R.string.date_selected, null);
                    isDateSelected = false;
                    holder.txtDate.setTag(R.string.isDateSelectedTag, isDateSelected);
                    holder.txtDate.setOnClickListener(onClickListener);
                    WaterPreferences.setGlobalDateSelection("");
                    WaterPreferences.savePreferencese();

                    // Leak volume is recomputed for the whole week instead of reusing the sum from
                    // bind time.
                    double leakData = 0;
                    try {
                        for (int i = 0; i < meterValue.size(); i++) {
                            leakData = leakData + Util.getLeaksVolumeWeekWise(meterValue.get(i), listOfWeekDates);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (leakData > 0 && dataSize > 0) {
                        isLeak = true;
                        holder.llLeak.setVisibility(View.VISIBLE);
                        holder.viewLine.setVisibility(View.VISIBLE);
                        holder.txtLeakValue.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), leakData, null)));

                    } else {
                        isLeak = false;
                        holder.llLeak.setVisibility(View.GONE);
                        holder.viewLine.setVisibility(View.GONE);
                    }
                    // Position 0's date text carries a swipe hint in its description.
                    if (position == 0) {
                        holder.txtDate.setContentDescription(String.format(context.getString(R.string.Acc_hint_view_swipe_graph), holder.txtDate.getText().toString()));
                    } else {
                        holder.txtDate.setContentDescription(holder.txtDate.getText().toString());
                    }

                    holder.chart.setContentDescription("");
                    holder.llLeak.setContentDescription("" + holder.txtLeakValue.getText().toString() + " " + holder.txtLeakUnit.getText().toString());
                    holder.llUsage.setContentDescription("" + holder.txtTotalUsage.getText().toString() + " " + holder.txtUnit.getText().toString());
                }
            });
            // Same description rule as when a selection is cleared, applied at bind time.
            if (position == 0) {
                holder.txtDate.setContentDescription(String.format(context.getString(R.string.Acc_hint_view_swipe_graph), holder.txtDate.getText().toString()));
            } else {
                holder.txtDate.setContentDescription(holder.txtDate.getText().toString());
            }
            holder.llLeak.setContentDescription("" + holderFinal.txtLeakValue.getText().toString() + " " + holderFinal.txtLeakUnit.getText().toString());
            holder.llUsage.setContentDescription("" + holderFinal.txtTotalUsage.getText().toString() + " " + holderFinal.txtUnit.getText().toString());
        } else {
            // The bind began by hiding the spinner, so isShown is false here and the spinner
            // becomes visible.
            if (!holder.progressGif.isShown()) {
                holder.progressGif.setVisibility(View.VISIBLE);
            } else {
                holder.progressGif.setVisibility(View.GONE);
            }
            holder.chart.setNoDataText("");
            // With a connection, the spinner stays visible until the token callback hides it;
            // offline, nothing is requested.
            if (Util.isDeviceOnline(true, context)) {
                holder.progressGif.setVisibility(View.VISIBLE);
//              Checking if the beacon web token has expired or not
                getBeaconWebToken(dateStart, position, holder, WaterPreferences.getUsername(), WaterPreferences.getPassword(), null);
            }
        }

    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Styles the week chart and sets its y range from newData, leaving the bars themselves to
     * setYearChartData.
     */
    final void setYearAdapter(BarChart chart, final ArrayList<NoDataValueDao> newData, List<String> mDate, String meterUUid) {
        final ArrayList<String> xAxisLabel = new ArrayList<>();
        int size = 7;
        // Adds the seven day initials seven times, 49 labels, enough for any bar index below 49.
        for (int i = 0; i < size; i++) {
            xAxisLabel.add("S");
            xAxisLabel.add("M");
            xAxisLabel.add("T");
            xAxisLabel.add("W");
            xAxisLabel.add("T");
            xAxisLabel.add("F");
            xAxisLabel.add("S");
        }
        chart.animateXY(1000, 1000);
        ArrayList<Float> valueArrayList = new ArrayList<>();
        for (int x = 0; x < newData.size(); x++) {
            valueArrayList.add(newData.get(x).getValue());
        }
        // An empty newData makes Collections.max throw NoSuchElementException, which reaches the
        // try block in onBindViewHolder.
        float yMax = Collections.max(valueArrayList);
        float yMin = Collections.min(valueArrayList);
        //keep a non-zero axis range when there is no data
        if (yMax == 0f && yMin <= 0) {
            yMax = 1f;
        }
        // Reached only when every value is negative; otherwise the top gets 5% headroom, e.g. a
        // maximum of 40 gives 42.
        if (yMax <= 0) {
            chart.getAxisLeft().setAxisMaximum(1f);
        } else {
            chart.getAxisLeft().setAxisMaximum(yMax + (yMax * .05f));
        }
        // The floor is 0, so nothing is drawn below the axis; setYearChartData shows negative
        // values as short orange bars instead.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getXAxis().setDrawLabels(true);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);
        try {
            // position and count are passed as 0.
            setYearChartData(0, 0, chart, newData, mDate, meterUUid, yMax, yMin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XAxis xAxis = chart.getXAxis();
        // Maps bar x to its day initial by index.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xAxisLabel.get((int) value);
            }
        });

        // Disabling the x axis hides these labels and the axis line.
        xAxis.setEnabled(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setDrawBorders(false);
        chart.setDrawGridBackground(false);
        Legend l = chart.getLegend();
        l.setEnabled(true);
        Description description = chart.getDescription();
        description.setEnabled(false);
        // Touch stays on for bar selection, while drag and zoom are off.
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setAutoScaleMinMaxEnabled(true);
        l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        // The legend is configured and then disabled, so none is shown.
        l.setEnabled(false);
    }

    /**
     * Builds one BarEntry per value, with x equal to its index and the NoDataValueDao attached as
     * entry data, then either updates the existing data set or creates a new one.
     */
    private void setYearChartData(int position, int count, BarChart chart, final ArrayList<NoDataValueDao> usage, List<String> mDate, String meterUUid, float yMaxNew, float yMin) {
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        final ArrayList<BarEntry> yVals2 = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        final int colorSecondaryDark = context.getResources().getColor(R.color.orange);
        final int colorPrimaryLight = context.getResources().getColor(R.color.colorPrimary);
        // Same adjustment as in setYearAdapter, so the minimum bar height is never based on a zero
        // maximum.
        if (yMaxNew == 0f && yMin <= 0) {
            yMaxNew = 1f;
        }
        for (int i = 0; i < usage.size(); i++) {
            // The minimum bar height is 1% of yMaxNew, or 0.01 when yMaxNew is 0 or below; e.g.
            // yMaxNew 200 gives 2.0.
            String barWidthCalculation = yMaxNew <= 0 ? String.valueOf(0.01) : String.valueOf(0.01 * yMaxNew);
            // Negative values are drawn as orange stubs of that minimum height.
            if (usage.get(i).getValue() < 0) {
                colors.add(colorSecondaryDark);
                //Adding the bar entries to the list.
                BarEntry entries = new BarEntry(i, Float.parseFloat(barWidthCalculation));
                entries.setData(usage.get(i));
                yVals1.add(entries);
            } else if (usage.get(i).getValue() == 0 || usage.get(i).getValue() < 0.01f * yMaxNew) {
                // Single quotes are removed before Util.checkIfFutureDate looks at the date; when
                // it returns true, the bar gets the minimum height unless the entry at index
                // position is flagged as added manually, and since position is 0 from
                // setYearAdapter that one flag decides for every such bar.
                if (Util.checkIfFutureDate(mDate.get(i).replace("'", ""))) {
                    if (usage.get(position).isAddedManually()) {
                        colors.add(colorPrimaryLight);
                        BarEntry entries = new BarEntry(i, usage.get(i).getValue());
                        entries.setData(usage.get(i));
                        yVals1.add(entries);
                    } else {
                        colors.add(colorPrimaryLight);
                        BarEntry entries = new BarEntry(i, 0.01f * yMaxNew);
                        entries.setData(usage.get(i));
                        yVals1.add(entries);
                    }
                } else {
                    // Otherwise the small or zero value is drawn as it is.
                    colors.add(colorPrimaryLight);
                    BarEntry entries = new BarEntry(i, usage.get(i).getValue());
                    entries.setData(usage.get(i));
                    yVals1.add(entries);
                }
            } else {
                colors.add(colorPrimaryLight);
                BarEntry entries = new BarEntry(i, usage.get(i).getValue());
                entries.setData(usage.get(i));
                yVals1.add(entries);
            }
        }
        // Entered only when the chart still holds data; onBindViewHolder clears it first, so
        // binding takes the other branch.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            BarDataSet set1;
            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            set1.setValues(yVals2);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "");
            set1.setDrawIcons(false);
            // yMaxNew of 0 or below means every value was negative, so one orange colour is used.
            if (yMaxNew <= 0) {
                set1.setColor(colorSecondaryDark);
                set1.setHighLightColor(colorSecondaryDark);
            } else if (yMin >= 0) {
                set1.setColor(colorPrimaryLight);
                set1.setHighLightColor(colorPrimaryLight);
            } else {
                set1.setColors(colors);
                set1.setHighLightColor(0);
                set1.setHighLightAlpha(0);
            }
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData barData = new BarData(dataSets);
            // A value text size of 0 hides the numbers above the bars.
            barData.setValueTextSize(0f);
            barData.setBarWidth(0.7f);
            // isLeak is the adapter field last set by onBindViewHolder for this row.
            if (isLeak) {
//              Display the dot
                Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.dot_red);
                LeakImageChartRenderer leakImageChartRenderer = new LeakImageChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(), mBitmap, mDate, meterUUid);
                chart.setRenderer(leakImageChartRenderer);
            }
            chart.setData(barData);
        }
    }

    /**
     * Returns one ReadingData per date, in date order, summing meters that share a date; e.g. rows
     * of 3 and 4 for meters A and B on one date give value 7.0 and meterUUID A,B.
     */
    public ArrayList<ReadingData> dataArrayList(String date, String aggregation, ArrayList<String> meterUuID, int position, Boolean isData) {
//      Fetching data from database on the basis of respective meter and dates
        String selectQuery = "SELECT * FROM "
                + "Reading" + " WHERE date IN " + "(" + date + ") AND aggregation='" + aggregation + "' AND meterUUID IN ("+ Util.addQuote(meterUuID)+") ORDER BY date";
        ReadingData loadData = null;
        ArrayList<ReadingData> readingdata = new ArrayList<>();
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor c = null;
        try {
            c = DatabaseMgr.sqLiteDb.rawQuery(selectQuery, null);
            DatabaseMgr.sqLiteDb.endTransaction();
            if (c != null) {
                // Rows are read when position is above 0, or when isData is false and the query
                // found any; with isData true and position 0 the result stays empty.
                if ((!isData && c.getCount() > 0) || position > 0) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        loadData = new ReadingData();
                        String value = c.getString(c.getColumnIndex("value"));
                        // A null or empty value becomes "0" flagged as added locally, so later
                        // parsing succeeds.
                        if (value != null &&!value.equalsIgnoreCase("")) {
                            loadData.value = value;
                            loadData.isValueAddedLocally = false;
                        } else {
                            loadData.value = "0";
                            loadData.isValueAddedLocally = true;
                        }
                        loadData.date = c.getString(c.getColumnIndex("date"));
                        loadData.meterUUID = c.getString(c.getColumnIndex("meterUUID"));
                        // The cursor advances before the merge, so the merge below works only on
                        // the list.
                        c.moveToNext();
                        if (readingdata.isEmpty()) {
                            readingdata.add(loadData);
                        } else {
                            int pos = readingdata.size() - 1;
                            // Rows are merged only with the last list entry, which works because
                            // the query orders by date.
                            if (readingdata.get(pos).date.equalsIgnoreCase(loadData.date)) {
                                double value1 = Double.parseDouble(loadData.value) + Double.parseDouble(readingdata.get(pos).value);
                                loadData.value = String.valueOf(value1);
                                loadData.meterUUID = readingdata.get(pos).meterUUID + "," + loadData.meterUUID;
                                readingdata.set(pos, loadData);
                            } else {
                                readingdata.add(loadData);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including an unparsable value during a merge, is printed, and the rows
            // gathered so far are returned.
            ex.printStackTrace();
        } finally {
            // The cursor is closed on every path.
            if (c != null) {
                c.close();
            }
        }
        return readingdata;
    }

    /**
     * Fetches consumption for every meter between the computed bounds and passes the zipped
     * responses to loadReadings.
     */
    public void getReadingOf35days(final ImageView imvLeak, final View llLeak, final TextView txtLeakValue, View viewLine, final TextView txtDate, final TextView txtUnit, final TextView txtLeakUnit, final TextView txtTotalUsage, final BarChart chart, final GifTextView progressGif, final String userName, final String password, String timezone, String startDate, String endDate, final String aggregation, final String dateStart, final int position, final LinearLayout llUsage) {
        String startDate1 = null, endDate1 = null;

        try {
            DbManagerTM.getMeterData();
        } catch (Exception e) {
            Log.v("ANR_issue", e.toString());
        }
        // With both bounds ten characters long, the range widens to whole years: the first five
        // characters, year and dash, get 01-01 for the start and 12-31 for the end; other lengths
        // leave both bounds null.
        if (startDate != null && endDate != null) {
            if (startDate.length() == 10 && endDate.length() == 10) {
                String modifiedDate = startDate.substring(0, 5);
                startDate1 = modifiedDate + "01" + "-" + "01";
                modifiedDate = endDate.substring(0, 5);
                endDate1 = modifiedDate + "12" + "-" + "31";
            }
        } else {
            // Without bounds, the range runs from 35 days back to the current date in the given
            // timezone.
            startDate1 = Util.getOldDate(timezone, 35, "yyyy-MM-dd").toString();
            endDate1 = Util.getCurrentDateTimeByTimezone(timezone, "yyyy-MM-dd").toString();
        }

        /*Rx*/
        Retrofit client = new Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                addConverterFactory(GsonConverterFactory.create()).
                baseUrl(WaterPreferences.getCurrentBaseUrl()).build();
        // A new Retrofit client is built on each call, with the RxJava 2 call adapter and Gson
        // converter, against the base URL stored in preferences.
        APIInterface mApi = client.create(APIInterface.class);
        List<Observable<?>> observableList = new ArrayList<>();
        String startDateFinal = startDate1;
        String endDateFinal = endDate1;

        WaterPreferences.getAggregation();
        // The unit sent with each request comes from preferences.
        String readingUnit = WaterPreferences.getReadingUnit();

        for (int y = 0; y < meterValue.size(); y++) {
            // One request per meter: the path carries the meter id, date bounds, aggregation and
            // unit, and Util.getAuthorization supplies the authorization argument.
            String response = "v1/meters/" + meterValue.get(y) + "/consumption?startDate=" + startDateFinal + "&endDate=" + endDateFinal
                    + "&aggregation=" + aggregation + "&unit=" + readingUnit;
            // Each request subscribes on its own new thread and delivers on the main thread.
            Observable mObservable = mApi.getReadingDetails1(Util.getAuthorization(), response)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());

            observableList.add(mObservable);
        }

        // zip waits for one response from every request and calls loadReadings once with them in
        // meter order; a failure of any request goes to the error handler instead. Both handlers
        // hide the spinner, and the success handler runs as soon as loadReadings returns, before
        // its loader thread finishes.
        disposable = Observable.zip(observableList, new Function<Object[], Object>() {

            @Override
            public Object apply(Object[] newsArray) throws Exception {
                return loadReadings(startDate, chart, endDate, position, txtDate, llLeak, viewLine, txtLeakValue, dateStart, txtTotalUsage, txtUnit, txtLeakUnit, llUsage, progressGif, newsArray);
            }
        }).subscribe(result -> {
            Log.d("water", result.toString());
            progressGif.setVisibility(View.GONE);
        }, t -> {
            Log.d("water", String.valueOf(t.getMessage()));
            progressGif.setVisibility(View.GONE);
        });
    }

    /**
     * Hands the zipped responses to a WeekReadingsLoader on a new thread and returns at once.
     */
    public Object loadReadings(final String startDate, final BarChart chart, final String endDate, final int position, final TextView txtDate, final View llLeak, final View viewLine, final TextView txtLeakValue, final String dateStart, final TextView txtTotalUsage, final TextView txtUnit, final TextView txtLeakUnit, final LinearLayout llUsage, final GifTextView progressGif, final Object[] response) throws Exception {
        try {
            // stockMax and date are one-element arrays starting at 0 and an empty string.
            final int[] stockMax = {0};
            final String[] date = {""};
            WeekReadingsLoader runnable = new WeekReadingsLoader(this, response, stockMax, startDate, date, chart, endDate, position, txtDate, llLeak, viewLine, txtLeakValue, dateStart, txtTotalUsage, txtUnit, txtLeakUnit, llUsage, progressGif);
            thread = new Thread(runnable);
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-null placeholder is returned because RxJava 2 does not allow a zip function to
        // return null.
        return new Object();
    }

    //   api call for checking the validity of the beacon web token.
    public synchronized void getBeaconWebToken(final String firstDayOfWeek, final int position, final MyViewHolder holder, final String username, final String password, final String tokenValue) {

        // Runs under the adapter's lock; the callback hides the spinner in every case and, only on
        // success, fetches this row's week with day aggregation.
        TokenValidation.tokenValidation((success, responseToken, tokenInvalid) -> {
            holder.progressGif.setVisibility(View.GONE);
            if (success) {
                getReadingOf35days(holder.imvLeak, holder.llLeak, holder.txtLeakValue, holder.viewLine, holder.txtDate, holder.txtUnit, holder.txtLeakUnit, holder.txtTotalUsage, holder.chart, holder.progressGif, username, password, WaterPreferences.getTimeZone(), Util.getFirstDayOfWeek(position), Util.getLastDayOfWeek(position), "day", firstDayOfWeek, position, holder.llUsage);
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull MyViewHolder holder) {
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each position its own view type, so RecyclerView only
        // reuses a holder for the same position, and onCreateViewHolder runs the first time each
        // position is shown.
        return position;
    }

    /**
     * Non-static inner class, so it can read the adapter's context when loading the font.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtTotalUsage;
        GifTextView progressGif;

        TextView txtUnit;
        TextView txtDate;
        LinearLayout llLeak;
        LinearLayout llUsage;
        private LinearLayout llWeekdays;
        TextView txtLeakValue;
        private final TextView txtLeakUnit;
        View viewLine;
        ImageView imvLeak;

        TextView tvSun;
        TextView tvMon;
        TextView tvTue;
        TextView tvWed;
        TextView tvThu;

        TextView tvFri;

        TextView tvSat;
        private BarChart chart;
        private LinearLayout llwaterUsage;


        public MyViewHolder(View itemView) {
            super(itemView);

            // Looks up the views of R.layout.week once per holder.
            chart = itemView.findViewById(R.id.weekBarChart);
            txtTotalUsage = itemView.findViewById(R.id.txtTotalUsage);
            progressGif = itemView.findViewById(R.id.progressGif);
            txtUnit = itemView.findViewById(R.id.txtUnit);
            txtDate = itemView.findViewById(R.id.txtDate);
            llLeak = itemView.findViewById(R.id.llLeaks);
            llUsage = itemView.findViewById(R.id.llUsage);
            llWeekdays = itemView.findViewById(R.id.llWeekdays);
            txtLeakValue = itemView.findViewById(R.id.txtLeakValue);
            txtLeakUnit = itemView.findViewById(R.id.txtLeakUnit);
            viewLine = itemView.findViewById(R.id.viewLine);
            imvLeak = itemView.findViewById(R.id.imvLeak);

            tvSun = itemView.findViewById(R.id.txtsun);
            tvMon = itemView.findViewById(R.id.txtmon);
            tvTue = itemView.findViewById(R.id.txtTue);
            tvWed = itemView.findViewById(R.id.txtWed);
            tvThu = itemView.findViewById(R.id.txtThur);
            tvFri = itemView.findViewById(R.id.txtFri);
            tvSat = itemView.findViewById(R.id.txtsat);
            llwaterUsage = itemView.findViewById(R.id.llwaterUsage);
            // The layout direction of the usage row, the weekday row and the date follows
            // Util.getLayoutDirection for the app context.
            if (Util.getLayoutDirection(Env.appContext) == View.LAYOUT_DIRECTION_RTL) {
                llwaterUsage.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                llWeekdays.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                txtDate.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                llwaterUsage.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                llWeekdays.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                txtDate.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            // For an Arabic default locale, the texts and weekday letters use the mada_medium font
            // from assets, loaded again for each holder.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
                Typeface typefaceRegular = Typeface.createFromAsset(context.getAssets(), "fonts/mada_medium.ttf");
                txtTotalUsage.setTypeface(typefaceRegular);
                txtLeakValue.setTypeface(typefaceRegular);
                txtDate.setTypeface(typefaceRegular);
                txtLeakUnit.setTypeface(typefaceRegular);
                txtUnit.setTypeface(typefaceRegular);

                tvSun.setTypeface(typefaceRegular);
                tvMon.setTypeface(typefaceRegular);
                tvTue.setTypeface(typefaceRegular);
                tvWed.setTypeface(typefaceRegular);
                tvThu.setTypeface(typefaceRegular);
                tvFri.setTypeface(typefaceRegular);
                tvSat.setTypeface(typefaceRegular);
            }
        }
    }
}
