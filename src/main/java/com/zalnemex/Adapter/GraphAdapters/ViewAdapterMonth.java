/*
 * Shows one month per RecyclerView row as a daily bar chart of water consumption, with a month
 * total and an optional leak panel. onBindViewHolder reads locally stored readings for the row's
 * month. When they are complete enough, it pads missing days with zero values and draws them
 * through setYearAdapter and setYearChartData. Otherwise it requests readings over the network
 * with getReadingOf35days, first renewing the token through getBeaconWebToken when Util reports it
 * expired, and onReadingsZipped hands the combined responses and the row's views to a
 * MonthReadingsLoader on a new thread. A chart listener bound per row swaps the header, total and
 * leak texts between the month and a tapped day, recolors bars through a color-state list shared
 * with its deselect handler, and stores the selected date in WaterPreferences.
 */
package com.zalnemex.Adapter.GraphAdapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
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
import com.zalnemex.Graph.LeakImageChartRendererMonth;
import com.zalnemex.Model.TokenValidation;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.water.lib.init.Env;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifTextView;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each position maps to a year and a month through Util.getYearWithPosition and
 * Util.getMonthWithPosition. Every position gets its own view type and every holder is marked
 * non-recyclable, so a bound row keeps its chart data and listeners.
 */
public class ViewAdapterMonth extends RecyclerView.Adapter<ViewAdapterMonth.MyViewHolder> {

    /**
     * Used for resources, colors and strings during binding and chart setup; the holder
     * constructor also reads the Arabic font from its assets.
     */
    Context context;
    /**
     * Attached to both the header date text and the leak panel. The leak panel carries the
     * year-month and the meter list as tags, so the listener can tell which month and meters were
     * tapped.
     */
    View.OnClickListener onClickListener;
    List<String> monthss;
    private boolean isLeak;
    private List<Integer> noOfGrid;
    private List<String> DaysOfWeek = new ArrayList<>();
    boolean isDateSelected, isDateLeak;
    int counter = 0;
    /**
     * Per-day values for the row being bound; it is replaced at the start of each local bind and
     * emptied again once the chart is built.
     */
    ArrayList<NoDataValueDao> graphValues = new ArrayList<>();
    /**
     * Color of a single-colored data set, saved when its bar is selected so onNothingSelected can
     * put it back; zero means nothing is saved. It is one field for the whole adapter, not one per
     * row.
     */
    int newColor = 0;
    /**
     * Number of years the list covers; getItemCount multiplies it by twelve.
     */
    int minDate;
    private APIInterface apiInterface;
    Activity activity;

