/*
 * Handles tap selection on a yearly usage bar chart by recolouring its bars and updating the text
 * views, preferences and accessibility text around it. Selecting a bar first restores the colours
 * saved from the previous selection. It then shows that bar's usage and month/year and stores the
 * bar's date in preferences. Finally it greys the other bars and colours the chosen one by the
 * sign of its value. onNothingSelected brings back the year total and label, then calls
 * onValueSelected(null, null) to restore colours. Colours are edited in place on the chart's first
 * data set and shown after invalidate; colorListTemp carries the saved colour codes from one call
 * to the next.
 */
package com.zalnemex.Adapter.GraphAdapters;

import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalnemex.DAO.ReadingData;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.water.lib.init.Env;

import java.util.ArrayList;
import java.util.List;

class YearChartSelectionListener implements OnChartValueSelectedListener {
    final ViewAdapterYear adapter;
    final BarChart chart;
    /**
     * One code per bar index, saved when bars are greyed out: 1 for blue, -1 for orange, 0 for any
     * other colour; empty while no selection is active.
     */
    final List colorListTemp;
    final int blueColor;
    final int orangeColor;
    final int grayColor;
    final TextView txtTotalUsage;
    final ArrayList readingData;
    final TextView txtDate;
    final TextView txtUnit;
    final View llUsage;
    /**
     * Usage total shown in txtTotalUsage when no bar is selected.
     */
    final float finalTotalUsage;
    /**
     * Passed to Util.getYearWithPositionSerial for the year label; position 0 also gets the swipe
     * hint in the date description.
     */
    final int position;

