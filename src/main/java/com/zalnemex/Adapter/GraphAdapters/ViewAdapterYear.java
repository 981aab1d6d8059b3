/*
 * Shows one page per year in a RecyclerView, each with a monthly consumption BarChart, a total and
 * a date label. onBindViewHolder reads the year's monthly rows for all meters from the local
 * Reading table through dataArrayList and pads them to noOfGrid slots with updateReadingDataList.
 * getTotalUsage then sums them and also fills the shared graphValues field, and setYearAdapter and
 * setYearChartData draw the bars from it. For position 0, or a year with no stored rows, it
 * instead checks the token in getBeaconWebToken and calls getReadingOf35days, which requests every
 * meter's consumption and, once all replies are in, rebuilds the page the same way. Tapping a bar
 * shows that month's value, stores the month as the global date selection and greys the other
 * bars; clearing the selection restores the year view.
 */
package com.zalnemex.Adapter.GraphAdapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.DAO.ReadingData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Model.TokenValidation;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.ResponseConverter;
import com.zalnemex.Utility.Util;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.internal.LinkedTreeMap;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifTextView;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A page's position is turned into its year with Util.getYearWithPositionSerial, both when reading
 * local rows and when requesting them.
 */
public class ViewAdapterYear extends RecyclerView.Adapter<ViewAdapterYear.MyViewHolder> {
    /**
     * Attached to txtTotalUsage and txtDate of each page; txtTotalUsage also carries its position
     * under the R.string.position tag, so the listener can read which year the tapped view belongs
     * to.
     */
    View.OnClickListener onClickListener;

    Context context;
    /**
     * Returned by getItemCount as the number of year pages.
     */
    int mindate;
    /**
     * Slot count that updateReadingDataList pads a year to when it has fewer rows than this.
     */
    private int noOfGrid;

    private APIInterface apiInterface;
int counter=0;
    /**
     * Colour of a single-colour bar set, saved when a bar is tapped and put back by
     * onNothingSelected; it is an adapter field, so every page's listener reads and writes the
     * same value.
     */
    int newColor = 0;
    public ViewAdapterYear(int minDate, List<String> list, Context context, int noOfGrid, View.OnClickListener onClickListener1) {
        this.context = context;
        this.noOfGrid = noOfGrid;

        this.onClickListener = onClickListener1;
        this.mindate = minDate;

    }

