/*
 * Shows one list row holding a bar chart of usage values, a date-range label and a total, all
 * built from a list of numeric strings. onBindViewHolder parses up to noOfGrid values, sums them,
 * fills the header texts, adds one date label per bar, and passes the values to setYearAdapter,
 * which sets up the BarChart and calls setYearChartData to build the entries. A selection listener
 * greys the other bars and shows the tapped bar's real value and date, storing that date in
 * WaterPreferences. Clearing the selection restores the range text, the total and the saved
 * colours. The fields counter, yVals1 and graphValues are reset on each bind and then filled by
 * the bind and chart methods.
 */
package com.zalnemex.Adapter.GraphAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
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
import com.water.lib.init.Env;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifTextView;

public class ViewAdapterAll extends RecyclerView.Adapter<ViewAdapterAll.MyViewHolder> {

    /**
     * Read position in dataList for the parse loop; reset to 0 at the start of every bind.
     */
    int counter = 0;
    /**
     * Bar entries appended by setYearChartData; onBindViewHolder swaps in a new list before each
     * chart build, so entries from an earlier bind are not carried over.
     */
    ArrayList<BarEntry> yVals1 = new ArrayList<>();
    /**
     * Values parsed for the current bind; cleared once setYearAdapter has turned them into
     * entries.
     */
    ArrayList<Float> graphValues = new ArrayList<Float>();
    /**
     * One label per bar, indexed by the bar's x value; when empty, the header falls back to
     * meterStartDate or a fixed literal range.
     */
    List<String> datesValues = new ArrayList<>();
    Context context;
    /**
     * Upper bound on how many values are read from dataList; a shorter dataList limits the count
     * to its own size.
     */
    private int noOfGrid;
    private List<String> dataList;
    /**
     * Colour saved when a chart whose dataset has a single colour is selected, reapplied on
     * deselection; 0 means nothing was saved.
     */
    private int newColor = 0;
    /**
     * Header text used when dates is empty; a value equal to the current year is shown alone, any
     * other value as the start of a range to the current year.
     */
    String meterStartDate;