    public ViewAdapterMonth(Activity activity, int minDate, List<String> daysOfWeek, Context context, List<Integer> noOfGrid, List<String> monthss, View.OnClickListener onClickListener) {
        this.context = context;
        this.noOfGrid = noOfGrid;
        this.monthss = monthss;
        this.onClickListener = onClickListener;
        this.minDate = minDate;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewAdapterMonth.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.month, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewAdapterMonth.MyViewHolder holder, int position) {
        // MPAndroidChart's clear() drops the previous BarData, so during a bind setYearChartData
        // always takes its branch that builds a new data set.
        holder.chart.clear();
        holder.progressGif.setVisibility(View.GONE);
        List<String> monthsAll = new ArrayList<>();
        // Meter identifiers from the local database; they drive both the local query and the
        // per-meter network requests.
        ArrayList<String> finalMeterValue = DbManagerTM.getMeterData();
        // Dates of the row's month, in quotes. The quotes are stripped before comparing with
        // reading dates, and the list printed without brackets becomes the date list of the local
        // query.
        ArrayList<String> monthsAllQuery = Util.getDatesForMonth(Util.getYearWithPosition(position), Util.getMonthWithPosition(position));
        ArrayList<ReadingData> readingDatas = Util.dataArrayListMonth(monthsAllQuery.toString().replace("[", "").replace("]", ""), "day", Util.addQuote(finalMeterValue));
        // Count taken before padding with placeholder days, so the leak panel later appears only
        // when real readings existed.
        int readingsSize = readingDatas.size();
        holder.txtDate.setText(Util.getYearMonth(Util.getMonthWithPosition(position)) + " " + Util.numericConversionToArabic("" + Util.getYearWithPosition(position)));
        holder.txtDate.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        holder.txtDate.setOnClickListener(onClickListener);
        holder.chart.setNoDataText("");
        // A single-element array so the value can be written from inside the listener below.
        double[] commonleakvolume = {0};
        isLeak = Util.checkIfLeakForMonthExist(Util.addQuote(finalMeterValue), monthsAllQuery);
        // True only when at least one meter exists and the cached year-day data contains the year,
        // a space and the meter id for every meter.
        boolean isYearInJson = !finalMeterValue.isEmpty();
        for (int i = 0; i < finalMeterValue.size(); i++) {
            isYearInJson = isYearInJson && WaterPreferences.getYearDayData().contains(Util.getYearWithPosition(position) + " " + finalMeterValue.get(i));
        }

        // Local data is drawn in three cases. The first is the first position with any readings
        // for a single meter. The second is a later position with exactly one reading per day,
        // either for a single meter or for several meters whose first reading has a comma-joined
        // meter id. The third is a later position whose year is cached for every meter. Anything
        // else goes to the network branch.
        if ((readingDatas.size() > 0 && position == 0 && finalMeterValue.size() == 1) ||

                (readingDatas.size() == monthsAllQuery.size() && position > 0 &&
                        (finalMeterValue.size() > 1 &&
                                readingDatas.get(0).meterUUID.contains(",") ||
                                finalMeterValue.size() == 1))
                || (isYearInJson && position > 0)) {

            holder.progressGif.setVisibility(View.GONE);
            holder.chart.setVisibility(View.VISIBLE);

            graphValues = new ArrayList<>();
            float totalY = 0;

            ArrayList<ReadingData> addDates = new ArrayList<>();
            {
                // Example: a 30-day month with 28 matching readings gives 30 graph values, two of
                // them zero placeholders flagged as added locally, and totalY is the sum of the 28
                // parsed values.
                for (int i = 0; i < monthsAllQuery.size(); i++) {

                    NoDataValueDao noDataValueDao = new NoDataValueDao();
                    boolean isAddedDate = true;
                    ReadingData readingData = null;

                    // Linear search that stops at the first reading with the same date, so a
                    // duplicate date uses only its first reading.
                    for (ReadingData readingDataa : readingDatas) {
                        if (readingDataa.date.equals(monthsAllQuery.get(i).replace("'", ""))) {
                            isAddedDate = false;
                            readingData = readingDataa;
                            break;
                        }
                    }
                    if (isAddedDate) {
                        ReadingData readingData1 = new ReadingData();
                        readingData1.value = "0";
                        readingData1.date = monthsAllQuery.get(i).replace("'", "");
                        readingData1.isValueAddedLocally = true;
                        addDates.add(readingData1);
                        noDataValueDao.setValue(Float.valueOf(readingData1.value));
                        noDataValueDao.setAddedManually(readingData1.isValueAddedLocally);

                        graphValues.add(noDataValueDao);
                        totalY += Float.valueOf(readingData1.value);

                    } else {

                        // A reading value that Float.valueOf cannot parse lands in the catch,
                        // which puts a zero placeholder for that day into graphValues.
                        try {
                            addDates.add(readingData);
                            noDataValueDao.setValue(Float.valueOf(readingData.value));
                            noDataValueDao.setAddedManually(readingData.isValueAddedLocally);

                            graphValues.add(noDataValueDao);

                            totalY += Float.valueOf(readingData.value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ReadingData readingData1 = new ReadingData();
                            readingData1.value = "0";
                            readingData1.date = monthsAllQuery.get(i).replace("'", "");
                            readingData1.isValueAddedLocally = true;
                            addDates.add(readingData1);
                            noDataValueDao.setValue(Float.valueOf(readingData1.value));
                            noDataValueDao.setAddedManually(readingData1.isValueAddedLocally);

                            graphValues.add(noDataValueDao);
                            totalY += Float.valueOf(readingData1.value);
                        }
                    }

                }
            }
            // Copied into an effectively final local so onNothingSelected can restore the month
            // total after a deselection.
            float finalTotalUsage = totalY;
            // The reading list is swapped for the padded list so that a bar's x index, which is
            // its day index, can be used directly on readingDatas in the listener.
            if (!addDates.isEmpty()) {
                readingDatas.clear();
                readingDatas.addAll(addDates);
            }

            holder.tvmonth.setText(Util.getYearMonth(Util.getMonthWithPosition(position)));
            // The end label shows the number of days in the month, next to the fixed start label
            // set in the holder.
            holder.tvend.setText(Util.numericConversionToArabic("" + monthsAllQuery.size()));
            // The month total is passed through Util.convertFromGallons2 with the volume setting
            // from preferences, then converted to locale digits.
            holder.txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), totalY, null)));

            String waterVolume = Util.checkUnit(WaterPreferences.getCheckRbVolume());
            holder.txtUnit.setText(waterVolume);


            holder.txtLeakUnit.setText(String.format(context.getResources().getString(R.string.leaked), waterVolume));

            setYearAdapter(holder.chart, graphValues, isLeak, monthsAllQuery, Util.addQuote(finalMeterValue));

            // The bar entries keep their own references to the NoDataValueDao objects, so emptying
            // the list here does not affect the drawn chart or the values read on selection.
            graphValues.clear();

            // The leak panel needs both a leak in the month and at least one real reading before
            // padding.
            if (isLeak && readingsSize > 0) {
                holder.llLeak.setVisibility(View.VISIBLE);
                holder.viewLine.setVisibility(View.VISIBLE);
                // The month index is incremented and zero-padded to two digits. For example, an
                // index of 2 becomes 3 and then 03, giving a key of the year, a hyphen and 03.
                int months = Util.getMonthWithPosition(position);
                months += 1;
                String monthFormat;
                if (months < 10) {
                    monthFormat = "0" + months;
                } else {
                    monthFormat = months + "";
                }

                commonleakvolume[0] = Util.getLeaksVolumeMonthWiseForCalendar(Util.addQuote(finalMeterValue), Util.getYearWithPosition(position) + "-" + monthFormat);
                // These tags tell the shared click listener which month and which meters the leak
                // panel refers to.
                holder.llLeak.setTag(R.string.yearmonth_tag, Util.getYearWithPosition(position) + "-" + monthFormat);
                holder.txtLeakValue.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), commonleakvolume[0], null)));

                holder.llLeak.setOnClickListener(onClickListener);
                holder.llLeak.setTag(R.string.meter_uuid, finalMeterValue);

            } else {
                holder.llLeak.setVisibility(View.GONE);
                holder.viewLine.setVisibility(View.GONE);
            }

            // Color state shared by both listener methods: 1 for a bar that was primary, -1 for
            // one that was accent. It is filled when a bar is selected and read to restore colors
            // on the next selection or on deselection.
            List<Integer> colorListTemp = new ArrayList<>();
            int colorPrimary = context.getResources().getColor(R.color.colorPrimary);
            int colorAccent = context.getResources().getColor(R.color.orange);
            int lightDarkGrey = context.getResources().getColor(R.color.light_dark_grey);
            holder.chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {

                    BarData barData = (BarData) holder.chart.getData();
                    IBarDataSet set = barData.getDataSetByIndex(0);
                    List<Integer> colorList = set.getColors();

                    // The previous selection's greying is undone first, and the saved state is
                    // cleared so it can be rebuilt for this selection.
                    if (colorListTemp.size() > 0) {

                        for (int i = 0; i < colorListTemp.size(); i++) {

                            if (colorListTemp.get(i) == 1) {
                                colorList.set(i, colorPrimary);
                            } else if (colorListTemp.get(i) == -1) {
                                colorList.set(i, colorAccent);
                            } else {
                                colorList.set(i, lightDarkGrey);
                            }
                        }
                        holder.chart.invalidate();
                        colorListTemp.clear();
                    }

                    if (e == null)
                        return;

                    float x = e.getX();
                    // The amount comes from the NoDataValueDao attached to the entry, not from the
                    // drawn bar height, so a negative reading or a stubbed small reading shows its
                    // real value.
                    float y = ((NoDataValueDao) e.getData()).getValue();

                    holder.txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), y, null)));
                    holder.txtTotalUsage.setTextColor(context.getResources().getColor(R.color.colorPrimary));

                    String leak = "";

                    // Guards the index into readingDatas; when it fails, the header date and the
                    // leak panel keep their previous state.
                    if ((int) x < readingDatas.size()) {
                        holder.txtDate.setText(Util.convertDateToLocale("yyyy-MM-dd", readingDatas.get((int) x).date, 2));
                        holder.txtTotalUsage.setTag(R.string.date_selected, readingDatas.get((int) x).date);
                        isDateSelected = true;

                        // The selected date is stored globally and saved, so it is available
                        // outside this adapter.
                        WaterPreferences.setGlobalDateSelection(readingDatas.get((int) x).date);
                        WaterPreferences.savePreferencese();

                        // Leak state is checked for the single selected day, and the panel shows
                        // that day's leak volume from the database instead of the month's.
                        isDateLeak = Util.getPastLeaksFromDb(Util.addQuote(finalMeterValue), readingDatas.get((int) x).date);

                        if (isDateLeak && readingsSize > 0) {
                            holder.llLeak.setVisibility(View.VISIBLE);
                            holder.viewLine.setVisibility(View.VISIBLE);
                            double commonleak = DbManagerTM.getDayWiseVolume(Util.addQuote(finalMeterValue), readingDatas.get((int) x).date);
                            holder.txtLeakValue.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), commonleak, null)));

                        } else {
                            holder.txtLeakValue.setText("");
                            holder.llLeak.setVisibility(View.GONE);
                            holder.viewLine.setVisibility(View.GONE);

                        }

                    }

                    Log.i("y ", "" + y);

                    // A data set built with one color reports a color list of one element. The
                    // whole chart is therefore greyed through index 0, and the earlier color is
                    // saved in newColor unless it was already grey. When x is past the list, index
                    // 0 is read instead: with x = 5 and one color, colorList.get(0) is used.
                    if (colorList.size() == 1) {

                        if (colorList.size() <= x) {
                            if (colorList.get(0) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey)) {
                                newColor = colorList.get(0);
                            }
                        } else {
                            if (colorList.get((int) x) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey)) {
                                newColor = colorList.get((int) x);
                            }
                        }
                        colorList.set(0, Env.currentActivity.getResources().getColor(R.color.light_dark_grey));
                        holder.chart.invalidate();

                    } else {

                        // With per-bar colors, every primary or accent bar is greyed and its
                        // original kind is recorded. Only the selected bar is then recolored:
                        // primary for a value of zero or more, accent for a negative one.
                        for (int i = 0; i < colorList.size(); i++) {

                            if (colorList.get(i) == colorPrimary) {
                                colorListTemp.add(i, 1);
                                colorList.set(i, lightDarkGrey);
                            } else if (colorList.get(i) == colorAccent) {
                                colorListTemp.add(i, -1);
                                colorList.set(i, lightDarkGrey);
                            }
                        }

                        if (y >= 0) {
                            colorList.set((int) x, colorPrimary);
                        } else {
                            colorList.set((int) x, colorAccent);
                        }

                        holder.chart.invalidate();
                    }
                    // Usage and leak texts are combined with their units so screen readers
                    // announce the selected day's figures.
                    String usageAcc = holder.txtTotalUsage.getText().toString() + " " + holder.txtUnit.getText().toString();
                    if (!TextUtils.isEmpty(holder.txtLeakValue.getText().toString())) {
                        leak = holder.txtLeakValue.getText().toString() + " " + holder.txtLeakUnit.getText().toString();
                        holder.llLeak.setContentDescription(leak + " " + context.getString(R.string.Acc_hint_button));
                    }
                    holder.txtDate.setContentDescription(holder.txtDate.getText().toString());
                    holder.llUsage.setContentDescription(usageAcc);
                    holder.chart.setContentDescription(context.getString(R.string.Acc_hint_selected) + " " + holder.txtDate.getText().toString() + " " + usageAcc + " " + leak);
                    // Moves accessibility focus to the chart so the new description is announced.
                    holder.chart.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

                }

                // Restores the month view: header date, the month total from finalTotalUsage,
                // units and bar colors. It then clears the stored selected date and recomputes the
                // month's leak panel.
                @Override
                public void onNothingSelected() {

                    holder.txtTotalUsage.setTextColor(context.getResources().getColor(R.color.color_text_black));
                    holder.txtDate.setText(Util.getYearMonth(Util.getMonthWithPosition(position)) + " " + Util.numericConversionToArabic("" + Util.getYearWithPosition(position)));
                    holder.txtDate.setTextColor(context.getResources().getColor(R.color.colorPrimary));

                    holder.txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), finalTotalUsage, null)));

                    SpannableStringBuilder waterVolume = Util.numericConversionToArabic(Util.checkUnit(WaterPreferences.getCheckRbVolume()));
                    holder.txtUnit.setText(waterVolume);
                    holder.txtLeakUnit.setText(String.format(context.getResources().getString(R.string.leaked), waterVolume));

                    BarData barData = (BarData) holder.chart.getData();
                    IBarDataSet set = barData.getDataSetByIndex(0);
                    List<Integer> colorList = set.getColors();

                    // A saved single color takes priority; otherwise per-bar colors are rebuilt
                    // from the state recorded at selection.
                    if (newColor != 0) {
                        colorList.set(0, newColor);
                        holder.chart.invalidate();
                    } else {

                        for (int i = 0; i < colorListTemp.size(); i++) {

                            if (colorListTemp.get(i) == 1) {
                                colorList.set(i, colorPrimary);
                            } else if (colorListTemp.get(i) == -1) {
                                colorList.set(i, colorAccent);
                            } else {
                                colorList.set(i, lightDarkGrey);
                            }
                        }
                        holder.chart.invalidate();

                    }
                    holder.txtTotalUsage.setTag(R.string.date_selected, null);
                    isDateSelected = false;

                    WaterPreferences.setGlobalDateSelection("");
                    WaterPreferences.savePreferencese();

                    // The leak check is redone for the whole month, and the panel is hidden when
                    // the restored total text is exactly 0 or empty.
                    isLeak = Util.checkIfLeakForMonthExist(Util.addQuote(finalMeterValue), monthsAllQuery);

                    if (holder.txtTotalUsage.getText().toString().equalsIgnoreCase("0") || holder.txtTotalUsage.getText().toString().equalsIgnoreCase("")) {
                        isLeak = false;
                    }

                    if (isLeak && readingsSize > 0) {
                        holder.llLeak.setVisibility(View.VISIBLE);
                        holder.viewLine.setVisibility(View.VISIBLE);
                        holder.llLeak.setTag(R.string.meter_uuid, finalMeterValue);

                        int months = Util.getMonthWithPosition(position);
                        months += 1;
                        String monthFormat;
                        if (months < 10) {
                            monthFormat = "0" + months;
                        } else {
                            monthFormat = months + "";
                        }

                        commonleakvolume[0] = Util.getLeaksVolumeMonthWiseForCalendar(Util.addQuote(finalMeterValue), Util.getYearWithPosition(position) + "-" + monthFormat);
                        holder.txtLeakValue.setText(Util.getSpannableFont(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), commonleakvolume[0], null)));
                    } else {
                        holder.llLeak.setVisibility(View.GONE);
                        holder.viewLine.setVisibility(View.GONE);
                    }

                    // Only the first position adds the swipe hint to the header's spoken
                    // description.
                    if (position == 0)
                        holder.txtDate.setContentDescription(String.format(context.getString(R.string.Acc_hint_view_swipe_graph), holder.txtDate.getText().toString()));
                    else
                        holder.txtDate.setContentDescription(holder.txtDate.getText().toString());
                    holder.chart.setContentDescription("");
                    holder.llLeak.setContentDescription(holder.txtLeakValue.getText().toString() + " " + holder.txtLeakUnit.getText().toString());
                    holder.llUsage.setContentDescription(holder.txtTotalUsage.getText().toString() + " " + holder.txtUnit.getText().toString());

                }

            });

            // Same spoken descriptions as after deselection, so the row reads the same before any
            // bar is tapped.
            if (position == 0)
                holder.txtDate.setContentDescription(String.format(context.getString(R.string.Acc_hint_view_swipe_graph), holder.txtDate.getText().toString()));
            else
                holder.txtDate.setContentDescription(holder.txtDate.getText().toString());
            holder.llLeak.setContentDescription(holder.txtLeakValue.getText().toString() + " " + holder.txtLeakUnit.getText().toString());
            holder.llUsage.setContentDescription(holder.txtTotalUsage.getText().toString() + " " + holder.txtUnit.getText().toString());

        } else {
            // Without a connection nothing is requested, and the row keeps the hidden progress
            // animation and an empty chart.
            if (Util.isDeviceOnline(true, context)) {
                holder.progressGif.setVisibility(View.VISIBLE);
                if (Util.checkIfTokenExpired()) {
                    holder.progressGif.setVisibility(View.VISIBLE);
                    getBeaconWebToken(position, holder, WaterPreferences.getUsername(), WaterPreferences.getPassword(), null);
                } else {
                    // Passes the month's first and last dates, which getReadingOf35days widens to
                    // whole years.
                    getReadingOf35days(holder.imvLeak, holder.txtLeakValue, holder.llLeak, holder.viewLine, holder.txtLeakValue, position, holder.progressGif, Util.getYearWithPosition(position), holder.txtDate, holder.txtUnit, holder.txtLeakUnit, Util.getMonthWithPosition(position), holder.tvmonth, holder.tvend, holder.txtTotalUsage, holder.llUsage, holder.chart, WaterPreferences.getUsername(), WaterPreferences.getPassword(), WaterPreferences.getTimeZone(), Util.getFirstDateOfCurrentMonth(Util.getYearWithPosition(position), Util.getMonthWithPosition(position)), Util.getLastDateOfCurrentMonth(Util.getYearWithPosition(position), Util.getMonthWithPosition(position)), "day");
                }

            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per month. For example, minDate 2 and Util.getPresentMonth returning 3 give 12 +
        // 3 + 1 = 16 rows.
        return (minDate - 1) * 12 + Util.getPresentMonth() + 1;
    }

    /**
     * Formats the current date as yyyy-MM-dd in the default locale; adding zero days leaves the
     * calendar unchanged.
     */
    public String getToDaysDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date FirstDate = new Date();
        Calendar cal2 = Calendar.getInstance();
        cal2.add(Calendar.DATE, 0);
        String date2 = simpleDateFormat.format(cal2.getTime());
        return date2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type, so RecyclerView never hands
        // a holder created for one position to another.
        return position;
    }

    @Override
    public void onViewRecycled(@NonNull MyViewHolder holder) {
        // Hides the loading animation when a holder leaves the screen so it does not keep showing
        // on return.
        holder.progressGif.setVisibility(View.GONE);
    }

    /**
     * Sets the left axis range from the day values, fills the data through setYearChartData, then
     * hides the axes, grid, border and description. Touch stays enabled so bars can be selected.
     */
    final void setYearAdapter(BarChart barChart, ArrayList<NoDataValueDao> noOfGrid, boolean isLeak, List<String> datesAll, String metersQuery) {
        barChart.animateXY(1000, 1000);

        ArrayList<Float> yVal = new ArrayList<>();

        for (int i = 0; i < noOfGrid.size(); i++) {
            yVal.add(noOfGrid.get(i).getValue());
        }

        float maxValue = 0, minValue = 0;

        if (noOfGrid.size() > 0) {
            maxValue = (float) Collections.max(yVal);
            minValue = (float) Collections.min(yVal);

        } else {
            maxValue = 0;
            minValue = 0;
        }

        // When the maximum is zero and nothing is positive, for example an all-zero month,
        // maxValue becomes 1 so the axis range and the stub bars keep a usable scale.
        if (maxValue == 0 && minValue <= 0) {
            maxValue = 1;
        }


        // Adds 2% headroom: a maximum of 50 gives an axis top of 51. A negative maximum goes to
        // the else branch and gets a top of 1.
        if (maxValue > 0) {
            barChart.getAxisLeft().setAxisMaximum(maxValue + (maxValue * 0.02f));

        } else {
            barChart.getAxisLeft().setAxisMaximum(1);
        }


        // The axis starts at zero, so negative values cannot be drawn below it; setYearChartData
        // draws them as short stubs instead.
        barChart.getAxisLeft().setAxisMinValue(0);

        barChart.getAxisLeft().setDrawLabels(false);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getXAxis().setDrawLabels(false);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisRight().setDrawGridLines(false);

        setYearChartData(0, 0, barChart, noOfGrid, isLeak, datesAll, metersQuery, maxValue, minValue);

        barChart.getXAxis().setEnabled(false);
        barChart.getAxisLeft().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.setDrawBorders(false);
        barChart.setDrawGridBackground(false);
        barChart.getLegend().setEnabled(true);
        barChart.getDescription().setEnabled(false);

        // Taps still select bars, while drag, scale and pinch zoom are off so the chart stays
        // fixed inside the row.
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setAutoScaleMinMaxEnabled(true);

        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        // The legend is styled above, but this last call leaves it disabled.
        l.setEnabled(false);

    }

    /**
     * Builds one BarEntry per day, attaching the day's NoDataValueDao as entry data. It then
     * either updates an existing data set or creates one, choosing colors from the value range and
     * installing the leak renderer when needed.
     */
    private void setYearChartData(int startYear, int endYear, BarChart barChart, ArrayList<NoDataValueDao> noOfGrid, boolean isLeak, List<String> datesAll, String metersQuery, float maxValue, float minValue) {

        ArrayList<BarEntry> values = new ArrayList<>();
        List<Integer> colorListTemp = new ArrayList<>();
        int colorPrimary = context.getResources().getColor(R.color.colorPrimary);
        int colorAccent = context.getResources().getColor(R.color.orange);

        String valueString;

        if (maxValue == 0 && minValue <= 0) {
            maxValue = 1;
        }

        // valueString holds 1% of the maximum as text; with maxValue 200 it is 2.0. Because a zero
        // maximum has already been raised to 1, the first branch runs only for a negative maximum.
        if (maxValue <= 0) {
            valueString = String.valueOf(0.01);
        } else {
            valueString = String.valueOf(maxValue * 0.01);
        }

        for (int i = 0; i < noOfGrid.size(); i++) {

            // A negative value is drawn as a short accent bar of 1% of the maximum, because the
            // axis starts at zero; its real value stays in the entry data.
            if (noOfGrid.get(i).getValue() < 0) {
                colorListTemp.add(colorAccent);
                BarEntry barEntry = new BarEntry(i, Float.parseFloat(valueString));
                barEntry.setData(noOfGrid.get(i));
                values.add(barEntry);
            } else if ((noOfGrid.get(i).getValue() == 0 || noOfGrid.get(i).getValue() < (maxValue * 0.01f)) && Util.checkIfFutureDate(datesAll.get(i).replace("'", "")) && !noOfGrid.get(i).isAddedManually()) {

                colorListTemp.add(colorPrimary);
                BarEntry barEntry = new BarEntry(i, 0.01f * maxValue);
                barEntry.setData(noOfGrid.get(i));
                values.add(barEntry);
            } else {

                colorListTemp.add(colorPrimary);
                BarEntry barEntry = new BarEntry(i, noOfGrid.get(i).getValue());
                barEntry.setData(noOfGrid.get(i));
                values.add(barEntry);
            }

        }

        BarDataSet averageSet2;

        // Runs only while the chart still holds data; the bind path clears the chart first, so
        // binding uses the else branch.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            averageSet2 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            averageSet2.setValues(values);

            // The leak renderer gets the red dot bitmap, the month's dates and the meter query; it
            // is installed only when the month has a leak and a positive maximum.
            if (isLeak && maxValue > 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.dot_red);
                barChart.setRenderer(new LeakImageChartRendererMonth(barChart, barChart.getAnimator(), barChart.getViewPortHandler(), bitmap, datesAll, metersQuery));
            }

            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            averageSet2 = new BarDataSet(values, "");
            averageSet2.setDrawIcons(false);

            // A non-positive maximum makes every bar accent and a non-negative minimum makes every
            // bar primary; both give a one-element color list. Only a mix of signs uses the
            // per-bar list, with a transparent highlight.
            if (maxValue <= 0) {
                averageSet2.setColor(colorAccent);
                averageSet2.setHighLightColor(colorAccent);
            } else if (minValue >= 0) {
                averageSet2.setColor(colorPrimary);
                averageSet2.setHighLightColor(colorPrimary);
            } else {
                averageSet2.setColors(colorListTemp);
                averageSet2.setHighLightColor(Color.TRANSPARENT);
                averageSet2.setHighLightAlpha(0);

            }


            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(averageSet2);

            BarData data = new BarData(dataSets);
            // Value labels are sized zero so no numbers are drawn on the bars, and a width of 0.7
            // leaves gaps between days.
            data.setValueTextSize(0f);

            data.setBarWidth(0.7f);

            if (isLeak && maxValue > 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.dot_red);
                barChart.setRenderer(new LeakImageChartRendererMonth(barChart, barChart.getAnimator(), barChart.getViewPortHandler(), bitmap, datesAll, metersQuery));
            }

            barChart.setData(data);
        }

    }

    /**
     * Requests consumption for every meter in parallel over the chosen date range and hands the
     * combined responses to onReadingsZipped. The many view arguments are passed on, so the loader
     * can fill this row once the data arrives.
     */
    public void getReadingOf35days(ImageView imvLeak, TextView txtLeakValue, View llLeak, View viewLine, TextView txtLeakValue2, int position, GifTextView progressGif, int year, TextView txtDate, TextView txtUnit, TextView txtLeakUnit, int months, TextView tvmonth, TextView tvend, TextView txtTotalUsage, View llUsage, BarChart chart, String username, String password, String timeZone, String fromd, String tod, String interval) {

        // Toggles the loading animation: if it is already showing, it is hidden and the chart is
        // shown; otherwise the animation is shown.
        if (progressGif.isShown()) {
            progressGif.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);

        } else {
            progressGif.setVisibility(View.VISIBLE);
        }

        // If reading the meters throws, the error is logged, the list stays empty and no request
        // is built.
        ArrayList<String> filtered_meter = new ArrayList<String>();
        try {
            filtered_meter = DbManagerTM.getMeterData();
        } catch (Exception ex) {
            Log.v("ANR_issue", ex.toString());

        }
        String fromdate = null;
        String todate = null;

        // Without both bounds, the range is the last 35 days in the given time zone. With two
        // yyyy-MM-dd bounds only their years are kept, so the range runs from the start of the
        // first year to the end of the last year.
        if (fromd == null || tod == null) {

            fromdate = Util.getOldDate(timeZone, 35, "yyyy-MM-dd").toString();
            todate = Util.getCurrentDateTimeByTimezone(timeZone, "yyyy-MM-dd").toString();
        } else {
            if (fromd.length() == 10 & tod.length() == 10) {
                fromdate = fromd.substring(0, 5) + "01-01";
                todate = tod.substring(0, 5) + "12-31";

            }
        }

        // A new Retrofit client is built on every call, with RxJava 2 call adapters, Gson
        // conversion and the base URL currently stored in preferences.
        APIInterface apiInterface = new Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).baseUrl(WaterPreferences.getCurrentBaseUrl()).build().create(APIInterface.class);

        List<Observable<?>> observables = new ArrayList<>();


        WaterPreferences.getAggregation();
        String readingUnit = WaterPreferences.getReadingUnit();

        String url;
        // One consumption request per meter, carrying the current authorization token, the date
        // range, the aggregation interval and the reading unit from preferences. Each request runs
        // on its own new thread and delivers on the main thread.
        for (int i = 0; i < filtered_meter.size(); i++) {
            url = "v1/meters/" + filtered_meter.get(i) + "/consumption?startDate=" + fromdate + "&endDate=" + todate + "&aggregation=" + interval + "&unit=" + readingUnit;
            String token = Util.getAuthorization();
            Observable<?> reading1 = apiInterface.getReadingDetails1(token, url);

            reading1 = reading1.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
            observables.add(reading1);
        }


        ArrayList<String> meters = filtered_meter;
        // zip waits until every meter's request has emitted and passes the responses in meter
        // order. An error in any request skips the loader, logs the message and hides the progress
        // animation.
        Observable.zip(
                observables,
                (Function<Object[], Object>) o -> {
                    return onReadingsZipped(chart, meters, fromd, txtDate, progressGif, tod, tvmonth, months, tvend, txtTotalUsage, txtUnit, txtLeakUnit, llLeak, viewLine, position, txtLeakValue2, txtLeakValue, llUsage, year, o);
                })
                .subscribe(o1 -> {
                            Log.d("water_o", o1.toString());

                        }
                        , e -> {

                            Log.d("water_e", String.valueOf(e.getMessage()));
                            progressGif.setVisibility(View.GONE);

                        });


    }

    /**
     * Runs as the zip function and only starts the loader thread. It returns a new Object because
     * RxJava 2 does not accept null from a zip function.
     */
    public Object onReadingsZipped(BarChart chart, ArrayList<String> filtered_meter, String finalFromdate, TextView txtDate, GifTextView progressGif, String todate, TextView tvmonth, int months, TextView tvend, TextView txtTotalUsage, TextView txtUnit, TextView txtLeakUnit, View llLeak, View viewLine, int position, TextView txtLeakValue2, TextView txtLeakValue, View llUsage, int year, Object[] readingMeters) throws Exception {


        try {

            // Passed to the loader as a one-element array holding zero.
            final int[] start = {0};

            chart.setVisibility(View.VISIBLE);
            // the zipped readings are processed off the main thread
            Thread thread = new Thread(new MonthReadingsLoader(this, filtered_meter, readingMeters, start, finalFromdate, txtDate, progressGif, chart, todate, tvmonth, months, tvend, txtTotalUsage, txtUnit, txtLeakUnit, llLeak, viewLine, position, txtLeakValue2, txtLeakValue, llUsage, year));
            thread.start();


        } catch (Exception e) {
            e.printStackTrace();
            // If starting the thread fails, the progress animation is hidden so the row does not
            // keep spinning.
            progressGif.setVisibility(View.GONE);

        }

        return new Object();
    }

    /**
     * Synchronized on the adapter, so only one row at a time enters the call that starts token
     * validation. In the callback the progress animation is hidden first; on success the same
     * month request as the direct path runs, and otherwise the row stays without data.
     */
    public synchronized void getBeaconWebToken(int position, MyViewHolder holder, String username, String password, String timezone) {

        TokenValidation.tokenValidation((isverified, token, errormsg) -> {

            holder.progressGif.setVisibility(View.GONE);

            if (isverified) {
                getReadingOf35days(holder.imvLeak, holder.txtLeakValue, holder.llLeak, holder.viewLine, holder.txtLeakValue, position, holder.progressGif, Util.getYearWithPosition(position), holder.txtDate, holder.txtUnit, holder.txtLeakUnit, Util.getMonthWithPosition(position), holder.tvmonth, holder.tvend, holder.txtTotalUsage, holder.llUsage, holder.chart, WaterPreferences.getUsername(), WaterPreferences.getPassword(), WaterPreferences.getTimeZone(), Util.getFirstDateOfCurrentMonth(Util.getYearWithPosition(position), Util.getMonthWithPosition(position)), Util.getLastDateOfCurrentMonth(Util.getYearWithPosition(position), Util.getMonthWithPosition(position)), "day");
            }
        });

    }

    /**
     * Looks up the row's views once, then applies the start label, layout direction and font when
     * the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtstartDate;
        private final BarChart chart;
        private final TextView txtLeakUnit;
        private final TextView txtTotalUsage;
        private final TextView txtLeakValue;
        private final TextView txtDate;
        private final TextView txtUnit;
        ImageView imvLeak;
        private final TextView tvmonth;
        private final TextView tvend;
        View viewLine;
        GifTextView progressGif;
        View llUsage, llLeak;
        LinearLayout llwaterUsage;


        public MyViewHolder(View itemView) {
            super(itemView);

            chart = itemView.findViewById(R.id.chart_all_years);
            txtTotalUsage = itemView.findViewById(R.id.txtTotalUsageMonth);
            txtLeakUnit = itemView.findViewById(R.id.txtLeakUnit);
            tvend = itemView.findViewById(R.id.tvend);
            txtstartDate = itemView.findViewById(R.id.txtstartDate);
            tvmonth = itemView.findViewById(R.id.tvmonth);
            progressGif = itemView.findViewById(R.id.progressGif);
            txtUnit = itemView.findViewById(R.id.txtUnit);
            txtDate = itemView.findViewById(R.id.txtDateMonth);
            llLeak = itemView.findViewById(R.id.llLeaks);
            llUsage = itemView.findViewById(R.id.llUsage);
            txtLeakValue = itemView.findViewById(R.id.txtLeakValue);
            viewLine = itemView.findViewById(R.id.viewLine);
            imvLeak = itemView.findViewById(R.id.imvLeak);
            llwaterUsage = itemView.findViewById(R.id.llGallons);

            // The start label is fixed, while the end label is set per bind to the month's day
            // count.
            txtstartDate.setText(Env.appContext.getResources().getString(R.string.One_text));

            // The usage block and header date follow the direction reported by Util, so digits and
            // units line up in right-to-left layouts.
            if (Util.getLayoutDirection(Env.appContext) == View.LAYOUT_DIRECTION_RTL) {
                llwaterUsage.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                txtDate.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                llwaterUsage.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                txtDate.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            // When the default locale is Arabic, a bundled font from assets is applied to the
            // usage, leak, unit, date and range texts.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {

                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/mada_medium.ttf");
                txtTotalUsage.setTypeface(typeface);
                txtLeakValue.setTypeface(typeface);
                txtDate.setTypeface(typeface);
                txtLeakUnit.setTypeface(typeface);
                txtUnit.setTypeface(typeface);
                txtstartDate.setTypeface(typeface);
                tvend.setTypeface(typeface);
                tvmonth.setTypeface(typeface);
            }

            // Together with one view type per position, this keeps each holder tied to the row it
            // was created for, so its chart listener's captured state is never reused for another
            // month.
            setIsRecyclable(false);

        }
    }

}
