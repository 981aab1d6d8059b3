/*
 * Converts each meter's raw reading response for one week page of a bar chart, then posts to the
 * UI thread to build the week's bars, totals, leak row and date label. The first loop reads one
 * entry per meter from objects, starting at pos[0] and moving the cursor forward. It also appends
 * the year and meter id to preferences and to meterIds[0]. This conversion runs before the UI
 * block is posted. The UI block reads and writes shared state on the adapter: meterValue,
 * graphValues, isLeak, isDateSelected, isDateLeak and newColor. It also installs a chart listener
 * that switches the labels and bar colours between the whole week and a single selected day.
 */
package com.zalnemex.Adapter.GraphAdapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnemex.DAO.NoDataValueDao;
import com.zalnemex.DAO.ReadingData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.ResponseConverter;
import com.zalnemex.Utility.Util;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.internal.LinkedTreeMap;
import com.water.lib.init.Env;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifTextView;

class WeekReadingsLoader implements Runnable {
    final ViewAdapterWeek adapter;
    final Object[] objects;
    /**
     * One-element array used as a mutable read cursor into objects; because the array is passed
     * in, the caller and any other holder of the same array see each increment.
     */
    final int[] pos;
    final String startDate;
    /**
     * One-element array whose only element collects meter ids, each prefixed by a space.
     */
    final String[] meterIds;
    final BarChart chart;
    final String endDate;
    final int position;
    final TextView txtDate;
    final View llLeak;
    final View viewLine;
    final TextView txtLeakValue;
    final String startDayOfWeek;
    final TextView txtTotalUsage;
    final TextView txtUnit;
    final TextView txtLeakUnit;
    final LinearLayout llUsage;
    final GifTextView progressGif;

    /**
     * Only stores references; nothing is read or drawn until run is called.
     */
    WeekReadingsLoader(ViewAdapterWeek adapter, Object[] objects, int[] pos, String startDate, String[] meterIds, BarChart chart, String endDate, int position, TextView txtDate, View llLeak, View viewLine, TextView txtLeakValue, String startDayOfWeek, TextView txtTotalUsage, TextView txtUnit, TextView txtLeakUnit, LinearLayout llUsage, GifTextView progressGif) {
        this.adapter = adapter;
        this.objects = objects;
        this.pos = pos;
        this.startDate = startDate;
        this.meterIds = meterIds;
        this.chart = chart;
        this.endDate = endDate;
        this.position = position;
        this.txtDate = txtDate;
        this.llLeak = llLeak;
        this.viewLine = viewLine;
        this.txtLeakValue = txtLeakValue;
        this.startDayOfWeek = startDayOfWeek;
        this.txtTotalUsage = txtTotalUsage;
        this.txtUnit = txtUnit;
        this.txtLeakUnit = txtLeakUnit;
        this.llUsage = llUsage;
        this.progressGif = progressGif;
    }