    /**
     * The lists are kept by reference, so the caller's lists are what later binds read.
     */
    public ViewAdapterAll(List<String> dataYearList, Context context, int noOfGrid, List<String> dates, String meterStartDate) {
        this.dataList = dataYearList;
        this.context = context;
        this.noOfGrid = noOfGrid;
        this.datesValues = dates;
        this.meterStartDate = meterStartDate;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_years, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Shared state is reset first so a rebind never appends to the previous bind's values or
        // entries.
        graphValues = new ArrayList<Float>();
        counter = 0;
        yVals1 = new ArrayList<>();
        float totalVlaue = 0;
        // Takes min(noOfGrid, dataList.size()) values, e.g. noOfGrid 12 with 5 strings gives 5
        // values; Float.valueOf throws NumberFormatException on a non-numeric string.
        for (int i = 0; i < noOfGrid; i++) {

            if (counter < dataList.size()) {
                graphValues.add(Float.valueOf(dataList.get(counter)));
                totalVlaue = (float) totalVlaue + Float.valueOf(dataList.get(counter));
                counter++;
            }
        }
        // Equal first and last dates show one label; otherwise they are joined, e.g. ["2019",
        // "2020", "2021"] gives "2019 - 2021", with digits passed through
        // Util.numericConversionToArabic.
        if (datesValues.size() > 0) {
            //Currently showing first and last bar date
            if (datesValues.get(0).equalsIgnoreCase(datesValues.get(datesValues.size() - 1))) {
                holder.txtdate.setText(Util.numericConversionToArabic(datesValues.get(0)));
            } else {
                holder.txtdate.setText(Util.numericConversionToArabic(datesValues.get(0)) + " - " +
                        Util.numericConversionToArabic(datesValues.get(datesValues.size() - 1)));
            }
        } else {
            if (meterStartDate != null) {
                if (meterStartDate.equalsIgnoreCase(Util.getYear(Util.getToDaysDate())))
                    holder.txtdate.setText(Util.numericConversionToArabic(meterStartDate));
                else
                    holder.txtdate.setText(Util.numericConversionToArabic(meterStartDate) + " - " + Util.numericConversionToArabic(Util.getYear(Util.getToDaysDate())));

            } else {
                holder.txtdate.setText(Util.numericConversionToArabic("1969 - " + Util.getYear(Util.getToDaysDate())));

            }
        }

        // The summed total is converted from gallons into the unit picked in WaterPreferences
        // before display.
        holder.txtTotalUsage.setText(Util.getSpannableFont(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), totalVlaue, null)));
        holder.txtUnit.setText(Util.checkUnit(WaterPreferences.getCheckRbVolume()));
        // Adds the per-bar date labels under the chart.
        setBaseChartLabel(holder);

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        formatter.format(Math.round(totalVlaue));
        setYearAdapter(holder.chart, graphValues);
        // Safe to clear here because every BarEntry already holds its own height and value.
        graphValues.clear();
        holder.progressGif.setVisibility(View.GONE);
        // Effectively final copy so the anonymous listener can read the bind-time total on
        // deselection.
        float finalTotalVlaue = totalVlaue;
        // Per-bar memory of the original colour while bars are greyed: 1 for the positive colour,
        // -1 for the negative one. Shared by both listener callbacks and created anew on each
        // bind.
        List<Integer> colorListTemp = new ArrayList<>();
        // Resolved once so the listener can compare the dataset's colour ints against them.
        int barHeightColor = context.getResources().getColor(R.color.colorPrimary);
        int barNegetiveHeightColor = context.getResources().getColor(R.color.orange);

        int colorGrey = context.getResources().getColor(R.color.light_dark_grey);

        holder.chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // restore the colours saved on the previous selection
                BarData barData = (BarData) holder.chart.getData();

                // The code edits this colour list in place and then calls invalidate to redraw.
                List<Integer> colors = barData.getDataSetByIndex(0).getColors();
                // Restores the previous selection's colours first, so moving directly from bar 2
                // to bar 5 resets bar 2 before the bars are greyed again.
                if (colorListTemp.size() > 0) {
                    for (int k = 0; k < colorListTemp.size(); k++) {
                        if (colorListTemp.get(k) == 1) {
                            colors.set(k, barHeightColor);
                        } else if (colorListTemp.get(k) == -1) {
                            colors.set(k, barNegetiveHeightColor);
                        } else {
                            colors.set(k, colorGrey);
                        }
                    }
                    holder.chart.invalidate();
                    colorListTemp.clear();
                }

                // A null entry leaves the chart restored and changes no text.
                if (e == null) {

                    return;
                }

                float x = e.getX();
                // The entry data holds the real value; zero and negative bars are drawn with
                // placeholder heights, so the text must not use the bar height.
                float y = (float) e.getData();


                if (datesValues.size() > 0)
                    Log.e("Pticluardatevalueis ", datesValues.get((int) x));

                formatter.format(Math.round(y));

                // The bar's x indexes the date list, and that date becomes the global selection,
                // saved right away.
                if (datesValues.size() > 0) {
                    holder.txtdate.setText(Util.numericConversionToArabic(datesValues.get((int) x)));
                    WaterPreferences.setGlobalDateSelection(datesValues.get((int) x));
                    WaterPreferences.savePreferencese();
                } else {
                    if (meterStartDate != null) {
                        if (meterStartDate.equalsIgnoreCase(Util.getYear(Util.getToDaysDate())))
                            holder.txtdate.setText(Util.numericConversionToArabic(meterStartDate));
                        else
                            holder.txtdate.setText(Util.numericConversionToArabic(meterStartDate + " - " + Util.getYear(Util.getToDaysDate())));
                    } else {
                        holder.txtdate.setText(Util.numericConversionToArabic("1969 - " + Util.getYear(Util.getToDaysDate())));

                    }
                }

                holder.txtTotalUsage.setText(
                        Util.getSpannableFont(Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), y, null)));
                holder.txtUnit.setText(Util.checkUnit(WaterPreferences.getCheckRbVolume()));
                // Primary colour marks a selected value; onNothingSelected switches back to black.
                holder.txtTotalUsage.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                Log.e("y???", "" + y);

                // A dataset built with one colour has a colour list of size 1, and greying index 0
                // greys every bar.
                if (colors.size() == 1) {
                    // Any x of 1 or more is past the one-element list, so index 0 is read instead.
                    // A colour already grey is not saved, so newColor keeps the real one across
                    // repeated taps.
                    if (colors.size() <= (int) x) {
                        if (colors.get(0) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey))
                            newColor = colors.get(0);
                    } else {
                        if (colors.get((int) x) != Env.currentActivity.getResources().getColor(R.color.light_dark_grey))
                            newColor = colors.get((int) x);
                    }

                    colors.set(0, Env.currentActivity.getResources().getColor(R.color.light_dark_grey));
                    holder.chart.invalidate();
                } else {
                    // grey out all bars, remembering their colours, then highlight the selected one
                    for (int k = 0; k < colors.size(); k++) {
                        if (colors.get(k) == barHeightColor) {
                            colorListTemp.add(k, 1);
                            colors.set(k, colorGrey);
                        } else if (colors.get(k) == barNegetiveHeightColor) {
                            colorListTemp.add(k, -1);
                            colors.set(k, colorGrey);
                        }
                    }

                    // The selected bar is recoloured by the sign of its real value, e.g. y = -50
                    // gets the negative colour.
                    if (y >= 0)
                        colors.set((int) x, barHeightColor);
                    else
                        colors.set((int) x, barNegetiveHeightColor);

                    holder.chart.invalidate();
                }

                // The spoken description pairs the shown amount with its unit, and the chart's
                // description adds the selected date.
                String accDescription = holder.txtTotalUsage.getText().toString() + " " + holder.txtUnit.getText().toString();
                holder.llUsage.setContentDescription(accDescription);
                holder.chart.setContentDescription(context.getString(R.string.Acc_hint_selected) + " " + holder.txtdate.getText().toString() + " " + accDescription);
                holder.txtdate.setContentDescription(holder.txtdate.getText().toString());
                // Focus event so a screen reader announces the new selection.
                holder.chart.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }


            @Override
            public void onNothingSelected() {

                // Joins the first and last dates into one range string.
                if (datesValues.size() > 0) {
                    holder.txtdate.setText(Util.numericConversionToArabic(datesValues.get(0) + " - " + datesValues.get(datesValues.size() - 1)));
                } else {
                    if (meterStartDate != null) {
                        if (meterStartDate.equalsIgnoreCase(Util.getYear(Util.getToDaysDate())))
                            holder.txtdate.setText(Util.numericConversionToArabic(meterStartDate));
                        else
                            holder.txtdate.setText(Util.numericConversionToArabic(meterStartDate + " - " + Util.getYear(Util.getToDaysDate())));
                    } else {
                        holder.txtdate.setText(Util.numericConversionToArabic("1969 - " + Util.getYear(Util.getToDaysDate())));

                    }
                }
                // An empty string clears the stored global date selection.
                WaterPreferences.setGlobalDateSelection("");
                WaterPreferences.savePreferencese();
                holder.txtTotalUsage.setText(Util.getSpannableFont(
                        (Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), finalTotalVlaue, null))));
                holder.txtUnit.setText(Util.checkUnit(WaterPreferences.getCheckRbVolume()));
                holder.txtTotalUsage.setTextColor(context.getResources().getColor(R.color.color_text_black));

                BarData data = (BarData) holder.chart.getData();
                IBarDataSet dataset = data.getDataSetByIndex(0);
                List<Integer> colors = dataset.getColors();

                // A non-zero newColor means the single-colour branch ran on selection, so only
                // index 0 is restored; otherwise each bar gets its colour back from colorListTemp.
                if (newColor != 0) {
                    colors.set(0, newColor);
                    holder.chart.invalidate();
                } else {
                    for (int k = 0; k < colorListTemp.size(); k++) {
                        if (colorListTemp.get(k) == 1) {
                            colors.set(k, barHeightColor);
                        } else if (colorListTemp.get(k) == -1) {
                            colors.set(k, barNegetiveHeightColor);
                        } else {
                            colors.set(k, colorGrey);
                        }
                    }
                    holder.chart.invalidate();
                }

                String accDescription = holder.txtTotalUsage.getText().toString() + " " + holder.txtUnit.getText().toString();
                holder.llUsage.setContentDescription(accDescription);
                holder.chart.setContentDescription("");
                // Each "-" is replaced by the localized word for "to", so a screen reader reads
                // "2019 - 2021" as a range.
                holder.txtdate.setContentDescription(holder.txtdate.getText().toString().replace("-", context.getString(R.string.Acc_hint_to)));
            }
        });

        String accDescription = holder.txtTotalUsage.getText().toString() + " " + holder.txtUnit.getText().toString();
        holder.llUsage.setContentDescription(accDescription);
        holder.txtdate.setContentDescription(holder.txtdate.getText().toString().replace("-", context.getString(R.string.Acc_hint_to)));
    }

    /**
     * Every label gets weight 1 in llall, so the labels share the width equally and line up with
     * the evenly spaced bars. They are hidden from accessibility because the chart's description
     * already speaks the selected date.
     */
    private void setBaseChartLabel(MyViewHolder holder) {
        LinearLayout.LayoutParams labelLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        labelLayoutParam.gravity = Gravity.CENTER;
        for (int labelIndex = 0; labelIndex < datesValues.size(); labelIndex++) {
            TextView labelTExtView = new TextView(context);
            labelTExtView.setLayoutParams(labelLayoutParam);
            labelTExtView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            labelTExtView.setTextSize(context.getResources().getDimension(R.dimen._2sdp));
            labelTExtView.setText(Util.numericConversionToArabic(datesValues.get(labelIndex)));
            labelTExtView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            holder.llall.addView(labelTExtView);
        }
    }

    /**
     * Copies the dates into a separate list for the x-axis formatter, which looks up a label by
     * bar index.
     */
    private void setYearAdapter(BarChart chart, ArrayList<Float> graphValue) {

        final ArrayList<String> xAxisLabel = new ArrayList<>();
        for (int i = 0; i < datesValues.size(); i++) {
            xAxisLabel.add(datesValues.get(i));
        }


        // Both axes animate over 1000 ms.
        chart.animateXY(1000, 1000);

        float maxValueOfGraph = 0;
        if (graphValue.size() > 0) {

            maxValueOfGraph = Collections.max(graphValue);
        }

        // The left axis runs from 0 to the largest value; when no value is positive the top is 1,
        // so the axis still has a range.
        if (maxValueOfGraph > 0)
            chart.getAxisLeft().setAxisMaximum(maxValueOfGraph);
        else
            chart.getAxisLeft().setAxisMaximum(1);

        chart.getAxisLeft().setAxisMinValue(0.0f);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getXAxis().setDrawLabels(true);

        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);


