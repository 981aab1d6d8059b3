/*
 * Shows one day of hourly consumption as a bar chart in a pager, with the page position counted in
 * days from START_DATE. bindValues reads the day's hourly rows from the local Reading table, sums
 * rows that share a timestamp across meters and pads them to the grid size. It draws them when the
 * day-hourly preference string marks every meter for that day. Otherwise, after token validation,
 * it requests the day once per meter, a worker thread stores and marks the answers, and
 * csvoperation rebinds on the main thread.
 */
package com.zalnemex.Fragments;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnemex.Activities.GraphActivity;
import com.zalnemex.DAO.ReadingData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Database.StoreReadingsData;
import com.zalnemex.Model.OverviewModel;
import com.zalnemex.Model.Readings;
import com.zalnemex.Model.TokenValidation;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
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
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;
import com.water.lib.view.AbstractFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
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
 * Pager page for a single day. onAttach checks that the host activity implements FragmentCallback,
 * and the accessibility helpers cast the host to GraphActivity.
 */
public class DayFragmentPager extends AbstractFragment implements View.OnClickListener {
    /**
     * Host activity, set in onAttach; it receives the page's date when the date label is clicked.
     */
    private FragmentCallback mCallback;
    /**
     * Subscription of the last zipped request set; onDestroyView disposes it so responses stop
     * reaching a destroyed view.
     */
    Disposable disposable;
    /**
     * One request per meter, rebuilt on each fetch and combined by Observable.zip.
     */
    List<Observable<?>> requests;
    View view;
    BarChart chart;
    TextView txtTotalUsage, txtUnit;
    TextView day_date;
    GifTextView progressGif;
    /**
     * Worker that stores API responses; it is started from the zip function so the database and
     * preference writes run off the main thread.
     */
    Thread thread;
    /**
     * Single bar color saved when a bar is selected in a one-color data set; 0 means nothing
     * saved, and onNothingSelected writes it back only when it is nonzero.
     */
    int newColor = 0;

    LinearLayout llUsage;
    private LinearLayout lldayTimeAM_PM;
    /**
     * Number of hourly bar slots the reading list is padded to.
     */
    int noOfGrid;
    String startDate;
    /**
     * Page index; getPreviousSevendDateString turns it into a date by counting days from
     * START_DATE.
     */
    int position;
    /**
     * Meter ids used both in the SQL IN list and in the API paths; if the arguments carry none,
     * they come from the selected meter list.
     */
    ArrayList<String> meterIds;
    /**
     * Only a default: getPreviousSevendDateString overwrites it each time it runs, and
     * getReadingOf35days reads it after that call.
     */
    String START_DATE = "2013-01-01";
    OverviewModel overviewModel = new OverviewModel();
    ArrayList<String> positionList = new ArrayList<>();
    /**
     * Built when the fragment object is created, so this instance keeps the base URL that
     * WaterPreferences held at that moment.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(WaterPreferences.getCurrentBaseUrl())
            .build();
    /**
     * Created again from retrofit on each call to getReadingOf35days.
     */
    APIInterface weatherService = null;
    private TextView tvAm, tvPm, tvNoon;

    /**
     * Packs the date, grid size, page position and meter ids into the arguments bundle that
     * onCreateViewPost reads.
     */
    public static DayFragmentPager newInstance(String date, int num, int position, ArrayList<String> meterIdss) {
        DayFragmentPager f = new DayFragmentPager();
        Bundle b = new Bundle();
        b.putInt("noOfGrid", num);
        b.putString("startDate", date);
        b.putInt("position", position);
        b.putStringArrayList("meterIds", meterIdss);
        f.setArguments(b);
        return f;
    }