    YearChartSelectionListener(ViewAdapterYear adapter, BarChart barChart, List colorListTemp, int blueColor, int orangeColor, int grayColor, TextView txtTotalUsage, ArrayList readingData, TextView txtDate, TextView txtUnit, View llUsage, float finalTotalUsage, int position) {
        this.adapter = adapter;
        this.chart = barChart;
        this.colorListTemp = colorListTemp;
        this.blueColor = blueColor;
        this.orangeColor = orangeColor;
        this.grayColor = grayColor;
        this.txtTotalUsage = txtTotalUsage;
        this.readingData = readingData;
        this.txtDate = txtDate;
        this.txtUnit = txtUnit;
        this.llUsage = llUsage;
        this.finalTotalUsage = finalTotalUsage;
        this.position = position;

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        BarData data = (BarData) chart.getData();
        // The colour list is edited directly, so every set below changes the chart once it is
        // invalidated.
        List<Integer> colorsItem = ((IBarDataSet) data.getDataSetByIndex(0)).getColors();

        // Restore the colors saved by the previous selection
        if (colorListTemp.size() > 0) {
            // Codes map back to colours: 1 gives blue, -1 gives orange, and 0 gives grey, so a bar
            // saved with code 0 comes back grey whatever its colour was.
            for (int x = 0; x < colorListTemp.size(); x++) {

                if ((Integer) colorListTemp.get(x) == 1) {
                    colorsItem.set(x, blueColor);
                } else if ((Integer) colorListTemp.get(x) == -1) {
                    colorsItem.set(x, orangeColor);
                } else {
                    colorsItem.set(x, grayColor);
                }
            }
            chart.invalidate();
            // Clearing is needed because the next greying pass inserts with add(x, ...); leftover
            // entries would shift the indices out of line with the bars.
            colorListTemp.clear();
        }

        // A null entry, as sent by onNothingSelected, only restores the colours.
        if (e == null)
            return;

        // The entry's x value is the bar index; it is truncated to int wherever it indexes a list.
        float d = e.getX();

        // The entry's payload holds the usage value, so it must be a Float for this cast to
        // succeed.
        float y = (float) e.getData();

        txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), y, null)));
        txtTotalUsage.setTextColor(adapter.context.getResources().getColor(R.color.colorPrimary));
        String monthName = "", yearStr;
        // Bars with no matching reading leave the date text and the stored selection unchanged.
        if ((int) d < readingData.size()) {
            // The month is parsed from index 5 to the end of the date, so the date must end right
            // after a two-digit month; text "07" there gives 7, and minus one gives index 6 for
            // getYearMonth.
            monthName = Util.getYearMonth(Integer.parseInt((((ReadingData) readingData.get((int) d)).date).substring(5)) - 1);
            // The year is the text before the first hyphen.
            yearStr = ((ReadingData) readingData.get((int) d)).date.split("-")[0];
            txtDate.setText(Util.numericConversionToArabic(monthName + " " + yearStr));
            WaterPreferences.setGlobalDateSelection(((ReadingData) readingData.get((int) d)).date);
            WaterPreferences.savePreferencese();
        }

        Log.i("y ", y + "");
        // With a single colour for all bars, that colour is kept in adapter.newColor (unless it is
        // already grey) and the whole set is greyed; onNothingSelected puts it back.
        if (colorsItem.size() == 1) {

            // With only one colour any index reads element 0, so both branches read the same
            // value.
            if (colorsItem.size() <= (int) d) {
                if (colorsItem.get(0) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey))
                    adapter.newColor = colorsItem.get(0);
            } else {
                if (colorsItem.get((int) d) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey))
                    adapter.newColor = colorsItem.get((int) d);
            }
            colorsItem.set(0, Env.currentActivity.getResources().getColor(R.color.light_dark_grey));
            chart.invalidate();
        } else {
            // Remember the original colors and grey out every bar except the selected one
            for (int x = 0; x < colorsItem.size(); x++) {
                if (colorsItem.get(x) == blueColor) {
                    colorListTemp.add(x, 1);
                    colorsItem.set(x, grayColor);
                } else if (colorsItem.get(x) == orangeColor) {
                    colorListTemp.add(x, -1);
                    colorsItem.set(x, grayColor);
                } else {
                    colorListTemp.add(x, 0);
                }
            }

            // The selected bar is coloured by the sign of its value: 0 or more gives blue, and a
            // value such as -3.5 gives orange.
            if (y >= 0)
                colorsItem.set((int) d, blueColor);
            else
                colorsItem.set((int) d, orangeColor);
            chart.invalidate();
        }
        // The content descriptions are rebuilt from the texts just set, so screen readers announce
        // the selected month and usage.
        txtDate.setContentDescription(txtDate.getText().toString());
        String finalDescription = txtTotalUsage.getText().toString() + " " + txtUnit.getText().toString();
        llUsage.setContentDescription(finalDescription);
        chart.setContentDescription(adapter.context.getString(R.string.Acc_hint_selected) + " " + txtDate.getText().toString() + " " + finalDescription);
        // 32768 is AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, which makes the new chart
        // description get announced.
        chart.sendAccessibilityEvent(32768);
    }

    @Override
    public void onNothingSelected() {

        // The year total and unit come back in place of the single bar's value.
        txtTotalUsage.setText(Util.numericConversionToArabic(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), finalTotalUsage, null)));
        txtUnit.setText(Util.checkUnit(WaterPreferences.getCheckRbVolume()));
        txtDate.setOnClickListener(adapter.onClickListener);
        SpannableStringBuilder yearText = Util.numericConversionToArabic(Util.getYearWithPositionSerial(position) + "");
        txtDate.setText(Util.numericConversionToArabic(yearText.toString()));
        txtTotalUsage.setTextColor(adapter.context.getResources().getColor(R.color.color_text_black));
        // Reuses the restore step of onValueSelected; the null entry makes it return before
        // selecting anything.
        onValueSelected(null, null);
        BarData data1 = (BarData) chart.getData();
        List<Integer> colorsItem1 = ((IBarDataSet) data1.getDataSetByIndex(0)).getColors();
        // A newColor of 0 means no single colour was saved, so a single-colour chart stays as it
        // is.
        if (colorsItem1.size() == 1 && adapter.newColor != 0) {
            colorsItem1.set(0, adapter.newColor);
            chart.invalidate();
        }
        // An empty string marks that no date is selected.
        WaterPreferences.setGlobalDateSelection("");
        WaterPreferences.savePreferencese();
        // Only position 0 adds the swipe hint to the date description.
        if (position == 0)
            txtDate.setContentDescription(String.format(adapter.context.getString(R.string.Acc_hint_view_swipe_graph), txtDate.getText().toString()));
        else
            txtDate.setContentDescription(txtDate.getText().toString());

        chart.setContentDescription("");
        llUsage.setContentDescription(txtTotalUsage.getText().toString() + " " +
                txtUnit.getText().toString());
    }

}