///////////////initilizing the graph /////////////////

        setYearChartData(0, 0, chart, graphValue);

        XAxis xAxis = chart.getXAxis();


        // The x axis is disabled, so the date labels come from setBaseChartLabel instead.
        xAxis.setEnabled(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xAxisLabel.get((int) value);
            }
        });
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setDrawBorders(false);
        chart.setDrawGridBackground(false);

        chart.getLegend().setEnabled(true);

        // disable description text
        chart.getDescription().setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);
        // disable scaling and dragging
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);
        chart.setAutoScaleMinMaxEnabled(true);


        Legend leg = chart.getLegend();

        leg.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        leg.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        leg.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        leg.setDrawInside(false);
        leg.setForm(Legend.LegendForm.CIRCLE);
        leg.setFormSize(9f);
        leg.setTextSize(11f);
        leg.setXEntrySpace(4f);
        leg.setEnabled(false);
    }

    /**
     * Builds one entry per value; its height is what is drawn and its data is the real value.
     */
    private void setYearChartData(int start, int end, BarChart chart, ArrayList<Float> mWaterFloats) {
        List<Integer> colors = new ArrayList<>();
        int barHeightColor = context.getResources().getColor(R.color.colorPrimary);
        int barNegetiveHeightColor = context.getResources().getColor(R.color.orange);

        float maxValue = 0;
        float minValue = 0;
        if (mWaterFloats.size() > 0) {
            maxValue = Collections.max(mWaterFloats);
            minValue = Collections.min(mWaterFloats);
        }

        // All zero, or no values, gives a max of 1, so zero bars still get a non-zero placeholder
        // height.
        if (maxValue == 0 && minValue == 0)
            maxValue = 1;


        // negative and zero values get a small placeholder bar; the real value is kept as entry data
        for (int i = 0; i < mWaterFloats.size(); i++) {

            String per;

            if (maxValue > 0) {
                // Placeholder height is 1% of the max, e.g. max 200 gives 2.0; with no positive
                // max it is the fixed 0.01.
                per = String.valueOf(maxValue * 0.01);
            } else {
                per = String.valueOf(0.01);
            }
            // Example [200, 0, -50]: bar 0 height 200, bar 1 height 2, bar 2 height 2.0 in the
            // negative colour. All three keep their real values as data.
            if (mWaterFloats.get(i) < 0) {
                colors.add(barNegetiveHeightColor);
                BarEntry barEntry = new BarEntry(i, Float.parseFloat(per));
                barEntry.setData(mWaterFloats.get(i));
                yVals1.add(barEntry);
            } else if (mWaterFloats.get(i) == 0) {
                colors.add(barHeightColor);
                BarEntry barEntry = new BarEntry(i, (float) 0.01 * maxValue);
                barEntry.setData(mWaterFloats.get(i));
                yVals1.add(barEntry);
            } else {
                colors.add(barHeightColor);
                BarEntry barEntry = new BarEntry(i, mWaterFloats.get(i));
                barEntry.setData(mWaterFloats.get(i));
                yVals1.add(barEntry);
            }
        }
        // A chart with an existing dataset only gets its entries replaced, followed by both notify
        // calls so the chart re-reads them.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            ((BarDataSet) chart.getData().getDataSetByIndex(0)).setValues(yVals1);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            BarDataSet barDataSet = new BarDataSet(yVals1, "");
            barDataSet.setDrawIcons(false);
            // maxValue ≤ 0 means no positive value, e.g. [0, -3], and the whole dataset uses the
            // negative colour. With no negative value, it uses the bar colour.
            if (maxValue <= 0) {
                barDataSet.setColor(barNegetiveHeightColor);
                barDataSet.setHighLightColor(barNegetiveHeightColor);
            } else if (minValue >= 0) {
                barDataSet.setColor(barHeightColor);
                barDataSet.setHighLightColor(barHeightColor);
            } else {
                // Mixed signs use the per-bar colour list, and the highlight is transparent so the
                // selected bar shows its own colour.
                barDataSet.setColors(colors);
                barDataSet.setHighLightColor(Color.TRANSPARENT);
                barDataSet.setHighLightAlpha(Color.TRANSPARENT);
            }


            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);

            BarData data = new BarData(dataSets);
            // Value text size 0 hides the numbers above the bars. A bar width of 0.7 leaves gaps
            // between them.
            data.setValueTextSize(0f);
            data.setBarWidth(0.7f);
            chart.setData(data);
        }
    }

    @Override
    public int getItemCount() {
        // The adapter always has exactly one row, holding the whole chart.
        return 1;
    }

    /**
     * Caches the row's views once per inflated item for reuse across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtdate;

        private final BarChart chart;
        private final TextView txtTotalUsage;
        private final TextView txtUnit;
        private final LinearLayout llall;
        private final LinearLayout llUsage;

        private GifTextView progressGif;

        public MyViewHolder(View view) {
            super(view);
            chart = (BarChart) view.findViewById(R.id.chart_all_years);
            txtTotalUsage = (TextView) view.findViewById(R.id.txtTotalUsage);
            txtdate = (TextView) view.findViewById(R.id.txtdate);
            llall = (LinearLayout) view.findViewById(R.id.llall);
            llUsage = (LinearLayout) view.findViewById(R.id.llUsage);
            progressGif = (GifTextView) view.findViewById(R.id.progressGif);
            txtUnit =(TextView) view.findViewById(R.id.txtUnit);

            // Under an Arabic default locale, the amount, date and unit texts use a font loaded
            // from the assets of Env.currentActivity.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {

                Typeface mada_typeface = Typeface.createFromAsset(Env.currentActivity.getAssets(), "fonts/mada_medium.ttf");
                txtTotalUsage.setTypeface(mada_typeface);
                txtdate.setTypeface(mada_typeface);
                txtUnit.setTypeface(mada_typeface);

            }

        }
    }
}