    @NonNull
    @Override
    public ViewAdapterYear.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.year, parent, false);

        return new ViewAdapterYear.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewAdapterYear.MyViewHolder holder, final int position) {
        // The result of Util.addQuote is spliced into the IN (...) clause of the query in
        // dataArrayList, so these meter IDs decide which rows are read.
        ArrayList<String> dummyMeter = DbManagerTM.getMeterData();
        ArrayList<ReadingData> readingDatas = dataArrayList("" + Util.getYearWithPositionSerial(position), "month", Util.addQuote(dummyMeter));

        // Position 0 never takes this branch, so the first page is always loaded from the server
        // when online, as is any year with no stored rows.
        if (position > 0 && readingDatas.size() > 0) {
            // graphValues is replaced before getTotalUsage appends to it and cleared once the
            // chart is built, so each page starts from an empty list.
            graphValues = new ArrayList<>();
            // updateReadingDataList refills and returns the same list object, so readingData and
            // readingDatas are the same padded rows from here on.
            ArrayList<ReadingData> readingData = updateReadingDataList(readingDatas);
            float finalTotalUsage = getTotalUsage(readingData);
            // The total is converted by Util.convertFromGallons2 for the volume option stored in
            // WaterPreferences before it is shown, and the unit label below uses the same option.
            holder.txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), finalTotalUsage, null)));
            // The position tag lets the click listener tell which year's total was tapped.
            holder.txtTotalUsage.setTag(R.string.position, position);
            holder.txtTotalUsage.setOnClickListener(onClickListener);
            holder.chart.setVisibility(View.VISIBLE);
            holder.txtUnit.setText(Util.checkUnit(WaterPreferences.getCheckRbVolume()));
            holder.txtDate.setOnClickListener(onClickListener);
            SpannableStringBuilder span = Util.numericConversionToArabic("" + Util.getYearWithPositionSerial(position));

            holder.txtDate.setText(span);

            setYearAdapter(holder.chart, graphValues, readingDatas);

            graphValues.clear();

            // colorListTemp records each bar's colour before a selection greys them, coded 1 for
            // blue, -1 for orange and 0 for anything else; both callbacks of this page share it.
            List<Integer> colorListTemp = new ArrayList<>();
            int bluee = context.getResources().getColor(R.color.colorPrimary);
            int orangee = context.getResources().getColor(R.color.orange);
            int gery = context.getResources().getColor(R.color.light_dark_grey);

            // on bar tapping
            holder.chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                // Runs on each tap of a bar. The entry's y is the drawn height, which
                // setYearChartData may have raised, so the real monthly value is read from the
                // entry's data object.
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    BarData barData = holder.chart.getData();
                    IBarDataSet barDataSet = barData.getDataSetByIndex(0);
                    List<Integer> colorListGlobal = barDataSet.getColors();

                    // moving data from temporary to global
                    if (colorListTemp.size() > 0) {
                        // The previous selection is undone first: each saved code is turned back
                        // into its colour, then the record is cleared so this tap can rebuild it.
                        for (int i = 0; i < colorListTemp.size(); i++) {
                            if (colorListTemp.get(i) == 1) {
                                colorListGlobal.set(i, bluee);
                            } else if (colorListTemp.get(i) == -1) {
                                colorListGlobal.set(i, orangee);
                            } else {
                                colorListGlobal.set(i, gery);
                            }
                        }
                        holder.chart.invalidate();
                        colorListTemp.clear();
                    }

                    // A null entry only restores the colours and stops.
                    if (e == null) {
                        return;
                    }

                    float x = e.getX();
                    // Example: a negative month drawn as an orange bar 2 high still reports its
                    // real value, such as -5, here and in the total text.
                    float y = ((Float) e.getData()).floatValue();
                    holder.txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), ((Float) e.getData()).floatValue(), null)));
                    holder.txtTotalUsage.setTextColor(context.getResources().getColor(R.color.colorPrimary));


                    // x is the bar index, which matches the index in the padded list; the guard
                    // skips the date text and stored selection when the tap falls outside it.
                    if ((int) x < readingData.size()) {
                        // Dates are in yyyy-MM form, as the padding code parses them, so
                        // substring(5) is the month number: a date ending in -04 gives "04", then
                        // 4, then Util.getYearMonth(3), and split("-")[0] gives the year part.
                        String monthString = readingData.get((int) x).date.substring(5);
                        int monthInt = Integer.parseInt(monthString);
                        String monthName = Util.getYearMonth(monthInt - 1);
                        String year = readingData.get((int) x).date.split("-")[0];


                        holder.txtDate.setText(monthName + " " +  Util.numericConversionToArabic(year));
                        // The chosen month is saved as the global date selection and persisted at
                        // once with savePreferencese; onNothingSelected resets it to an empty
                        // string.
                        WaterPreferences.setGlobalDateSelection(readingData.get((int) x).date);

                        WaterPreferences.savePreferencese();
                    }

                    Log.i("y ", "" + y);

                    // One colour means setYearChartData gave the set a single colour (no month
                    // below zero, or the largest value at or below zero), so the whole set is
                    // greyed rather than single bars.
                    if (colorListGlobal.size() == 1) {


                        // With one colour both paths read index 0; it is saved in newColor unless
                        // it is already grey, so tapping again keeps the original colour.
                        if (colorListGlobal.size() <= (int) x) {
                            if (colorListGlobal.get(0) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey)) {
                                newColor = colorListGlobal.get((0));
                            }
                        } else {
                            if (colorListGlobal.get((int) x) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey)) {
                                newColor = colorListGlobal.get(((int) x));
                            }
                        }
                        colorListGlobal.set(0, Env.currentActivity.getResources().getColor(R.color.light_dark_grey));
                        holder.chart.invalidate();
                    } else {

                        // With per-bar colours, each bar's colour is coded into colorListTemp in
                        // index order, since the list is empty at this point, and the blue or
                        // orange bars are greyed.
                        for (int i = 0; i < colorListGlobal.size(); i++) {
                            if (colorListGlobal.get(i).intValue() == bluee) {
                                colorListTemp.add(i, 1);
                                colorListGlobal.set(i, gery);
                            } else if (colorListGlobal.get(i).intValue() == orangee) {
                                colorListTemp.add(i, -1);
                                colorListGlobal.set(i, gery);
                            } else {
                                colorListTemp.add(i, 0);
                            }
                        }
                        // The tapped bar then takes the colour of its real value's sign: blue for
                        // zero or more, orange below zero.
                        if (y >= 0) {
                            colorListGlobal.set((int) x, bluee);
                        } else {
                            colorListGlobal.set((int) x, orangee);
                        }
                        holder.chart.invalidate();
                    }


                    // Content descriptions are rebuilt from the texts just set, so screen readers
                    // announce the selected month and amount, and the chart sends an
                    // accessibility-focused event.
                    holder.txtDate.setContentDescription(holder.txtDate.getText().toString());
                    String llUsageDesc = holder.txtTotalUsage.getText().toString() + " " + holder.txtUnit.getText().toString();
                    holder.llUsage.setContentDescription(llUsageDesc);
                    holder.chart.setContentDescription(context.getString(R.string.Acc_hint_selected) + " " + holder.txtDate.getText().toString() + " " + llUsageDesc);
                    holder.chart.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

                }

                // Runs when the highlight is cleared. It restores the year's total, unit, year
                // label and black text colour, and empties the stored date selection.
                @Override
                public void onNothingSelected() {
                    holder.txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), finalTotalUsage, null)));
                    holder.txtUnit.setText(Util.checkUnit(WaterPreferences.getCheckRbVolume()));

                    WaterPreferences.setGlobalDateSelection("");
                    WaterPreferences.savePreferencese();
                    holder.txtDate.setText(Util.numericConversionToArabic("" + Util.getYearWithPositionSerial(position)));
                    holder.txtTotalUsage.setTextColor(context.getResources().getColor(R.color.color_text_black));


                    BarData barData = holder.chart.getData();
                    IBarDataSet barDataSet = barData.getDataSetByIndex(0);
                    List<Integer> colorListGlobal = barDataSet.getColors();
                    // A single-colour set gets back the colour saved in newColor; when newColor is
                    // 0 the coded list is replayed instead. colorListTemp is not cleared here; the
                    // next tap restores from it and then clears it.
                    if (colorListGlobal.size() == 1 && newColor != 0) {
                        colorListGlobal.set(0, newColor);
                        holder.chart.invalidate();
                    } else {
                        for (int i = 0; i < colorListTemp.size(); i++) {
                            if (colorListTemp.get(i) == 1) {
                                colorListGlobal.set(i, bluee);
                            } else if (colorListTemp.get(i) == -1) {
                                colorListGlobal.set(i, orangee);
                            } else {
                                colorListGlobal.set(i, gery);
                            }
                        }

                        holder.chart.invalidate();
                    }
                    if (position == 0) {
                        holder.txtDate.setContentDescription(String.format(context.getString(R.string.Acc_hint_view_swipe_graph), holder.txtDate.getText().toString()));
                    } else {
                        holder.txtDate.setContentDescription(holder.txtDate.getText().toString());
                    }
                    holder.chart.setContentDescription("");
                    holder.llUsage.setContentDescription(holder.txtTotalUsage.getText().toString() + " " + holder.txtUnit.getText().toString());
                }

            });

            if (position == 0) {
                holder.txtDate.setContentDescription(String.format(context.getString(R.string.Acc_hint_view_swipe_graph), holder.txtDate.getText().toString()));
            } else {
                holder.txtDate.setContentDescription(holder.txtDate.getText().toString());
            }
            holder.llUsage.setContentDescription(holder.txtTotalUsage.getText().toString() + " " + holder.txtUnit.getText().toString());
        } else {
            // When Util.isDeviceOnline returns false nothing further is done for this page.
            if (Util.isDeviceOnline(true, context)) {

                // The progress view is shown before the token check; getBeaconWebToken hides it
                // again in its callback.
                holder.progressGif.setVisibility(View.VISIBLE);
                getBeaconWebToken(position, holder, WaterPreferences.getUsername(), WaterPreferences.getPassword(), null);
            }

        }
    }

    /**
     * One page per year, counted by the minDate passed to the constructor.
     */
    @Override
    public int getItemCount() {
        return mindate;

    }

    /**
     * Sets up the BarChart for one year. It scales the left axis to the values, builds the entries
     * through setYearChartData, and turns off axes, grid, borders, description and legend while
     * keeping tap highlighting.
     */
    private void setYearAdapter(BarChart chart,
                                ArrayList<Float> yTemp, ArrayList<ReadingData> readingDatas) {
        ArrayList<String> xAxisLabel = new ArrayList<>();
        // Twelve copies of the twelve month initials give 144 labels, so the formatter can index
        // any x up to 143; the x axis is disabled below, so they are not drawn.
        for (int i = 0; i < 12; i++) {
            xAxisLabel.add("J");
            xAxisLabel.add("F");
            xAxisLabel.add("M");
            xAxisLabel.add("A");
            xAxisLabel.add("M");
            xAxisLabel.add("J");
            xAxisLabel.add("J");
            xAxisLabel.add("A");
            xAxisLabel.add("S");
            xAxisLabel.add("O");
            xAxisLabel.add("N");
            xAxisLabel.add("D");

        }
        chart.animateXY(1000, 1000);
        float max = 0;
        float min = 0;
        // Example: values [-2, 5, 10] give max 10, so the axis top is 10. All zeros or an empty
        // list give max 1, and all-negative values such as [-3, -1] give max -1, so the top falls
        // back to 1.
        if (yTemp.size() > 0) {
            max = (float) Collections.max(yTemp);
            min = (float) Collections.min(yTemp);
        }
        if (max == 0 && min == 0)
            max = 1;

        if (max <= 0) {
            chart.getAxisLeft().setAxisMaximum(1);
        } else {
            chart.getAxisLeft().setAxisMaximum(max);
        }
        // The bottom is pinned at 0; negative months are drawn as short positive bars in
        // setYearChartData, so no bar extends below it.
        chart.getAxisLeft().setAxisMinValue(0);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getXAxis().setDrawLabels(true);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);

        setYearChartData(0, 0, chart, yTemp, readingDatas);
        XAxis xAxis = chart.getXAxis(); // hide values on x axis
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is cast to an index into xAxisLabel.
                return xAxisLabel.get((int) value);

            }
        });
        xAxis.setEnabled(false);
        xAxis.setLabelCount(12, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);


        chart.getAxisRight().setEnabled(false);
        chart.setDrawBorders(false);
        chart.setDrawGridBackground(false);
        Legend l = chart.getLegend();
        l.setEnabled(true);

        // hide description
        Description description = chart.getDescription();
        description.setEnabled(false);
        // Tapping highlights a bar, which fires the selection listener set after this call;
        // dragging, scaling and pinch zoom are off.
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setAutoScaleMinMaxEnabled(true);
        // The legend is styled and then disabled at the end, so it is not shown.
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);

        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);
        legend.setEnabled(false);
    }

    /**
     * Turns each monthly value into a BarEntry at its index and picks the bar colours. The real
     * value is always kept as the entry's data, while the drawn height may be raised to a small
     * minimum.
     */
    private void setYearChartData(int start, int end, BarChart chart,
                                  ArrayList<Float> yTemp, ArrayList<ReadingData> readingDatas) {
        ArrayList<BarEntry> values = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        int bluee = context.getResources().getColor(R.color.colorPrimary);
        int orangee = context.getResources().getColor(R.color.orange);
        float max = 0;
        float min = 0;
        if (yTemp.size() > 0) {
            max = (float) Collections.max(yTemp);
            min = (float) Collections.min(yTemp);
        }
        if (max == 0 && min == 0)
            max = 1;
        for (int i = 0; i < yTemp.size(); i++) {

            //minimum bar and dont set min 0 for sec chart both are as same
            float mini;
            // mini is 1% of the year's largest value, or 0.01 when that is zero or less; max *
            // 0.010 is a double, so it is turned into a float through a string. Example: max 200
            // gives mini 2.0.
            if (max <= 0)
                mini = Float.parseFloat(String.valueOf(0.01));
            else
                mini = Float.parseFloat(String.valueOf(max * 0.010));


            //setting data
            if (yTemp.get(i) < 0) {
                // A negative month is drawn orange at height mini with its real value as data; for
                // example -5 with max 200 draws a bar 2 high.
                colorList.add(orangee);
                BarEntry barEntry = new BarEntry(i, Float.parseFloat(String.valueOf(mini)));
                barEntry.setData(yTemp.get(i));
                values.add(barEntry);
            } else {
                // Values from zero up to just under 1% of max are raised to 1% of max when
                // Util.checkIfFutureDate returns true for the month's date plus "-01". Otherwise
                // they keep their real height, so 1 with max 200 stays 1 high.
                if (yTemp.get(i) == 0 || (yTemp.get(i) < (max * 0.010f))) {
                    // readingDatas must have a row for every value; both callers pass the padded
                    // list that graphValues was built from, so the indexes line up.
                    if (Util.checkIfFutureDate(readingDatas.get(i).date + "-01".replace("'", ""))) {
                        colorList.add(bluee);
                        BarEntry barEntry = new BarEntry(i, (max * 0.010f));
                        barEntry.setData(yTemp.get(i));
                        values.add(barEntry);
                    } else {

                        colorList.add(bluee);
                        BarEntry barEntry = new BarEntry(i,
                                yTemp.get(i));
                        barEntry.setData(yTemp.get(i));
                        values.add(barEntry);
                    }
                } else {
                    colorList.add(bluee);
                    BarEntry barEntry = new BarEntry(i,
                            yTemp.get(i));
                    barEntry.setData(yTemp.get(i));
                    values.add(barEntry);
                }
            }

        }

        // If the chart already holds a data set, only its entries are replaced and its colours
        // stay as they were; otherwise a new set is built with colours chosen below.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            BarDataSet set = new BarDataSet(values, "");
            set.setDrawIcons(false);
            // A year whose largest value is zero or less gets one orange colour, and one with no
            // negative month gets one blue colour. A mixed year gets the per-bar colorList with an
            // invisible highlight, so the tapped bar shows only the colour the selection listener
            // gives it.
            if (max <= 0) {
                set.setColor(orangee);
                set.setHighLightColor(orangee);
            } else {
                if (min >= 0) {
                    set.setColor(bluee);
                    set.setHighLightColor(bluee);
                } else {
                    set.setColors(colorList);
                    set.setHighLightColor(Color.TRANSPARENT);
                    set.setHighLightAlpha(0);
                }
            }

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            BarData data = new BarData(dataSets);
            // Value text size 0 keeps numbers off the bars, and each bar takes 0.7 of its one-unit
            // slot.
            data.setValueTextSize(0f);
            data.setBarWidth(0.7f);
            chart.setData(data);
        }

    }

    /**
     * Fetches the year's monthly consumption for every meter, waits for all replies, then rebuilds
     * the page from the local Reading table and attaches a YearChartSelectionListener.
     */
    public void getReadingOf35days(String year, int position, GifTextView progressGif, TextView txtDate, TextView txtUnit, TextView txtTotalUsage, View llUsage, BarChart chart, String name, String password, String timeZone, String fromDate, String toDate, String aggregation) {
        // Flips progress and chart visibility. Coming from getBeaconWebToken the progress view is
        // hidden, so here it is shown and the chart hidden until the replies arrive.
        if (progressGif.isShown()) {
            progressGif.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
        } else {
            progressGif.setVisibility(View.VISIBLE);

            chart.setVisibility(View.GONE);
        }


        ArrayList<String> dummyMeter = DbManagerTM.getMeterData();
        String etartDate;
        String endDate;

        // With both dates given, the request starts at a fixed early date and ends at toDate.
        // Otherwise it covers the 35 days up to today in timeZone, formatted yyyy-MM-dd.
        if (fromDate != null && toDate != null) {
            etartDate = "1969-01-01";
            endDate = toDate;
        } else {
            etartDate = Util.getOldDate(timeZone, 35, "yyyy-MM-dd").toString();
            endDate = Util.getCurrentDateTimeByTimezone(timeZone, "yyyy-MM-dd").toString();
        }

        // A new Retrofit client is built on each call against the base URL in WaterPreferences,
        // with Gson for bodies and RxJava2 for Observable results.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(WaterPreferences.getCurrentBaseUrl())
                .build();
        APIInterface apiInterface = retrofit.create(APIInterface.class);

        List<Observable<Object>> requests = new ArrayList<>();
        WaterPreferences.getAggregation();
        String readingUnit = WaterPreferences.getReadingUnit();

        // One request per meter, with the meter ID, dates, aggregation and reading unit written
        // into the relative path and query string. Each request runs on its own new thread and
        // delivers on the main thread.
        for (int i = 0; i < dummyMeter.size(); i++) {
            String Url = "v1/meters/" + dummyMeter.get(i) + "/consumption?startDate=" + etartDate + "&endDate=" + endDate + "&aggregation=" + aggregation + "&unit=" + readingUnit;
            Observable<Object> observable = apiInterface.getReadingDetails1(Util.getAuthorization(), Url)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            requests.add(observable);
        }
        // zip waits until every meter's request has emitted, then calls the function once with the
        // replies in request order. Every source is observed on the main thread, so the views can
        // be touched inside it. An error from any request skips the function and goes to the error
        // handler.
        Observable.zip(
                requests,
                (Object[] responses) ->

                {
                    try {
                        int count = 0;
                        chart.setVisibility(View.VISIBLE);
                        for (int i = 0; i < dummyMeter.size(); i++) {
                            // Each reply arrives as Gson's LinkedTreeMap and is passed to
                            // ResponseConverter; count walks the replies in the same order as
                            // dummyMeter.
                            LinkedTreeMap<String, Object> tree = (LinkedTreeMap<String, Object>) responses[count];
                            ResponseConverter.convertReadingDataResponse(tree, false);
                            count++;
                        }
                        if (progressGif.isShown()) {
                            progressGif.setVisibility(View.GONE);
                            chart.setVisibility(View.VISIBLE);
                        }
                        txtDate.setOnClickListener(onClickListener);

                        // The year is then read back from the local Reading table and goes through
                        // the same padding, total and chart steps as onBindViewHolder, including
                        // replacing and clearing graphValues.
                        ArrayList<ReadingData> readingData = dataArrayList("" + Util.getYearWithPositionSerial(position), "month", Util.addQuote(dummyMeter));
                        graphValues = new ArrayList<>();
                        readingData = updateReadingDataList(readingData);
                        float finalTotalUsage = getTotalUsage(readingData);
                        txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), finalTotalUsage, null)));
                        txtUnit.setText(Util.checkUnit(WaterPreferences.getCheckRbVolume()));
                        txtDate.setOnClickListener(onClickListener);

                        // The label uses the year string passed in, not one worked out from
                        // position.
                        txtDate.setText(Util.numericConversionToArabic("" + year));

                        setYearAdapter(chart, graphValues, readingData);

                        graphValues.clear();

                        List<Integer> colorListTemp = new ArrayList<>();
                        int bluee = context.getResources().getColor(R.color.colorPrimary);
                        int orangee = context.getResources().getColor(R.color.orange);
                        int gery = context.getResources().getColor(R.color.light_dark_grey);

                        // on bar tapping
                        ArrayList<ReadingData> finalReadingData = readingData;
                        // Selection on this chart is handled by YearChartSelectionListener. It is
                        // given the adapter, the three colours, a fresh colour record, the views,
                        // the padded rows, the total and the position.
                        chart.setOnChartValueSelectedListener(new YearChartSelectionListener(this, chart, colorListTemp, bluee, orangee, gery,
                                txtTotalUsage, finalReadingData, txtDate, txtUnit, llUsage, finalTotalUsage, position));

                        if (position == 0) {
                            txtDate.setContentDescription(String.format(context.getString(R.string.Acc_hint_view_swipe_graph), txtDate.getText().toString()));
                        } else {
                            txtDate.setContentDescription(txtDate.getText().toString());
                        }
                        llUsage.setContentDescription(txtTotalUsage.getText().toString() + " " + txtUnit.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    return new Object();

                }

        ).subscribe(

                rObj -> Log.d("water", rObj.toString()),
                error -> {
                    // On a failed request the progress view is hidden and the chart shown again
                    // with whatever data it already held.
                    progressGif.setVisibility(View.GONE);
                    chart.setVisibility(View.VISIBLE);
                    Log.d("water", String.valueOf(error.getMessage()));
                }
        );
    }

    /**
     * Monthly values of the page being built: getTotalUsage appends to it and setYearAdapter reads
     * it. All pages share it, so both builders replace it before summing and clear it after
     * drawing.
     */
    ArrayList<Float> graphValues = new ArrayList<>();

    /**
     * Pads a year with fewer than noOfGrid rows to exactly noOfGrid. Slot i takes the row whose
     * month, per Util.getMonthFromDate, equals i, or else a new row valued "0" dated
     * Util.addMonthToYear(first row's date, i). Example: with noOfGrid 12 and rows only for slots
     * 0 and 2, twelve rows result, ten of them zero.
     */
    private ArrayList<ReadingData> updateReadingDataList(ArrayList<ReadingData> readingData) {
        // Empty input is returned as is, since the padding dates are built from the first row.
        if (readingData.isEmpty()) {
            return readingData;
        }

        ArrayList<ReadingData> arrayList = new ArrayList<>();
        if (readingData.size() < noOfGrid) {
            for (int i = 0; i < noOfGrid; i++) {
                boolean m = true;
                ReadingData readingData1 = null;
                // When two rows match the same slot, only the first one found is used.
                for (ReadingData readingData2 : readingData) {
                    if (Util.getMonthFromDate("yyyy-MM", readingData2.date) == i) {
                        readingData1 = readingData2;

                        m = false;
                        break;
                    }
                }
                if (m) {
                    readingData1 = new ReadingData();
                    readingData1.value = "0";
                    readingData1.date = Util.addMonthToYear("yyyy-MM", readingData.get(0).date, i);
                    arrayList.add(readingData1);

                } else {
                    try {
                        arrayList.add(readingData1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        readingData1 = new ReadingData();
                        readingData1.value = "0";
                        readingData1.date = Util.addMonthToYear("yyyy-MM", readingData.get(0).date, i);
                        arrayList.add(readingData1);
                    }

                }

            }
        } else {
            // A list that already has noOfGrid or more rows is copied unchanged.
            arrayList.addAll(readingData);
        }
        if (!arrayList.isEmpty()) {
            // The caller's list object is refilled, so every reference to it sees the padded rows.
            readingData.clear();
            readingData.addAll(arrayList);
        }
        return readingData;
    }

    /**
     * Adds each row's value both to graphValues and to the running total. Example: "10", "5.5",
     * "0" append 10, 5.5 and 0 and return 15.5. A value that Float.valueOf cannot parse throws
     * NumberFormatException.
     */
    private float getTotalUsage(ArrayList<ReadingData> readingDatas) {
        float totalUsage = 0;
        for (int j = 0; j < readingDatas.size(); j++) {
            graphValues.add(Float.valueOf(readingDatas.get(j).value));
            totalUsage = totalUsage + Float.valueOf(readingDatas.get(j).value);
        }
        return totalUsage;
    }

    /**
     * Reads Reading rows whose date contains yearWithSerialNumber and whose aggregation equals the
     * date argument, for the meters listed in s. s is inserted into the IN clause as given, and
     * rows that share a date with the entry just before them are summed into one.
     */
    public ArrayList<ReadingData> dataArrayList(String yearWithSerialNumber, String date, String s) {

        ArrayList<ReadingData> readinDatalList = new ArrayList<>();
        Cursor cursor;

        // Select All Query
        String selectQuery = "SELECT * FROM Reading WHERE date LIKE ? AND aggregation=? AND meterUUID IN (" + s + ")";
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        // The year and aggregation are bound as parameters. The LIKE pattern wraps the year in %,
        // so the year may appear anywhere in the date text.
        cursor = DatabaseMgr.sqLiteDb.rawQuery(selectQuery, new String[]{"%" + yearWithSerialNumber + "%", String.valueOf(date)});
        DatabaseMgr.sqLiteDb.endTransaction();

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ReadingData data = new ReadingData();
                        data.value = cursor.getString(cursor.getColumnIndex("value"));
                        data.date = cursor.getString(cursor.getColumnIndex("date"));

                        // A row is merged only into the last entry, so rows for one date from
                        // several meters combine when the cursor returns them next to each other.
                        // Example: month A valued 3, month A valued 4, then month B valued 1 give
                        // month A as "7.0" and month B as 1.
                        if (readinDatalList.isEmpty()) {
                            readinDatalList.add(data);
                        } else {
                            int index = readinDatalList.size() - 1;
                            if (readinDatalList.get(index).date.equalsIgnoreCase(data.date)) {
                                data.value = String.valueOf(Double.parseDouble(readinDatalList.get(index).value) + Double.parseDouble(data.value));
                                readinDatalList.set(index, data);
                            } else {
                                readinDatalList.add(data);
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // On any error the rows read so far are returned; the finally block closes the cursor
            // either way.
            e.printStackTrace();
        } finally {
            // Make sure to close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }
        return readinDatalList;
    }

    /**
     * Runs TokenValidation, and when its callback reports success loads the page's year through
     * getReadingOf35days. The dates come from Util.makeDummyDateStartFromGivenYear and
     * Util.makeDummyDateEndFromGivenYear, with month aggregation and credentials and time zone
     * from WaterPreferences.
     */
    public synchronized void getBeaconWebToken(
            int position, ViewAdapterYear.MyViewHolder viewHolder,
            String username, String password, String refresh_token) {

        TokenValidation.tokenValidation((result, res, statusCode) -> {
            // Hiding the progress view here means getReadingOf35days, which flips its visibility,
            // shows it again and hides the chart while the requests run; on a failed check it
            // simply stays hidden.
            viewHolder.progressGif.setVisibility(View.GONE);
            if (result) {
                getReadingOf35days("" + Util.getYearWithPositionSerial(position),
                        position,
                        viewHolder.progressGif,
                        viewHolder.txtDate,
                        viewHolder.txtUnit,
                        viewHolder.txtTotalUsage, viewHolder.llUsage,
                        viewHolder.chart,
                        WaterPreferences.getUsername(),
                        WaterPreferences.getPassword(),
                        WaterPreferences.getTimeZone(), Util.makeDummyDateStartFromGivenYear(Util.getYearWithPositionSerial(position))
                        , Util.makeDummyDateEndFromGivenYear(Util.getYearWithPositionSerial(position)), "month");

            }
        });
    }


    /**
     * Returning the position gives every year its own view type, so the shared pool does not hand
     * one year's holder to another position.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }


    /**
     * Holds one year page's views and sets the month initials, date layout direction and font
     * once, when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private BarChart chart;
        private TextView txtTotalUsage;
        private TextView txtDate, txtUnit;
        private GifTextView progressGif;
        private TextView txtJan, txtFeb, txtMar, txtApr, txtMay, txtJun, txtJul, txtAug, txtSep, txtOct, txtNov, txtDec;
        LinearLayout llUsage;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            chart = itemView.findViewById(R.id.chart_all_years);
            txtTotalUsage = itemView.findViewById(R.id.txtTotalUsageYear);
            llUsage = itemView.findViewById(R.id.llUsage);
            txtDate = itemView.findViewById(R.id.txtDateYear);
            progressGif = itemView.findViewById(R.id.progressGif);
            txtUnit = itemView.findViewById(R.id.txtUnit);

            txtJan = itemView.findViewById(R.id.txtJan);
            txtFeb = itemView.findViewById(R.id.txtFeb);
            txtMar = itemView.findViewById(R.id.txtMar);
            txtApr = itemView.findViewById(R.id.txtApr);
            txtMay = itemView.findViewById(R.id.txtMay);
            txtJun = itemView.findViewById(R.id.txtJun);
            txtJul = itemView.findViewById(R.id.txtJul);
            txtAug = itemView.findViewById(R.id.txtAug);
            txtSep = itemView.findViewById(R.id.txtSep);
            txtOct = itemView.findViewById(R.id.txtOct);
            txtNov = itemView.findViewById(R.id.txtNov);
            txtDec = itemView.findViewById(R.id.txtDec);

            // Each month label shows the first character of Util.getYearMonth for indices 0 to 11.
            txtJan.setText(Util.getYearMonth(0).charAt(0)+ "");
            txtFeb.setText(Util.getYearMonth(1).charAt(0)+ "");
            txtMar.setText(Util.getYearMonth(2).charAt(0)+ "");
            txtApr.setText(Util.getYearMonth(3).charAt(0)+ "");
            txtMay.setText(Util.getYearMonth(4).charAt(0)+ "");
            txtJun.setText(Util.getYearMonth(5).charAt(0)+ "");
            txtJul.setText(Util.getYearMonth(6).charAt(0)+ "");
            txtAug.setText(Util.getYearMonth(7).charAt(0)+ "");
            txtSep.setText(Util.getYearMonth(8).charAt(0)+ "");
            txtOct.setText(Util.getYearMonth(9).charAt(0)+ "");
            txtNov.setText(Util.getYearMonth(10).charAt(0)+ "");
            txtDec.setText(Util.getYearMonth(11).charAt(0)+ "");

           // txtDate follows the app's layout direction as returned by Util.getLayoutDirection,
           // right-to-left or left-to-right.
           if(Util.getLayoutDirection(Env.appContext)!= View.LAYOUT_DIRECTION_RTL){
               txtDate.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

           }else{
               txtDate.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

           }
            // Together with one view type per position, a non-recyclable holder stays with the
            // year it was first bound to.
            setIsRecyclable(false);

            // When the default locale's language is Arabic, the total, date, unit and month labels
            // use the font in fonts/mada_medium.ttf.
            if(Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
                Typeface font = Typeface.createFromAsset(Env.currentActivity.getAssets(), "fonts/mada_medium.ttf");
                txtTotalUsage.setTypeface(font);
                txtDate.setTypeface(font);
                txtUnit.setTypeface(font);
                txtJan.setTypeface(font);
                txtFeb.setTypeface(font);
                txtMar.setTypeface(font);
                txtApr.setTypeface(font);
                txtMay.setTypeface(font);
                txtJun.setTypeface(font);
                txtJul.setTypeface(font);
                txtAug.setTypeface(font);
                txtSep.setTypeface(font);
                txtOct.setTypeface(font);
                txtNov.setTypeface(font);
                txtDec.setTypeface(font);
            }

        }

    }
}