    /**
     * Inflates the day layout, finds every view, applies layout direction and fonts, and takes in
     * the arguments. Only then does it call bindValues, which writes into the chart and text views
     * found here.
     */
    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.day_fragment_layout, container, false);
        chart = view.findViewById(R.id.dayBarChart);
        txtTotalUsage = view.findViewById(R.id.txtTotalUsage);
        llUsage = view.findViewById(R.id.llUsage);
        day_date = view.findViewById(R.id.day_date);
        progressGif = view.findViewById(R.id.progressGif);
        txtUnit = view.findViewById(R.id.txtUnit);
        tvAm = view.findViewById(R.id.txtAm);
        tvPm = view.findViewById(R.id.txtPm);
        tvNoon = view.findViewById(R.id.txtNoon);
        lldayTimeAM_PM = view.findViewById(R.id.lldayTimeAM_PM);
        // Only the date label follows the app's layout direction; the AM/PM row is left-to-right
        // in both cases.
        if (Util.getLayoutDirection(Env.appContext) != View.LAYOUT_DIRECTION_RTL) {
            day_date.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            lldayTimeAM_PM.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        } else {
            day_date.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            lldayTimeAM_PM.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // The fields are set only when startDate is present, and the bundle is then emptied. A
        // later view creation on this same instance therefore finds no startDate and keeps the
        // values set here.
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.getString("startDate") != null) {
                startDate = args.getString("startDate");
                noOfGrid = args.getInt("noOfGrid", 0);
                position = args.getInt("position", 0);
                meterIds = args.getStringArrayList("meterIds");
            }
            args.clear();
        }
        // For Arabic, the bundled Mada font is applied to every text on the page.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
            Typeface typeface = Typeface.createFromAsset(Env.currentActivity.getAssets(), "fonts/mada_medium.ttf");
            txtTotalUsage.setTypeface(typeface);
            day_date.setTypeface(typeface);
            txtUnit.setTypeface(typeface);
            tvAm.setTypeface(typeface);
            tvPm.setTypeface(typeface);
            tvNoon.setTypeface(typeface);
        }
        bindValues();

        return view;
    }

    /**
     * Moves accessibility focus to the date label. When the activity's tv1 tag holds another
     * page's position, the label is read as the plain date without the swipe hint.
     */
    public void setDateFocus() {
        if (getActivity() != null && day_date != null) {
            day_date.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            day_date.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            if (((GraphActivity) getActivity()).tv1 != null) {
                Object obj = ((GraphActivity) getActivity()).tv1.getTag();
                if (obj instanceof Integer) {
                    if (((Integer) obj) != position) {
                        day_date.setContentDescription(day_date.getText().toString());
                    }
                }
            }

        }
    }
    /**
     * tv1's tag records which page owns the swipe hint. If another position holds it, this page's
     * date is read plainly. If no page or this page holds it, the date gets the swipe-graph hint
     * and this position claims the tag.
     */
    final void setDateDesc() {
        if (getActivity() != null) {
            if (((GraphActivity) getActivity()).tv1 != null) {
                Object obj = ((GraphActivity) getActivity()).tv1.getTag();
                if (obj != null && ((Integer) obj) != position) {
                    day_date.setContentDescription(day_date.getText().toString());
                } else {

                    day_date.setContentDescription(String.format(getString(R.string.Acc_hint_view_swipe_graph), day_date.getText().toString()));
                    ((GraphActivity) getActivity()).tv1.setTag(position);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Fills the page for the current position. Local readings are drawn when every meter is marked
     * as cached for the day. Otherwise a fetch starts, and csvoperation runs bindValues again once
     * new readings are stored. The list is queried and padded before the cache check, and the
     * drawing branch reuses it.
     */
    public void bindValues() {
        chart.setNoDataText("");
        List<String> datesValues = new ArrayList<>();
        // Day string in yyyy-MM-dd form for this page; it is the LIKE pattern of the query and the
        // first part of the cache key.
        String dateString = getPreviousSevendDateString(position);
        ArrayList<ReadingData> consumptions;
        if (meterIds == null) {
            meterIds = DbManagerTM.getSelectedMeterList();
        }

        // Hourly rows for the day, already summed per timestamp across all meters.
        consumptions = dataArrayList(dateString, "hour", meterIds);
        // pad with zero readings up to noOfGrid so the graph has a bar for every slot
        if (consumptions.size() < 24) {
            // After the first outer pass the list holds exactly noOfGrid entries, so later passes
            // add nothing. Example: 20 rows with noOfGrid 24 gain 4 entries of value "0". They are
            // dated with the bare day string and flagged isValueAddedLocally, so setDaysChartData
            // draws them at zero height instead of as a small stub.
            for (int i = 0; i < noOfGrid; i++) {
                if (consumptions.size() < noOfGrid) {
                    int requiredData = noOfGrid - consumptions.size();
                    for (int j = 0; j < requiredData; j++) {
                        ReadingData readingData = new ReadingData();
                        readingData.value = "0";
                        readingData.date = dateString;
                        readingData.isValueAddedLocally = true;
                        consumptions.add(readingData);
                    }
                }
            }
        }

        // The cache is the day-hourly preference string, searched by substring. The day counts as
        // cached only if the string contains dateString followed by each meter id. An empty meter
        // list counts as not cached and leads to a fetch.
        boolean isdataexistInCache = !meterIds.isEmpty();
        for (int i = 0; i < meterIds.size(); i++) {

            if (!WaterPreferences.getDayHourlyData().contains(dateString + meterIds.get(i))) {
                isdataexistInCache = false;
                break;
            }
        }
        // Cached data is used only for positions below the day count from startDate to today; any
        // other position takes the network branch even when its keys are present.
        if (isdataexistInCache && position < Util.getNumberOfDaysBetweenTwoDates(getToDaysDate(), startDate)) {

            // Day total over all rows, padded zeros included; the listener restores it through
            // finalTotalUsage.
            float totalUsage = 0;
            for (int i = 0; i < consumptions.size(); i++) {
                float value = Float.valueOf(consumptions.get(i).value);
                totalUsage += value;
                // datesValues keeps the row dates in bar order, so a selected bar index maps back
                // to its timestamp.
                datesValues.add(consumptions.get(i).date);
            }

            ArrayList<ReadingData> arraylist = new ArrayList<>();
            // Builds arraylist only while consumptions is shorter than noOfGrid. When the padding
            // above has already filled the list, arraylist stays empty and the check below keeps
            // the original list.
            for (int i = 0; i < noOfGrid; i++) {
                if (consumptions.size() < noOfGrid) {
                    int readingHours = Util.getHoursFromDate("yyyy-MM-dd HH:mm:ss", consumptions.get(i).date);
                    boolean isNoDataFound = true;
                    ReadingData readingdata = null;
                    for (ReadingData data : consumptions) {
                        if (readingHours == i) {
                            isNoDataFound = false;
                            readingdata = data;
                            break;
                        }
                    }
                    // A slot without a matching reading gets a zero value whose timestamp comes
                    // from Util.getUpdatedTime, applied to the row at the same index.
                    if (isNoDataFound) {
                        ReadingData date = new ReadingData();
                        date.value = "0";
                        date.date = Util.getUpdatedTime("yyyy-MM-dd HH:mm:ss", consumptions.get(i).date, i);
                        arraylist.add(date);
                    } else {

                        try {
                            arraylist.add(readingdata);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ReadingData date = new ReadingData();
                            date.value = "0";
                            date.date = Util.getUpdatedTime("yyyy-MM-dd HH:mm:ss", consumptions.get(i).date, i);

                            arraylist.add(date);
                        }
                    }
                }


                float y = Float.valueOf(consumptions.get(i).value);
            }

            // The rebuilt list replaces the readings only if it has entries.
            if (!arraylist.isEmpty()) {
                consumptions.clear();
                consumptions.addAll(arraylist);
            }
            // The label shows the first row's date, and the raw date is also tagged under
            // datescrolled for onClick to pass to the host.
            day_date.setText(Util.convertDateToLocale("yyyy-MM-dd HH:mm:ss", consumptions.get(0).date, 0));
            day_date.setTag(R.string.datescrolled, consumptions.get(0).date);
            // The total is converted from gallons into the unit chosen in preferences and then to
            // localized digits; the usage block is read aloud as value plus unit.
            txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), totalUsage, null)));
            txtUnit.setText(Util.checkUnit(WaterPreferences.getCheckRbVolume()));
            llUsage.setContentDescription(txtTotalUsage.getText().toString() + " " + txtUnit.getText().toString());
            try {
                String meterids = "";
                for (String meterId : meterIds) {
                    meterids += meterId + " ";
                }
                // Chart setup errors, such as a value that does not parse as a float, are printed.
                // The chart then lacks new data, but the rest of the bind still runs.
                setDaysAdapter(chart, consumptions);
            } catch (Exception e) {
                e.printStackTrace();

            }

            // Clicking the date reports the day to the host; dateVal holds the requested day
            // string next to the datescrolled tag.
            day_date.setOnClickListener(this);
            day_date.setTag(R.string.dateVal, dateString);
            day_date.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            // Effectively final copy, so the anonymous listener can restore the day total.
            float finalTotalUsage = totalUsage;
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                // Per-bar color codes saved before a selection grays the bars: 1 for blue, -1 for
                // orange, anything else gray. They undo the recolor on the next selection or on
                // deselect.
                List<Integer> colorListTemp = new ArrayList<>();
                int blue = getResources().getColor(R.color.colorPrimary);
                int orange = getResources().getColor(R.color.orange);
                int gray = getResources().getColor(R.color.light_dark_grey);

                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    BarData barData = (BarData) chart.getData();
                    List<Integer> colors = barData.getDataSetByIndex(0).getColors();
                    // Undoes the previous selection's recolor first, then clears the record so it
                    // is applied only once.
                    if (colorListTemp.size() > 0) {
                        for (int i = 0; i < colorListTemp.size(); i++) {
                            if (colorListTemp.get(i) == 1) {
                                colors.set(i, blue);
                            } else if (colorListTemp.get(i) == -1) {
                                colors.set(i, orange);
                            } else {
                                colors.set(i, gray);
                            }
                        }
                        chart.invalidate();
                        colorListTemp.clear();
                    }
                    if (e == null)
                        return;
                    // The bar's x value is its index in consumptions and datesValues, because
                    // setDaysChartData creates entry j for row j.
                    float x1 = e.getX();
                    int index = (int) x1;
                    // y is the raw reading carried on the entry, not the drawn height, so a
                    // negative reading drawn as a stub is still reported as negative.
                    float y = Float.parseFloat(((ReadingData) e.getData()).value);
                    if (consumptions.size() >= index) {
                        // The first ten characters, the yyyy-MM-dd part, become the global date
                        // selection and are persisted at once.
                        WaterPreferences.setGlobalDateSelection(((ReadingData) consumptions.get(index)).date.substring(0, 10));
                        WaterPreferences.savePreferencese();
                        day_date.setText(Util.convertDateTimeToLocale("yyyy-MM-dd HH:mm:ss", datesValues.get(index), 3, 3));
                        txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), y, null)));
                        String date = Util.checkUnit(WaterPreferences.getCheckRbVolume());
                        txtUnit.setText(date);
                        txtTotalUsage.setTextColor(Env.currentActivity.getResources().getColor(R.color.colorPrimary));
                        llUsage.setContentDescription(txtTotalUsage.getText().toString() + " " + txtUnit.getText().toString());
                        Log.e("y is....", y + "");
                        chart.setContentDescription(getString(R.string.Acc_hint_selected) + " " + day_date.getText().toString() + " " + txtTotalUsage.getText().toString() + " " + txtUnit.getText().toString());
                        // A one-entry color list means the data set was built with setColor
                        // because all values share a sign, and the highlight color marks the
                        // selected bar. The single color is saved in newColor (unless it is
                        // already gray) and set to gray, so only the highlighted bar stands out.
                        if (colors.size() == 1) {
                            // With a single color, an index past 0 still reads entry 0.
                            if (colors.size() <= index) {
                                if (colors.get(0) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey)) {
                                    newColor = colors.get(0);
                                }
                            } else {
                                if (colors.get(index) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey)) {
                                    newColor = colors.get(index);
                                }
                            }
                            colors.set(0, Env.currentActivity.getResources().getColor(R.color.light_dark_grey));
                            chart.invalidate();
                        } else {

                            // Per-bar colors mean a mixed-sign data set whose highlight is
                            // invisible, so the selection is drawn by recoloring. Every blue or
                            // orange bar is recorded and grayed. The selected bar then turns blue
                            // for a reading of zero or more and orange for a negative one.
                            for (int i = 0; i < colors.size(); i++) {

                                if (colors.get(i) == blue) {
                                    colorListTemp.add(i, 1);
                                    colors.set(i, gray);
                                } else if (colors.get(i) == orange) {
                                    colorListTemp.add(i, -1);
                                    colors.set(i, gray);
                                }
                            }
                            if (y >= 0) {
                                colors.set(index, blue);
                            } else {

                                colors.set(index, orange);
                            }
                            chart.invalidate();
                        }
                    }
                    // Sends accessibility focus to the chart, whose description now names the
                    // selected hour and value.
                    chart.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }

                // Restores the first row's date, the day total in black and the bar colors, then
                // clears the global date selection.
                @Override
                public void onNothingSelected() {

                    day_date.setText(Util.convertDateToLocale("yyyy-MM-dd HH:mm:ss", consumptions.get(0).date, 0));
                    txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), finalTotalUsage, null)));
                    String date = Util.checkUnit(WaterPreferences.getCheckRbVolume());
                    txtUnit.setText(date);
                    txtTotalUsage.setTextColor(Env.currentActivity.getResources().getColor(R.color.color_text_black));
                    llUsage.setContentDescription(txtTotalUsage.getText().toString() + " " + txtUnit.getText().toString());
                    List<Integer> colors = ((BarData) chart.getData()).getDataSetByIndex(0).getColors();
                    day_date.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                    // A nonzero newColor means the last selection grayed a one-color set, so that
                    // color is written back; otherwise the saved per-bar codes are reapplied.
                    if (newColor != 0) {
                        colors.set(0, newColor);
                        chart.invalidate();

                    } else {
                        for (int i = 0; i < colorListTemp.size(); i++) {
                            if (colorListTemp.get(i) == 1) {
                                colors.set(i, blue);
                            } else if (colorListTemp.get(i) == -1) {
                                colors.set(i, orange);
                            } else {
                                colors.set(i, gray);
                            }
                        }
                        chart.invalidate();
                    }


                    // An empty string clears the date selection shared through preferences.
                    WaterPreferences.setGlobalDateSelection("");
                    WaterPreferences.savePreferencese();
                    chart.setContentDescription("");
                }
            });

        } else {
            // A fetch starts only when the device is online, and it shows the spinner that the
            // token callback hides. Offline, a network error dialog is shown and the page keeps no
            // chart data.
            if (Util.isDeviceOnline(false, Env.currentActivity)) {
                progressGif.setVisibility(View.VISIBLE);
                try {
                    getBeaconWebToken(position, meterIds, WaterPreferences.getUsername(), WaterPreferences.getPassword(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showIosErrorMessage((Activity) Env.currentActivity, Env.currentActivity.getResources().getString(R.string.txt_error), Env.currentActivity.getResources().getString(R.string.network_error_message));

                }
            } else {
                Util.showIosErrorMessage((Activity) Env.currentActivity, Env.currentActivity.getResources().getString(R.string.txt_error), Env.currentActivity.getResources().getString(R.string.network_error_message));

            }
        }

    }

    /**
     * Returns this page's OverviewModel instance to AbstractFragment.
     */
    @Override
    protected BasicModel getModel() {
        return overviewModel;
    }

    @Override
    public void update(java.util.Observable observable, Object data) {

    }

    /**
     * Fetches hourly readings for one day from the API for every meter in the list and stores
     * them. startDate is the page's day and endDate the day after, and a one-element array lets
     * the inner classes read the start date. Nothing is drawn here: the storage thread ends in
     * csvoperation, which rebinds.
     */
    public void getReadingOf35days(final ArrayList<String> list, String aggregate, int position) {
        weatherService = retrofit.create(APIInterface.class);
        requests = new ArrayList<>();
        String timezone = WaterPreferences.getTimeZone();
        final String[] startdate = {null};
        String enddate;

        String requestedDate = getPreviousSevendDateString(position);
        enddate = getPreviousSevendDateString(position + 1);
        if ((requestedDate != null && enddate != null)) {
            startdate[0] = requestedDate;
        } else {
            // Fallback range of 35 days ending today in the account time zone, used if either day
            // string is null.
            startdate[0] = Util.getOldDate(timezone, 35, "yyyy-MM-dd").toString();
            enddate = Util.getCurrentDateTimeByTimezone(timezone, "yyyy-MM-dd").toString();
        }

        String unit = WaterPreferences.getReadingUnit();
        for (String s1 : list) {
            String aggregation = "&aggregation=" + aggregate;
            // Quotes are stripped from the id for the path. For meter M, day D, next day E and
            // unit U the path is
            // v1/meters/M/consumption?startDate=D&endDate=E&aggregation=hour&unit=U, resolved
            // against the Retrofit base URL.
            String url = "v1/meters" + "/" + s1.replace("'", "") + "/" + "consumption" + "?startDate=" + startdate[0] + "&endDate=" + enddate + aggregation + "&unit=" + unit;
            // Each call runs on its own new thread and delivers its result on the main thread.
            Observable<?> req = weatherService.getReadingDetails1(Util.getAuthorization(), url)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            requests.add(req);
        }
        // zip waits for one response from every request and hands them over in list order, so
        // responses[i] belongs to list.get(i). If any request fails, the error consumer runs
        // instead.
        disposable = Observable.zip(requests, new io.reactivex.functions.Function<Object[], Object>() {
            @Override
            public Object apply(final Object[] responses) {
                // observeOn makes the zip function run on the main thread, so the response
                // handling is moved to a new thread.
                try {
                    // store the responses off the main thread
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The first element "Add" is a marker; csvoperation rebinds only when
                            // at least one day key follows it.
                            ArrayList<String> operation = new ArrayList<>();
                            operation.add("Add");

                            for (int i = 0; i < responses.length; i++) {
                                Object responseObject = responses[i];
                                retrofit2.Response<Readings> httpResponse = (retrofit2.Response) responseObject;
                                if (null != httpResponse && null != httpResponse.body()) {
                                    Readings readings = httpResponse.body();
                                    // An empty result still marks the day and meter in the cache
                                    // string, so this meter no longer causes a fetch for that day.
                                    if (null != readings && null != readings.getData() && readings.getData().size() == 0) {
                                        // Key is the day and meter in single quotes, appended
                                        // after a space; bindValues finds it by searching for the
                                        // day plus the meter id.
                                        String list_values = "'" + startdate[0] + list.get(i) + "'";
                                        if (!WaterPreferences.getDayHourlyData().contains(list_values)) {
                                            WaterPreferences.setDayHourlyData(WaterPreferences.getDayHourlyData() + " " + list_values);
                                            WaterPreferences.savePreferencese();
                                        }
                                    }
                                    if (null != readings && null != readings.getData() && readings.getData().size() > 0) {

                                        ObjectMapper mapper = new ObjectMapper();
                                        try {
                                            String resjson = mapper.writeValueAsString(readings);
                                            if (readings.getData().size() > 0) {
                                                // Readings are saved under the requested day before
                                                // the key is marked, so a rebind finds them in the
                                                // Reading table.
                                                StoreReadingsData.captureReadingsData(readings.getData(),requestedDate);
                                                String list_values = "'" + startdate[0] + list.get(i) + "'";
                                                if (!WaterPreferences.getDayHourlyData().contains(list_values)) {
                                                    WaterPreferences.setDayHourlyData(WaterPreferences.getDayHourlyData() + " " + list_values);
                                                    WaterPreferences.savePreferencese();
                                                }
                                                // A rebind is requested only when position is below
                                                // the day count from START_DATE to today. bindValues
                                                // sends other positions straight back to the
                                                // network, so rebinding them would fetch again.
                                                if (position < (Util.getNumberOfDaysBetweenTwoDates(getToDaysDate(), START_DATE))) {
                                                    operation.add(list_values);

                                                }
                                            }

                                        } catch (JsonProcessingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // Runs after every response has been handled, even when nothing was
                            // stored.
                            csvoperation(operation);


                        }
                    });

                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Value emitted to onNext, which only logs it.
                return new Object();
            }
        })
                .subscribe(
                        // onNext
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                Log.d("water", o.toString());

                            }
                        },
                        // onError
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.d("cancelled api", String.valueOf(throwable.getMessage()));
                                // On any request failure, the spinner is hidden and a network
                                // error dialog appears.
                                progressGif.setVisibility(View.GONE);
                                Util.showIosErrorMessage((Activity) Env.currentActivity, Env.currentActivity.getResources().getString(R.string.txt_error), Env.currentActivity.getResources().getString(R.string.network_error_message));

                            }
                        }
                );
    }

    /**
     * Moves the result from the storage worker back to the main thread. The fragment may be
     * detached by then, in which case it returns early. Otherwise it hides the spinner and redraws
     * from the database when any day key was added.
     */
    private void csvoperation(final ArrayList<String> operation) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (!isAdded()) return;
            progressGif.setVisibility(View.GONE);
            if (operation.size() > 1) bindValues();
        });
    }

    /**
     * Configures the bar chart for a day. The y axis runs from 0 to the largest reading, and
     * labels, grid lines, legend, drag and zoom are off. Touch stays on so bars can be selected.
     * Example: values 0, 3 and 12 give an axis of 0 to 12; all negatives such as -2 and -5 give a
     * maximum of 1.
     */
    final void setDaysAdapter(BarChart chart, ArrayList<ReadingData> datesValue) {
        // 72 labels repeating am, noon, pm for the x formatter, looked up by bar index.
        final ArrayList<String> datesList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            datesList.add(Env.currentActivity.getResources().getString(R.string.am));
            datesList.add(Env.currentActivity.getResources().getString(R.string.noon));
            datesList.add(Env.currentActivity.getResources().getString(R.string.pm));
        }
        chart.animateXY(1000, 1000);
        List<Float> y_axis_values = new ArrayList<>();
        for (int i = 0; i < datesValue.size(); i++) {
            float y = Float.parseFloat(datesValue.get(i).value);
            y_axis_values.add(y);
        }
        float maxValue = 0;
        float minValue = 0;
        // An empty list keeps max and min at 0; Collections.max would throw on an empty list.
        if (datesValue.size() > 0) {
            //get min and max value of the data to be shown
            maxValue = Collections.max(y_axis_values);
            minValue = Collections.min(y_axis_values);
        }

        // An all-zero day gets a maximum of 1 so the axis has a nonzero range.
        if (maxValue == 0 && minValue == 0) {
            maxValue = 1;
        }
        //set chart y maximum to the max value
        if (maxValue <= 0) {
            chart.getAxisLeft().setAxisMaximum(1);
        } else {
            chart.getAxisLeft().setAxisMaximum(maxValue);
        }
        //set chart y minimum to 0
        chart.getAxisLeft().setAxisMinValue(0);

        //hide labels of left and right axis
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisRight().setDrawLabels(false);

        //hide all of the x axis availables number
        chart.getXAxis().setDrawLabels(false);

        //disable all grid lines of graph
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);

        //add data to chart
        //add bar dataset color and show it
        setDaysChartData(chart, datesValue, maxValue, minValue);

        //get chart x axis data
        XAxis xAxis = chart.getXAxis();
        // The x axis is disabled, so its labels and formatter are not drawn; granularity and
        // position are still set on it.
        xAxis.setEnabled(false);
        //hide additional of x axis
        xAxis.setGranularity(8f);
        xAxis.setGranularityEnabled(true);

        //set chart x axis value date manually
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return datesList.get((int) value);
            }


        });
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //get chart left side value and remove both side value
        YAxis yAxisLeft = chart.getAxisLeft();
        YAxis yAxisRight = chart.getAxisRight();
        yAxisLeft.setEnabled(false);
        yAxisRight.setEnabled(false);

        //make chart border invisible
        chart.setDrawBorders(false);
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawValueAboveBar(false);
        chart.setPinchZoom(false);
        chart.setAutoScaleMinMaxEnabled(true);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        // The legend is fully configured and then disabled.
        l.setEnabled(false);
    }

    /**
     * Builds one bar per reading and attaches the ReadingData to each entry for the selection
     * listener. A negative reading becomes an orange stub of 1% of the maximum, or 0.01 if the
     * maximum is not above 0. A real reading of zero or under that 1% becomes a blue stub of the
     * same height. Padded zeros stay at 0, and larger readings keep their value. Example with
     * maximum 12: -2 and 0.05 are drawn at 0.12, a padded 0 at 0, and 5 at 5.
     */
    private void setDaysChartData(BarChart mChart, ArrayList<ReadingData> dates, float maxValue, float minValue) {

        ArrayList<BarEntry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        int blue = Env.currentActivity.getResources().getColor(R.color.colorPrimary);
        int orange = Env.currentActivity.getResources().getColor(R.color.orange);
        // Same guard as setDaysAdapter, so an all-zero day gets stubs of 0.01.
        if (maxValue == 0 && minValue == 0) {
            maxValue = 1;
        }
        String yvalue = maxValue <= 0 ? String.valueOf(0.01) : String.valueOf(maxValue * 0.01);
        for (int j = 0; j < dates.size(); j++) {
            if (Float.parseFloat(dates.get(j).value) < 0) {
                colors.add(orange);
                values.add(new BarEntry(j, Float.parseFloat(yvalue)));
                values.get(j).setData(dates.get(j));
            } else
                //If value is zero or below 1% of max value then show small bar
                if ((Float.parseFloat(dates.get(j).value) == 0 || Float.parseFloat(dates.get(j).value) < (maxValue * 0.01f))) {
                    if (dates.get(j).isValueAddedLocally) {
                        colors.add(blue);
                        values.add(new BarEntry(j, Float.parseFloat(dates.get(j).value)));
                        values.get(j).setData(dates.get(j));
                    } else {
                        colors.add(blue);
                        values.add(new BarEntry(j, maxValue * 0.01f));
                        values.get(j).setData(dates.get(j));
                    }
                } else {
                    colors.add(blue);
                    values.add(new BarEntry(j, Float.parseFloat(dates.get(j).value)));
                    values.get(j).setData(dates.get(j));
                }
        }
        // An existing data set keeps its colors and highlight settings; only its entries are
        // replaced before the chart recomputes.
        if (mChart.getData() != null && ((BarData) mChart.getData()).getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) ((BarData) mChart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            ((BarData) mChart.getData()).notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {

            try {

                BarDataSet set1 = new BarDataSet(values, "");

                BarData data;
                set1.setDrawIcons(false);
                // For a new set, a maximum at or below zero gives one orange color, and a minimum
                // at or above zero gives one blue color, each with a matching highlight. A mix
                // uses per-bar colors with an invisible highlight, which the selection listener
                // relies on.
                if (maxValue <= 0) {
                    set1.setColor(orange);
                    set1.setHighLightColor(orange);

                } else if (minValue >= 0) {
                    set1.setColor(blue);
                    set1.setHighLightColor(blue);
                } else {
                    set1.setColors(colors);
                    set1.setHighLightColor(0);
                    set1.setHighLightAlpha(0);
                }
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);
                data = new BarData(dataSets);
                // Value text size 0 hides the numbers on the bars; bar width 0.7 leaves gaps
                // between slots.
                data.setValueTextSize(0f);

                data.setBarWidth(0.7f);
                mChart.setData(data);
                mChart.getLegend().setTextColor(Color.WHITE);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Reads rows of one aggregation whose date contains the given text, for the given meters,
     * ordered by date. The ids are pasted as they are between commas, so each must already be a
     * valid SQL literal. Errors are printed, whatever was read so far is returned, and the cursor
     * is closed in every case.
     */
    public ArrayList<ReadingData> dataArrayList(String month, String aggregation, ArrayList<String> meterUUID) {

        ArrayList<ReadingData> readingData = new ArrayList<>();
        String Query = "SELECT * FROM Reading WHERE date LIKE '%" + month + "%' AND aggregation='" + aggregation + "' AND meterUUID IN (" + meterUUID.toString().replace("[", "").replace("]", "") + ") ORDER BY date";
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor cursor = null;
        try {
            cursor = DatabaseMgr.sqLiteDb.rawQuery(Query, null);
            DatabaseMgr.sqLiteDb.endTransaction();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ReadingData data = new ReadingData();
                    data.value = cursor.getString(cursor.getColumnIndex("value"));
                    data.date = cursor.getString(cursor.getColumnIndex("date"));
                    data.meterUUID = cursor.getString(cursor.getColumnIndex("meterUUID"));

                    // The cursor advances here, after the row has already been copied into data.
                    cursor.moveToNext();
                    //Mixing all meter readings.
                    if (readingData.isEmpty()) {
                        readingData.add(data);
                    } else {
                        int lastindex = readingData.size() - 1;
                        if (readingData.get(lastindex).date.equalsIgnoreCase(data.date)) {
                            data.value = String.valueOf(Double.parseDouble(data.value) + Double.parseDouble(readingData.get(lastindex).value));
                            data.meterUUID = readingData.get(lastindex).meterUUID + "," + data.meterUUID;
                            readingData.set(lastindex, data);
                        } else {
                            readingData.add(data);
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return readingData;

    }

    /**
     * Today's date as yyyy-MM-dd in the default locale; adding zero days leaves the calendar
     * unchanged.
     */
    public String getToDaysDate() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        return df.format(cal.getTime());
    }

    /**
     * Validates the token through TokenValidation. The callback hides the spinner and, only on
     * success, fetches hourly readings for the given meters and position; on failure the page
     * keeps no chart data.
     */
    public synchronized void getBeaconWebToken(final int position, final ArrayList<String> meterIds, String username, String password, String refreshToken) {
        TokenValidation.tokenValidation(new TokenValidation.TokenValidationListener() {
            @Override
            public void onValidationResult(boolean success, Object message, int statusCode) {
                progressGif.setVisibility(View.GONE);
                if (success) {
                    getReadingOf35days(meterIds, "hour", position);
                }
            }

        });
    }

    /**
     * Sets START_DATE to January 1 of the account service start year, or to the fixed fallback
     * when there is none. It then returns today shifted by numberOfDays minus N days, where N is
     * Util.getNumberOfDaysBetweenTwoDates for today and START_DATE. Position N is today. Example:
     * with N = 400, position 397 gives the date three days before today.
     */
    public String getPreviousSevendDateString(int numberOfDays) {
        // The English locale keeps the digits ASCII in the query pattern, the cache key and the
        // API dates.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String AccountServiceStartDate=DbManagerTM.getAccountServiceStartDate();

        if (AccountServiceStartDate != null && !AccountServiceStartDate.equalsIgnoreCase("")) {
            START_DATE = AccountServiceStartDate.substring(0, 4) + "-01-01";
        }
        else {
            START_DATE = "1969-01-01";

        }
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        // The equal case adds 0 days, which matches the general formula.
        if (numberOfDays == Util.getNumberOfDaysBetweenTwoDates(getToDaysDate(), START_DATE)) {
            cal.add(Calendar.DATE, 0);

        } else {
            cal.add(Calendar.DATE, numberOfDays - Util.getNumberOfDaysBetweenTwoDates(getToDaysDate(), START_DATE));

        }
        return df.format(cal.getTime());
    }


    /**
     * Requires the host activity to implement FragmentCallback and rethrows ClassCastException
     * otherwise.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (FragmentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Clicking the date label passes this fragment and the first row's raw date, taken from the
     * datescrolled tag, to the host.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.day_date:
                String date = (String) v.getTag(R.string.datescrolled);
                mCallback.onClickButton(this, date);
                break;
        }


    }

    /**
     * Disposes the pending zip subscription so its callbacks stop touching the destroyed views. A
     * storage thread that is already running keeps going, and csvoperation checks isAdded for that
     * case.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.gc();
        Thread.currentThread().interrupt();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Implemented by the host activity to react when a page's date is clicked.
     */
    public interface FragmentCallback {
        public void onClickButton(DayFragmentPager fragment, String date);
    }

}
