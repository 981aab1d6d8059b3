/*
 * Loads a month of per-day meter readings and then builds one month page of a usage bar chart on
 * the UI thread. The first phase converts one cached response per meter from the shared objects
 * array, advancing the caller's cursor pos[0], and records each year and meter pair in
 * WaterPreferences. The UI phase pads the queried readings so every day of the range has a value,
 * fills the adapter's graphValues, draws the chart through the adapter and shows the month total
 * and leak row. Its chart listener greys the other bars to highlight a tapped day and shows that
 * day's usage and leak. Clearing the selection restores the month view, keeping bar colours, the
 * global date preference and accessibility text in step.
 */
package com.zalnemex.Adapter.GraphAdapters;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.zalnemex.DAO.NoDataValueDao;
import com.zalnemex.DAO.ReadingData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.ResponseConverter;
import com.zalnemex.Utility.Util;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.internal.LinkedTreeMap;
import com.water.lib.init.Env;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifTextView;

/**
 * run() does its conversion and preference work on whatever thread calls it. All view changes are
 * posted through runOnUiThread on the adapter's context, so that context must be an Activity or
 * the cast throws ClassCastException.
 */
class MonthReadingsLoader implements Runnable {
    final ArrayList meterValues;
    final Object[] objects;
    /**
     * Cursor into objects that is shared with the caller; only pos[0] is used. Each run() advances
     * it by meterValues.size(), so with two meters and pos[0] = 3 it reads objects[3] and
     * objects[4] and leaves pos[0] = 5.
     */
    final int[] pos;
    /**
     * Start of the day range given to Util.getDaysBetweenDatesMonth; its first four characters are
     * also used as the year part of the token written to the year-day preference.
     */
    final String yesterdayDate1;
    final BarChart chart;
    /**
     * End of the day range given to Util.getDaysBetweenDatesMonth.
     */
    final String yesterdayDate2;
    final int month;
    final TextView txtLeakValue, tvmonth, tvend, txtTotalUsage, txtUnit, txtLeakUnit, txtLeakUsage, txtDate;
    final View llLeak, viewLine, llUsage;
    /**
     * Page position of this month; Util.getYearWithPosition and Util.getMonthWithPosition turn it
     * into the year-month key for the leak query, and position 0 gets the swipe hint in txtDate's
     * description.
     */
    final int position;
    final int year;
    final GifTextView progressGif;
    /**
     * Supplies the context and click listener, and holds the chart state (graphValues, newColor,
     * isDateSelected, isDateLeak) that this loader both reads and writes.
     */
    final ViewAdapterMonth adapter;

    MonthReadingsLoader(ViewAdapterMonth viewAdapterMonth, ArrayList meterValues, Object[] objects, int[] pos, String yesterdayDate1, TextView txtDate, GifTextView progressGif, BarChart chart, String yesterdayDate2, TextView tvmonth, int month, TextView tvend, TextView txtTotalUsage, TextView txtUnit, TextView txtLeakUnit, View llLeak, View viewLine, int position, TextView txtLeakUsage, TextView txtLeakValue, View llUsage, int year) {
        this.adapter = viewAdapterMonth;
        this.meterValues = meterValues;
        this.objects = objects;
        this.pos = pos;
        this.yesterdayDate1 = yesterdayDate1;
        this.txtDate = txtDate;
        this.progressGif = progressGif;
        this.chart = chart;
        this.yesterdayDate2 = yesterdayDate2;
        this.tvmonth = tvmonth;
        this.month = month;
        this.tvend = tvend;
        this.txtTotalUsage = txtTotalUsage;
        this.txtUnit = txtUnit;
        this.txtLeakUnit = txtLeakUnit;
        this.llLeak = llLeak;
        this.viewLine = viewLine;
        this.position = position;
        this.txtLeakUsage = txtLeakUsage;
        this.txtLeakValue = txtLeakValue;
        this.llUsage = llUsage;
        this.year = year;
    }