    @Override
    public void run() {
        // Consumes exactly one objects entry per meter, so objects must hold at least pos[0] +
        // meterValue.size() entries, each a LinkedTreeMap, or the index or cast fails.
        for (int k = 0; k < adapter.meterValue.size(); k++) {
            ResponseConverter.convertReadingDataResponse((LinkedTreeMap<String, Object>) objects[pos[0]], false);
            pos[0]++;
            // Appends a space, the first four characters of startDate (the year of a yyyy-MM-dd
            // date), another space and the meter id; startDate shorter than four characters would
            // throw here.
            WaterPreferences.setYearDayData(WaterPreferences.getYearDayData() + " " + startDate.substring(0, 4) + " " + adapter.meterValue.get(k));
            WaterPreferences.savePreferencese();
            meterIds[0] = meterIds[0] + " " + adapter.meterValue.get(k);
        }
        ((Activity) Env.currentActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chart.clear();
                chart.setNoDataText("");
                // Every day from startDate to endDate; this list drives both the reading query and
                // the week leak totals.
                final ArrayList<String> datesBetweenYear = Util.getDaysBetweenDates(startDate, endDate, null);
                // The list's toString is stripped of its brackets to make a comma-separated date
                // string, for example [d1, d2] becomes "d1, d2".
                final ArrayList<ReadingData> readingData = adapter.dataArrayList(datesBetweenYear.toString().replace("[", "").replace("]", ""), "day", adapter.meterValue, position, false);
                final int size = readingData.size();
                adapter.graphValues = new ArrayList<>();
                txtDate.setOnClickListener(adapter.onClickListener);
                // Each fresh load starts with no selected day, and the flag is mirrored into a tag
                // on the date label.
                adapter.isDateSelected = false;
                txtDate.setTag(R.string.isDateSelectedTag, adapter.isDateSelected);
                double leakQuantity = 0.0;
                // Leak volume is summed over all meters; a ParseException is logged and the volume
                // summed up to that point is kept.
                try {
                    for (int k = 0; k < adapter.meterValue.size(); k++) {
                        leakQuantity += Util.getLeaksVolumeWeekWise(adapter.meterValue.get(k), datesBetweenYear);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The leak row shows only when there is some leak volume and at least one reading;
                // otherwise it and its divider are hidden.
                if (leakQuantity > 0 && size > 0) {
                    adapter.isLeak = true;
                    llLeak.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    llLeak.setOnClickListener(adapter.onClickListener);
                    llLeak.setTag(R.string.meter_uuid, Util.addQuote(adapter.meterValue));
                    String leakValue = Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(),leakQuantity,null);
                    String leak = Util.numericConversionToArabic(leakValue).toString();
                    txtLeakValue.setText(leak);
                    llLeak.setTag(R.string.weekdates, datesBetweenYear);
                    txtLeakValue.setTag(R.string.weekdates, datesBetweenYear);
                    txtLeakValue.setTag(R.string.meter_uuid, adapter.meterValue);
                    llLeak.setTag(R.string.meter_uuid, adapter.meterValue);
                } else {
                    adapter.isLeak = false;
                    llLeak.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                }


                // Running total of the usage drawn as bars; it becomes the week total and, through
                // finalSum, the value restored when a selection is cleared.
                float sum = 0.0f;
                final ArrayList<ReadingData> temp = new ArrayList<>();
                // Builds exactly noOfGrid bar values, one per slot.
                for (int l = 0; l < adapter.noOfGrid; l++) {
                    NoDataValueDao dao = new NoDataValueDao();
                    // With fewer readings than slots, each slot is matched by date against the
                    // l-th day from startDayOfWeek; for example, noOfGrid 7 with 5 readings gives
                    // 7 slots, 2 of them zero.
                    if (readingData.size() < adapter.noOfGrid) {
                        final String previousDate = Util.getWeekDate("yyyy-MM-dd", startDayOfWeek, l);
                        boolean found = false;
                        ReadingData selectedDayData = null;
                        for (ReadingData readingData1 : readingData) {
                            if (previousDate.trim().equals(readingData1.date.trim())) {
                                found = true;
                                selectedDayData = readingData1;
                                break;
                            }
                        }
                        if (found) {
                            try {
                                temp.add(selectedDayData);
                                // A null or non-numeric value makes Float.valueOf throw, which
                                // sends this slot to the catch block that draws a zero bar.
                                dao.setValue(Float.valueOf(selectedDayData.value));
                                dao.setAddedManually(selectedDayData.isValueAddedLocally);
                                adapter.graphValues.add(dao);
                                sum += Float.valueOf(selectedDayData.value);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ReadingData readingData1 = new ReadingData();
                                readingData1.value = "0";
                                readingData1.date = previousDate;
                                readingData1.isValueAddedLocally = true;
                                temp.add(readingData1);
                                dao.setValue(Float.valueOf(readingData1.value));
                                dao.setAddedManually(readingData1.isValueAddedLocally);
                                adapter.graphValues.add(dao);
                            }
                        } else {
                            // A day with no reading is padded with a zero entry for its date,
                            // marked as locally added.
                            ReadingData readingData1 = new ReadingData();
                            readingData1.value = "0";
                            readingData1.date = previousDate;
                            readingData1.isValueAddedLocally = true;
                            temp.add(readingData1);
                            dao.setValue(Float.valueOf(readingData1.value));
                            dao.setAddedManually(readingData1.isValueAddedLocally);
                            adapter.graphValues.add(dao);

                        }

                    } else {
                        // With at least noOfGrid readings, slots are filled by position rather
                        // than by date, and temp stays empty.
                        dao.setValue(Float.valueOf(readingData.get(l).value));
                        dao.setAddedManually(readingData.get(l).isValueAddedLocally);
                        adapter.graphValues.add(dao);
                        sum += Float.valueOf(readingData.get(l).value);
                    }

                }

                // Only the padded path fills temp; swapping it in keeps readingData in step with
                // bar positions so the listener can look up a bar's date by its x index.
                if (!temp.isEmpty()) {
                    readingData.clear();
                    readingData.addAll(temp);
                }



                // The week total goes through the same volume-setting conversion and numeral
                // conversion used for every usage and leak value in this file.
                String totalUsage = Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(),sum,null);
                String usage = Util.numericConversionToArabic(totalUsage).toString();
                txtTotalUsage.setText(usage);

                String unit = Util.checkUnit(WaterPreferences.getCheckRbVolume());
                txtUnit.setText(unit);
                // The leak unit label is formatted from a string resource with the current unit.
                txtLeakUnit.setText(String.format(adapter.context.getResources().getString(R.string.leaked), unit));

                // Default label shows the whole range, both ends converted from yyyy-MM-dd by the
                // same Util call.
                String finalDate = Util.convertDateToLocale("yyyy-MM-dd", startDate, 2) + " - " + Util.convertDateToLocale("yyyy-MM-dd", endDate, 2);
                txtDate.setText(finalDate);
                try {
                    // Exceptions while drawing the chart are only logged, so the labels, listener
                    // and visibility changes below still run.
                    adapter.setYearAdapter(chart, adapter.graphValues, datesBetweenYear, Util.addQuote(adapter.meterValue));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Once the list has been passed to setYearAdapter it is cleared; the listener
                // takes each bar's value from the selected Entry instead.
                adapter.graphValues.clear();
                // Remembers which bars were blue (1) or orange (-1) before they were greyed out on selection
                final ArrayList<Integer> colorListTemp = new ArrayList<>();
                final int blueColor = adapter.context.getResources().getColor(R.color.colorPrimary);
                final int colorGrey = adapter.context.getResources().getColor(R.color.light_dark_grey);
                final int orangeColor = adapter.context.getResources().getColor(R.color.orange);
                // sum is reassigned in the loop and so cannot be captured by the anonymous
                // listener; this final copy can.
                final float finalSum = sum;
                chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {

                        // Colours are edited in place on the first data set's colour list, and
                        // each change is followed by invalidate to redraw.
                        BarData barData = (BarData) chart.getData();
                        IBarDataSet set = (IBarDataSet) barData.getDataSetByIndex(0);
                        final List<Integer> colors = set.getColors();
                        // Before handling a new selection, bar colours saved by the previous
                        // selection are put back and the record is cleared.
                        if (colorListTemp.size() > 0) {
                            for (int s = 0; s < colorListTemp.size(); s++) {
                                if (colorListTemp.get(s) == 1) {
                                    colors.set(s, blueColor);
                                } else if (colorListTemp.get(s) == -1) {
                                    colors.set(s, orangeColor);
                                } else {
                                    colors.set(s, colorGrey);
                                }
                            }
                            chart.invalidate();
                            colorListTemp.clear();
                        }
                        // A null entry only undoes the previous highlight.
                        if (e == null) {
                            return;
                        } else {
                            // The entry's x is used as the bar index into readingData and colors.
                            final float totalUsageValue = e.getX();
                            // The bar's value is read from the NoDataValueDao attached to the
                            // entry as its data.
                            final float totalEnergyValue = ((NoDataValueDao) e.getData()).getValue();
                            String totalUsage = Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(),totalEnergyValue,null);
                            String usage = Util.numericConversionToArabic(totalUsage).toString();
                            txtTotalUsage.setText(usage);
                            String unit = Util.checkUnit(WaterPreferences.getCheckRbVolume());
                            txtUnit.setText(unit);
                            txtLeakUnit.setText(String.format(adapter.context.getResources().getString(R.string.leaked), unit));
                            // The index is checked against readingData before the date lookup, so
                            // an x past the list changes only the usage labels and hints.
                            if ((int) totalUsageValue < readingData.size()) {
                                String date = readingData.get((int) totalUsageValue).date;
                                txtDate.setText(Util.convertDateToLocale("yyyy-MM-dd", date, 2));
                                // The selected day is stored as the global date selection and
                                // saved at once.
                                WaterPreferences.setGlobalDateSelection(date);
                                WaterPreferences.savePreferencese();
                                txtDate.setTag(R.string.date_selected, date);
                                adapter.isDateSelected = true;
                                txtDate.setTag(R.string.isDateSelectedTag, adapter.isDateSelected);
                                txtDate.setOnClickListener(adapter.onClickListener);
                                txtTotalUsage.setTextColor(adapter.context.getResources().getColor(R.color.colorPrimary));
                                // A data set with a single colour paints every bar, so the whole
                                // chart is greyed and the previous colour, if not grey, is kept in
                                // adapter.newColor for onNothingSelected.
                                if (colors.size() == 1) {
                                    // With one colour, both branches read entry 0: an x of 1 or
                                    // more takes this branch, and an x of 0 reads index 0 in the
                                    // other.
                                    if (colors.size() <= (int) totalUsageValue) {
                                        if (colors.get(0) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey)) {
                                            adapter.newColor = colors.get(0);
                                        }
                                    } else {
                                        if (colors.get((int) totalUsageValue) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey)) {
                                            adapter.newColor = colors.get((int) totalUsageValue);
                                        }
                                    }
                                    colors.set(0, Env.currentActivity.getResources().getColor(R.color.light_dark_grey));
                                    chart.invalidate();
                                } else {
                                    // Each blue or orange bar is recorded as 1 or -1 at its index
                                    // and greyed, then only the selected bar is coloured again.
                                    for (int s = 0; s < colors.size(); s++) {
                                        if (colors.get(s) == blueColor) {
                                            colorListTemp.add(s, 1);
                                            colors.set(s, colorGrey);
                                        } else if (colors.get(s) == orangeColor) {
                                            colorListTemp.add(s, -1);
                                            colors.set(s, colorGrey);
                                        }
                                    }
                                    // A non-negative value such as 12.5 is shown blue; a negative
                                    // one such as -3 is shown orange.
                                    if (totalEnergyValue >= 0) {
                                        colors.set((int) totalUsageValue, blueColor);
                                    } else {
                                        colors.set((int) totalUsageValue, orangeColor);
                                    }
                                    chart.invalidate();
                                }
                                // Day-level leak: a flag from getPastLeaksFromDb for the selected
                                // date, then the day volumes summed over all meters.
                                double leakQuantity = 0.0;
                                adapter.isDateLeak = Util.getPastLeaksFromDb(Util.addQuote(adapter.meterValue), date);
                                // size is the reading count captured before padding, so a week
                                // that started with no readings never shows the leak row.
                                if (adapter.isDateLeak && size > 0) {
                                    llLeak.setVisibility(View.VISIBLE);
                                    viewLine.setVisibility(View.VISIBLE);
                                    for (int p = 0; p < adapter.meterValue.size(); p++) {
                                        leakQuantity += DbManagerTM.getDayWiseVolume(adapter.meterValue.get(p), date);
                                    }
                                    String newLeak = Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(),leakQuantity,null);
                                    String leak = Util.numericConversionToArabic(newLeak).toString();
                                    txtLeakValue.setText(leak);
                                } else {
                                    // Clearing the leak text also drops the leak hint below,
                                    // because that hint is built only from non-empty leak text.
                                    txtLeakValue.setText("");
                                    llLeak.setVisibility(View.GONE);
                                    viewLine.setVisibility(View.GONE);
                                }

                            }

                            // Accessibility text is built from whatever the labels now show,
                            // whether a day or the whole week.
                            String hintUsage = txtTotalUsage.getText().toString() + " " + txtUnit.getText().toString();
                            String hintLeak = "";
                            if (!TextUtils.isEmpty(txtLeakValue.getText().toString())) {
                                hintLeak = txtLeakValue.getText().toString() + " " + txtLeakUnit.getText().toString();
                                llLeak.setContentDescription(hintLeak + " " + adapter.context.getString(R.string.Acc_hint_button));
                            }
                            txtDate.setContentDescription(txtDate.getText().toString());
                            llUsage.setContentDescription(hintUsage);
                            chart.setContentDescription(adapter.context.getString(R.string.Acc_hint_selected) + " " + txtDate.getText().toString() + " " + hintUsage + " " + hintLeak);
                            // Sends an accessibility-focus event so the chart's new description is
                            // reported to accessibility services.
                            chart.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                        }
                    }

                    @Override
                    public void onNothingSelected() {
                        // Restores the week total from finalSum and the full date range label.
                        String totalUsage = Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(),finalSum,null);
                        String usage = Util.numericConversionToArabic(totalUsage).toString();
                        txtTotalUsage.setText(usage);
                        String finalDate = Util.convertDateToLocale("yyyy-MM-dd", startDate, 2) + " - " + Util.convertDateToLocale("yyyy-MM-dd", endDate, 2);
                        txtDate.setText(finalDate);
                        String unit = Util.checkUnit(WaterPreferences.getCheckRbVolume());
                        txtUnit.setText(unit);
                        txtLeakUnit.setText(String.format(adapter.context.getResources().getString(R.string.leaked), unit));
                        // The usage text goes back to black; selecting a bar set it to the primary
                        // colour.
                        txtTotalUsage.setTextColor(adapter.context.getResources().getColor(R.color.color_text_black));
                        BarData barData = (BarData) chart.getData();
                        IBarDataSet set = (IBarDataSet) barData.getDataSetByIndex(0);
                        final List<Integer> colors = set.getColors();
                        // A non-zero newColor means the single-colour case stored a colour, which
                        // is put back on entry 0; otherwise the per-bar record is replayed.
                        if (adapter.newColor != 0) {
                            colors.set(0, adapter.newColor);
                            chart.invalidate();
                        } else {
                            for (int s = 0; s < colorListTemp.size(); s++) {
                                if (colorListTemp.get(s) == 1) {
                                    colors.set(s, blueColor);
                                } else if (colorListTemp.get(s) == -1) {
                                    colors.set(s, orangeColor);
                                } else {
                                    colors.set(s, colorGrey);
                                }
                            }
                            chart.invalidate();
                        }
                        // An empty string is stored as the global date selection when a selection
                        // is cleared.
                        WaterPreferences.setGlobalDateSelection("");
                        WaterPreferences.savePreferencese();
                        // The week leak total is computed again with the same loop as the first
                        // load, since a selected day may have replaced the leak text.
                        double leakQuantity = 0.0;
                        try {
                            for (int k = 0; k < adapter.meterValue.size(); k++) {
                                leakQuantity += Util.getLeaksVolumeWeekWise(adapter.meterValue.get(k), datesBetweenYear);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (leakQuantity > 0 && size > 0) {
                            adapter.isLeak = true;
                            llLeak.setVisibility(View.VISIBLE);
                            viewLine.setVisibility(View.VISIBLE);
                            String newLeak = Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(),leakQuantity,null);
                            String leak = Util.numericConversionToArabic(newLeak).toString();
                            txtLeakValue.setText(leak);
                        } else {
                            adapter.isLeak = false;
                            llLeak.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                        }

                        // The date_selected tag is cleared and the selection flag reset, mirroring
                        // the state set when a bar is chosen.
                        txtDate.setTag(R.string.date_selected, null);
                        adapter.isDateSelected = false;
                        txtDate.setTag(R.string.isDateSelectedTag, adapter.isDateSelected);
                        txtDate.setOnClickListener(adapter.onClickListener);
                        // Only the page at position 0 adds the swipe hint to its date description.
                        if (position == 0) {
                            txtDate.setContentDescription(String.format(adapter.context.getString(R.string.Acc_hint_view_swipe_graph), txtDate.getText().toString()));
                        } else {
                            txtDate.setContentDescription(txtDate.getText().toString());
                        }
                        chart.setContentDescription("");
                        llUsage.setContentDescription(txtTotalUsage.getText().toString() + " " + txtUnit.getText().toString());
                        llLeak.setContentDescription(txtLeakValue.getText().toString() + " " + txtLeakUnit.getText().toString());
                    }
                });

                // The loading animation is hidden and the chart shown only after the data, labels
                // and listener are in place.
                progressGif.setVisibility(View.GONE);
                chart.setVisibility(View.VISIBLE);
                if (position == 0) {
                    txtDate.setContentDescription(String.format(adapter.context.getString(R.string.Acc_hint_view_swipe_graph), txtDate.getText().toString()));
                } else {
                    txtDate.setContentDescription(txtDate.getText().toString());
                }
                // Initial accessibility text mirrors what onNothingSelected sets, so a cleared
                // selection and a fresh load read the same.
                llLeak.setContentDescription(txtLeakValue.getText().toString() + " " + txtLeakUnit.getText().toString());
                llUsage.setContentDescription(txtTotalUsage.getText().toString() + " " + txtUnit.getText().toString());
            }
        });
    }
}