    @Override
    public void run() {
        // One response object is consumed per meter, in meter order, so objects must hold at least
        // pos[0] + meterValues.size() entries, each a LinkedTreeMap, or the index or the cast
        // throws.
        for (int i = 0; i < meterValues.size(); i++) {
            ResponseConverter.convertReadingDataResponse((LinkedTreeMap) objects[pos[0]], false);
            pos[0]++;

            // The year-day preference is one space-separated string, and the contains check keeps
            // a year and meter token from being appended again. For example, year digits YYYY and
            // meter m1 give the token "YYYY m1".
            if (!WaterPreferences.getYearDayData().contains(yesterdayDate1.substring(0, 4) + " " + meterValues.get(i))) {
                WaterPreferences.setYearDayData(WaterPreferences.getYearDayData() + " " + yesterdayDate1.substring(0, 4) + " " + meterValues.get(i));
                WaterPreferences.savePreferencese();
            }
        }
        ((Activity) adapter.context).runOnUiThread(new Runnable() {
            // Kept as a field of the posted Runnable; it is reset to null for each day and then
            // set to the matching or substituted reading.
            ReadingData noRdCurrent;

            @Override
            public void run() {
                txtDate.setOnClickListener(adapter.onClickListener);

                // The loading animation is swapped for the chart only while the animation is still
                // on screen, so later runs leave visibility alone.
                if (progressGif.isShown()) {
                    progressGif.setVisibility(View.GONE);
                    chart.setVisibility(View.VISIBLE);
                }
                // The returned dates carry single quotes, which is why every comparison below
                // strips them. The list's toString with brackets removed passes them to the day
                // query as one comma-separated string.
                final ArrayList dateList = Util.getDaysBetweenDatesMonth(yesterdayDate1, yesterdayDate2);
                final ArrayList<ReadingData> noRdList1 = Util.dataArrayListMonth(dateList.toString().replace("[", "").replace("]", ""), "day", Util.addQuote(meterValues));
                // size counts only the readings the query returned, before padding. The leak
                // checks test it against zero, so a range with no stored readings never shows a
                // leak row.
                final int size = noRdList1.size();
                ArrayList<ReadingData> localList = new ArrayList<>();
                float totalUsage = 0.0f;
                // graphValues is rebuilt from scratch with exactly one NoDataValueDao per day of
                // dateList, in date order.
                adapter.graphValues = new ArrayList<>();

                // Every day of the range is visited. With a 30-day range and 12 stored readings,
                // 18 zero values flagged as added manually fill the gaps.
                for (int i1 = 0; i1 < dateList.size(); i1++) {
                    NoDataValueDao objNo = new NoDataValueDao();
                    noRdCurrent = null;
                    boolean localVaue = true;

                    // Linear search for the reading dated this day. The first match wins, and any
                    // later reading with the same date is ignored.
                    for (ReadingData readingData : noRdList1) {
                        if (readingData.date.equals(dateList.get(i1).toString().replace("'", ""))) {
                            noRdCurrent = readingData;
                            localVaue = false;
                            break;
                        } else {
                            localVaue = true;
                        }
                    }

                    // When no stored reading matches, a zero reading marked isValueAddedLocally is
                    // substituted. The same flag feeds setAddedManually, so the padded value can
                    // be told apart from stored data.
                    if (localVaue) {
                        noRdCurrent = new ReadingData();
                        noRdCurrent.value = "0";
                        noRdCurrent.date = dateList.get(i1).toString().replace("'", "");
                        noRdCurrent.isValueAddedLocally = true;
                        localList.add(noRdCurrent);
                        objNo.setValue(Float.valueOf(noRdCurrent.value));
                        objNo.setAddedManually(true);
                        adapter.graphValues.add(objNo);
                        totalUsage += Float.valueOf(noRdCurrent.value);
                    } else {
                        // A stored value that Float.valueOf cannot parse, such as a non-numeric or
                        // null string, reaches the catch. The catch substitutes a zero reading in
                        // the same way as a missing day.
                        try {
                            localList.add(noRdCurrent);
                            objNo.setValue(Float.valueOf(noRdCurrent.value));
                            objNo.setAddedManually(noRdCurrent.isValueAddedLocally);
                            adapter.graphValues.add(objNo);
                            totalUsage += Float.valueOf(noRdCurrent.value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            noRdCurrent = new ReadingData();
                            noRdCurrent.value = "0";
                            noRdCurrent.date = dateList.get(i1).toString().replace("'", "");
                            noRdCurrent.isValueAddedLocally = true;
                            localList.add(noRdCurrent);
                            objNo.setValue(Float.valueOf(noRdCurrent.value));
                            objNo.setAddedManually(noRdCurrent.isValueAddedLocally);
                            adapter.graphValues.add(objNo);
                            totalUsage += Float.valueOf(noRdCurrent.value);
                        }
                    }
                }

                // noRdList1 is replaced with the per-day list, so the x index of a chart entry
                // maps to that day's reading in the selection listener. Only an empty dateList
                // leaves the raw query result in place.
                if (!localList.isEmpty()) {
                    noRdList1.clear();
                    noRdList1.addAll(localList);
                }

                tvmonth.setText(Util.getYearMonth(month));
                // Shows the number of days in the range, which is the last day number when the
                // range covers the whole month.
                tvend.setText("" + dateList.size());
                // The summed total is converted with the current volume setting before it is
                // shown. onNothingSelected restores this same sum through finalTotalUsage.
                txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), totalUsage, null)));

                String unit = Util.checkUnit(WaterPreferences.getCheckRbVolume());
                txtUnit.setText(unit);
                txtLeakUnit.setText(String.format(adapter.context.getResources().getString(R.string.leaked), unit));
                // isLeak is a one-element array so the listener created below can overwrite it.
                // leaksVolume is held the same way.
                boolean isLeak[] = {Util.checkIfLeakForMonthExist(Util.addQuote(meterValues), dateList)};
                // The chart is drawn from graphValues, and the list is cleared straight after. The
                // listener therefore reads each bar's value from its entry data, not from
                // graphValues.
                adapter.setYearAdapter(chart, adapter.graphValues, isLeak[0], dateList, Util.addQuote(meterValues));
                adapter.graphValues.clear();
                double leaksVolume[] = {Double.parseDouble("0.0")};

                // The month leak row needs both a leak in the month and at least one stored
                // reading.
                if (isLeak[0] && size > 0) {
                    llLeak.setVisibility(View.VISIBLE);
                    llLeak.setTag(R.string.meter_uuid, meterValues);
                    viewLine.setVisibility(View.VISIBLE);
                    String monthfordatabase;
                    // Builds the zero-padded month for the year-month key. The position's month is
                    // treated as zero-based, so 2 becomes 3 and then "03", while 11 becomes "12".
                    int monthPos = Util.getMonthWithPosition(position);
                    monthPos = monthPos + 1;
                    if (monthPos < 10) {
                        monthfordatabase = "0" + monthPos;
                    } else {
                        monthfordatabase = "" + monthPos;
                    }
                    leaksVolume[0] = Util.getLeaksVolumeMonthWiseForCalendar(Util.addQuote(meterValues), "" + Util.getYearWithPosition(position) + "-" + monthfordatabase);
                    txtLeakUsage.setText(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), leaksVolume[0], null));
                    txtLeakValue.setTag(R.string.yearmonth_tag, "" + Util.getYearWithPosition(position) + "-" + monthfordatabase);
                    llLeak.setTag(R.string.yearmonth_tag, "" + Util.getYearWithPosition(position) + "-" + monthfordatabase);
                    try {
                        // The row becomes clickable only when DbManagerTM.setLeaks() returns a
                        // non-empty list. Any exception from that call is logged and leaves the
                        // row visible without a listener.
                        if (!(DbManagerTM.setLeaks().size() == 0)) {
                            llLeak.setOnClickListener(adapter.onClickListener);
                            llLeak.setTag(R.string.meter_uuid, meterValues);
                            txtLeakValue.setTag(R.string.meter_uuid, meterValues);
                        }
                    } catch (Exception e) {
                        Log.v("ANR_issue", "" + e.toString());
                    }
                } else {
                    llLeak.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                }
                // Remembers the bar colours before highlighting: 1 = primary, -1 = orange
                ArrayList<Integer> listNoValue = new ArrayList<>();
                // Colours are resolved once and captured by the listener, because highlighting
                // works by comparing each bar's colour integer with these values.
                final int colorPrimary = adapter.context.getResources().getColor(R.color.colorPrimary);
                final int colorOrangeHighlighted = adapter.context.getResources().getColor(R.color.orange);
                final int colorGreyHighlighted = adapter.context.getResources().getColor(R.color.light_dark_grey);
                // Effectively final copy of the month total, so the anonymous listener can restore
                // it.
                final float finalTotalUsage = totalUsage;
                chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        int int_Val_of_side_bar = 0;
                        IBarDataSet barDSet = (IBarDataSet) chart.getData().getDataSetByIndex(0);
                        List<Integer> colors = barDSet.getColors();
                        // Before a new highlight, the bars greyed by the previous one are restored
                        // from listNoValue, with any entry other than 1 or -1 set to grey. The
                        // record is then cleared for this selection.
                        if (listNoValue.size() > 0) {
                            int_Val_of_side_bar = 0;
                            while (int_Val_of_side_bar < listNoValue.size()) {
                                if (listNoValue.get(int_Val_of_side_bar) == 1) {
                                    colors.set(int_Val_of_side_bar, colorPrimary);
                                } else if (listNoValue.get(int_Val_of_side_bar) == -1) {
                                    colors.set(int_Val_of_side_bar, colorOrangeHighlighted);
                                } else {
                                    colors.set(int_Val_of_side_bar, colorGreyHighlighted);
                                }
                                int_Val_of_side_bar++;
                            }
                            chart.invalidate();
                            listNoValue.clear();
                        }
                        // A null entry only undoes the earlier highlight.
                        if (e == null)
                            return;

                        float xxx = e.getX();
                        // The cast requires each entry's data to be a NoDataValueDao, and the
                        // shown amount comes from its value.
                        float yyy = ((NoDataValueDao) e.getData()).getValue();
                        String text = Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), yyy, null);
                        txtTotalUsage.setText(Util.numericConversionToArabic(text));
                        txtTotalUsage.setTextColor(adapter.context.getResources().getColor(R.color.colorPrimary));

                        // The x value is truncated to a day index into noRdList1, so x 4.0 selects
                        // the fifth day. The date label and preference are updated here only when
                        // that index exists.
                        int key = (int) xxx;
                        if (key < noRdList1.size()) {
                            txtDate.setText(Util.dateFormatter(noRdList1.get(key).date));
                            WaterPreferences.setGlobalDateSelection(Util.dateFormatter(noRdList1.get(key).date));
                            WaterPreferences.savePreferencese();
                        }
                        Log.i("y ", "" + yyy);
                        Log.i("y ", "" + yyy);

                        // A dataset with a single colour paints every bar with colours.get(0). In
                        // that case the whole set turns grey, and its earlier colour is saved in
                        // adapter.newColor unless that colour is already grey. Both inner branches
                        // read index 0, because key is below 1 only when it is 0.
                        if (colors.size() == 1) {
                            if (colors.size() <= key) {
                                if (colors.get(0) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey)) {
                                    adapter.newColor = colors.get(0);
                                }
                            } else {
                                if (colors.get(key) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey)) {
                                    adapter.newColor = colors.get(key);
                                }
                            }
                            colors.set(0, Env.currentActivity.getResources().getColor(R.color.light_dark_grey));
                            chart.invalidate();
                        } else {
                            // With several colours, every primary or orange bar is recorded in
                            // listNoValue and greyed. The chosen bar is then coloured primary for
                            // a value of zero or more, or orange for a negative one.
                            int_Val_of_side_bar = 0;
                            while (int_Val_of_side_bar < colors.size()) {
                                if (colors.get(int_Val_of_side_bar).intValue() == colorPrimary) {
                                    listNoValue.add(int_Val_of_side_bar, Integer.valueOf(1));
                                    colors.set(int_Val_of_side_bar, colorGreyHighlighted);
                                } else if (colors.get(int_Val_of_side_bar).intValue() == colorOrangeHighlighted) {
                                    listNoValue.add(int_Val_of_side_bar, Integer.valueOf(-1));
                                    colors.set(int_Val_of_side_bar, colorGreyHighlighted);
                                }
                                int_Val_of_side_bar++;
                            }
                            if (yyy >= 0.0f) {
                                colors.set(key, colorPrimary);
                            } else {
                                colors.set(key, colorOrangeHighlighted);
                            }
                            chart.invalidate();
                        }
                        // The selected day is stored both as a tag on txtTotalUsage and as the
                        // global date preference; onNothingSelected clears both.
                        txtTotalUsage.setTag(R.string.date_selected, noRdList1.get(key).date);
                        adapter.isDateSelected = true;
                        WaterPreferences.setGlobalDateSelection(noRdList1.get(key).date);
                        WaterPreferences.savePreferencese();

                        // A leak is looked up only for days with positive usage, so zero-padded
                        // days never show a leak.
                        if (yyy > 0) {
                            adapter.isDateLeak = Util.getPastLeaksFromDb(Util.addQuote(meterValues), noRdList1.get(key).date);
                        } else {
                            adapter.isDateLeak = false;
                        }

                        // When there is a leak, the day row shows DbManagerTM.getDayWiseVolume for
                        // that date. Otherwise the leak text is emptied, and the accessibility
                        // text below then leaves it out.
                        if (adapter.isDateLeak && size > 0) {
                            llLeak.setVisibility(View.VISIBLE);
                            viewLine.setVisibility(View.VISIBLE);
                            double consumptionValue = DbManagerTM.getDayWiseVolume(Util.addQuote(meterValues), noRdList1.get(key).date);
                            CharSequence leaksText = Util.getSpannableFont(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), consumptionValue, null));
                            txtLeakValue.setText(leaksText);
                        } else {
                            txtLeakValue.setText("");
                            llLeak.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                        }

                        // Usage and leak text are paired with their unit labels, and the leak row
                        // also gets the button hint.
                        String contentDescriptionConsumption = txtTotalUsage.getText().toString() + " " + txtUnit.getText().toString();
                        String contentDescriptionLeak = "";
                        if (!TextUtils.isEmpty(txtLeakValue.getText().toString())) {
                            contentDescriptionLeak = txtLeakValue.getText().toString() + " " + txtLeakUnit.getText().toString();
                            llLeak.setContentDescription(contentDescriptionLeak + " " + adapter.context.getString(R.string.Acc_hint_button));
                        }
                        txtDate.setContentDescription(txtDate.getText().toString());
                        llUsage.setContentDescription(contentDescriptionConsumption);
                        chart.setContentDescription(adapter.context.getString(R.string.Acc_hint_selected) + " " + txtDate.getText().toString() + " " + contentDescriptionConsumption + " " + contentDescriptionLeak);
                        // The chart description combines the selected hint, date, usage and leak.
                        // An accessibility-focused event is then sent from the chart so that
                        // description is reported.
                        chart.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    }

                    @Override
                    public void onNothingSelected() {
                        txtTotalUsage.setTextColor(adapter.context.getResources().getColor(R.color.color_text_black));
                        // Clearing the selection restores the month view: the month name and year
                        // become the date label, and the month total comes back from
                        // finalTotalUsage.
                        String labelDate = Util.getYearMonth(month) + " " + year;
                        txtDate.setText(labelDate);
                        txtDate.setTextColor(adapter.context.getResources().getColor(R.color.colorPrimary));
                        String text = "" + Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), finalTotalUsage, null);
                        txtTotalUsage.setText(Util.numericConversionToArabic(text));
                        String unit = Util.checkUnit(WaterPreferences.getCheckRbVolume());
                        txtUnit.setText(unit);
                        txtLeakUnit.setText(String.format(adapter.context.getResources().getString(R.string.leaked), unit));
                        IBarDataSet set = (IBarDataSet) chart.getData().getDataSetByIndex(0);
                        List<Integer> colors = set.getColors();

                        // A non-zero newColor means a single-colour dataset was greyed, so index 0
                        // gets that colour back; newColor is not reset here. Otherwise the per-bar
                        // record is replayed. listNoValue is not cleared here either, so the next
                        // onValueSelected replays it again.
                        if (adapter.newColor != 0) {
                            colors.set(0, adapter.newColor);
                            chart.invalidate();
                        } else {
                            int int_Val_of_side_bar = 0;
                            while (int_Val_of_side_bar < listNoValue.size()) {
                                if (listNoValue.get(int_Val_of_side_bar) == 1) {
                                    colors.set(int_Val_of_side_bar, colorPrimary);
                                } else if (listNoValue.get(int_Val_of_side_bar) == -1) {
                                    colors.set(int_Val_of_side_bar, colorOrangeHighlighted);
                                } else {
                                    colors.set(int_Val_of_side_bar, colorGreyHighlighted);
                                }
                                int_Val_of_side_bar++;
                            }
                            chart.invalidate();
                        }
                        txtTotalUsage.setTag(R.string.date_selected, null);
                        adapter.isDateSelected = false;
                        WaterPreferences.setGlobalDateSelection("");
                        WaterPreferences.savePreferencese();

                        // The month leak flag is recomputed from the database rather than reused.
                        // It is forced off when the restored total text reads "0" or is empty.
                        isLeak[0] = Util.checkIfLeakForMonthExist(Util.addQuote(meterValues), dateList);

                        if (txtTotalUsage.getText().toString().equalsIgnoreCase("0") || txtTotalUsage.getText().toString().equalsIgnoreCase("")) {
                            isLeak[0] = false;
                        }

                        // Rebuilds the same year-month key as the initial setup and shows the
                        // month leak volume again.
                        if (isLeak[0] && size > 0) {
                            llLeak.setVisibility(View.VISIBLE);
                            viewLine.setVisibility(View.VISIBLE);
                            String monthfordatabase;
                            int monthPos = Util.getMonthWithPosition(position);
                            monthPos = monthPos + 1;
                            if (monthPos < 10) {
                                monthfordatabase = "0" + monthPos;
                            } else {
                                monthfordatabase = "" + monthPos;
                            }
                            leaksVolume[0] = Util.getLeaksVolumeMonthWiseForCalendar(Util.addQuote(meterValues), "" + Util.getYearWithPosition(position) + "-" + monthfordatabase);
                            txtLeakValue.setText(Util.getSpannableFont(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), leaksVolume[0], null)));
                        } else {
                            llLeak.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                        }
                        // Only the first page gets the swipe hint in the date label's description.
                        if (position == 0) {
                            txtDate.setContentDescription(String.format(adapter.context.getString(R.string.Acc_hint_view_swipe_graph), txtDate.getText().toString()));
                        } else {
                            txtDate.setContentDescription(txtDate.getText().toString());
                        }
                        chart.setContentDescription("");
                        llLeak.setContentDescription(txtLeakValue.getText().toString() + " " + txtLeakUnit.getText().toString());
                        llUsage.setContentDescription(txtTotalUsage.getText().toString() + " " + txtUnit.getText().toString());
                    }
                });
                // Initial accessibility text before any selection, matching what onNothingSelected
                // sets.
                if (position == 0) {
                    txtDate.setContentDescription(String.format(adapter.context.getString(R.string.Acc_hint_view_swipe_graph), txtDate.getText().toString()));
                } else {
                    txtDate.setContentDescription(txtDate.getText().toString());
                }
                llLeak.setContentDescription(txtLeakValue.getText().toString() + " " + txtLeakUnit.getText().toString());
                llUsage.setContentDescription(txtTotalUsage.getText().toString() + " " + txtUnit.getText().toString());
            }
        });
    }
}
