/*
 * Shows one page of a yearly usage history as an MPAndroidChart bar chart inside a RecyclerView
 * row, with a header for total usage and the year range. bind drives the flow: it resets the row,
 * builds the year labels, fills the header, styles the chart through setChartProperties (which
 * calls showAxisLabel and setChartView), and then installs the tap listener. setChartView stores
 * each Reading on its BarEntry, and the listener reads it back to show one bar's usage and year.
 * The listener and onNothingSelected share the chart's colour list, a per-listener list of saved
 * colour markers, and the newColor field, so that a dimmed chart can be returned to its plain
 * colours.
 */
package com.zalnemex.Adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.Graph.YAxisLabelRenderer
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.RowGraphAllYearsBinding
import com.zalnemex.history.Reading
import com.zalnemex.preferences.WaterPreferences
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.water.lib.init.Env
import org.joda.time.LocalDate

class AllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val binding: RowGraphAllYearsBinding = RowGraphAllYearsBinding.bind(itemView)
    /**
     * Colour of a single-colour data set, saved before a selection dims it so onNothingSelected
     * can put it back; 0 means no colour is saved, and bind resets it for each new binding.
     */
    var newColor = 0
    var meterIds: List<String>? = null
    /**
     * Unit label, read from the volume preference once when the holder is created and reused by
     * bind and onNothingSelected.
     */
    val usageUnit: String? = Util.checkUnit(WaterPreferences.get().checkRbVolume)
    /**
     * Year range of the bound page, such as "2019 - 2024", or a single year when the range starts
     * in the current year; onNothingSelected restores the header to it.
     */
    var yearDuration: String = ""

    /**
     * Shows the progress view while data loads; the chart is made INVISIBLE rather than GONE, so
     * the row keeps its size.
     */
    fun showLoading() {
        binding?.let {
            it.progressGif.visibility = View.VISIBLE
            it.chartView.visibility = View.INVISIBLE
        }
    }

    /**
     * Fills the row for one page of readings; date is the page's start date, and position 0 gets
     * the swipe hint in its accessibility text.
     */
    fun bind(context: Context, date: String, readings: List<Reading>, meterIds: List<String>, position: Int) {
        binding?.let {
            this.meterIds = meterIds
            newColor = 0
            it.progressGif.visibility = View.GONE
            it.chartView.visibility = View.VISIBLE
            // Clearing drops the chart's previous data, so setChartView builds a fresh data set
            // for this page instead of reusing the old one.
            it.chartView.clear()
            // Set text colors to normal
            it.tvUsageVolume.setTextColor(Env.appContext!!.getColor(R.color.color_text_black))
            it.tvSelectYear.setTextColor(Env.appContext!!.getColor(R.color.color_text_black))

            // The range ends at the year of today's date, not at the last reading; for example,
            // "2019-03-01" with today in 2024 gives "2019 - 2024".
            val startYear = LocalDate.parse(date).year.toString()
            val endYear = LocalDate.parse(Util.getToDaysDate()).year.toString()
            yearDuration = if (startYear == endYear) startYear
            else startYear + " - " + endYear

            setBaseChartLabel(context, readings, startYear, endYear)

            // The header starts with the total of all readings; the selection listener later
            // replaces it with a single bar's value.
            val usage = with(Reading) { readings.getTotalUsage() }
            it.tvUsageVolume.text = Util.convertFromGallons2(WaterPreferences.get().checkRbVolume, usage, null)
            it.tvUnit.text = usageUnit

            it.tvSelectYear.text = yearDuration
            it.tvSelectYear.contentDescription = if (position == 0)
                String.format(Env.appContext!!.getString(R.string.Acc_hint_view_swipe_graph), it.tvSelectYear.text.toString())
            else it.tvSelectYear.text.toString()
            it.llUsage.contentDescription = it.tvUsageVolume.text.toString() + " " +
                    it.tvUnit.text.toString()

            setChartProperties(readings)
            setChartBarSelectionListener(readings, position)
        }
    }

    /**
     * Installs a new listener on each bind; colorListTemp is captured by that listener and holds 1
     * or -1 markers for bars that were selected-coloured or orange before the chart was dimmed.
     */
    fun setChartBarSelectionListener(readings: List<Reading>, position: Int) {

        val colorListTemp = arrayListOf<Int>()
        val ACC_COLOR_BLUE = Env.appContext!!.getColor(R.color.color_graph_bar_selected)
        val ACC_COLOR_RED = Env.appContext!!.getColor(R.color.orange)
        val ACC_COLOR_RED_HASH = Env.appContext!!.getColor(R.color.light_orange)
        val ACC_COLOR_UNSELECTED = Env.appContext!!.getColor(R.color.color_graph_bar_unselected)

        binding?.let {
            it.chartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                // Each tap first undoes the previous dimming, then dims the chart again around the
                // newly tapped bar.
                override fun onValueSelected(e: Entry?, h: Highlight?) {

                    // First restore the original colors
                    val chartData = it.chartView.data
                    val set = chartData.getDataSetByIndex(0) as IBarDataSet
                    val colorList = set.colors
                    // Writes the saved colours back in marker order, starting at the first bar,
                    // then empties the markers so a later tap does not restore them twice.
                    if (colorListTemp.isNotEmpty()) {
                        var i = 0
                        colorListTemp.forEach { color ->
                            when (color) {
                                1 -> colorList[i++] = ACC_COLOR_BLUE
                                -1 -> colorList[i++] = ACC_COLOR_RED
                                else -> colorList[i++] = ACC_COLOR_UNSELECTED
                            }
                        }
                        it.chartView.invalidate()
                        colorListTemp.clear()
                    }

                    // A null entry stops here, after the restore step, so the chart is left in its
                    // plain colours.
                    if (e == null) return

                    val x = e.x.toInt()
                    // The Reading was attached as BarEntry data in setChartView, and x is that
                    // bar's index in readings.
                    val reading: Reading = e.data as Reading
                    val monthUsage = reading.value

                    it.tvUsageVolume.text = Util.convertFromGallons2(WaterPreferences.get().checkRbVolume, monthUsage, null)
                    it.tvUsageVolume.setTextColor(Env.appContext!!.getColor(R.color.color_tint_blue))
                    it.tvSelectYear.setTextColor(Env.appContext!!.getColor(R.color.color_tint_blue))
                    // The guard keeps the lookup inside readings; the tapped bar's date also
                    // becomes the global date selection in WaterPreferences.
                    if (x < readings.size) {
                        val date = LocalDate.parse(readings[x].date)
                        it.tvSelectYear.text = "" + date.year
                        WaterPreferences.get().setGlobalDateSelection(readings[x].date)
                    }

                    // A one-entry colour list means setChartView gave the whole set one colour, so
                    // the entire chart is dimmed rather than one bar.
                    if (colorList.size == 1) {
                        // Remember the color of the selected bar
                        if (colorList.size <= x) {
                            if (colorList[0] != ACC_COLOR_UNSELECTED)
                                newColor = colorList[0]
                        } else {
                            if (colorList[x] != ACC_COLOR_UNSELECTED)
                                newColor = colorList[x]
                        }
                        colorList[0] = ACC_COLOR_UNSELECTED
                        it.chartView.invalidate()
                    } else {
                        // Store the old colors and set them to light colors
                        var i = 0
                        // Only bars coloured ACC_COLOR_BLUE or ACC_COLOR_RED get a marker; blue
                        // bars turn to the unselected colour and orange bars to the lighter
                        // orange.
                        colorList.forEach { color ->
                            when (color) {
                                ACC_COLOR_BLUE -> {
                                    colorListTemp.add(i, 1)
                                    colorList[i] = ACC_COLOR_UNSELECTED
                                }

                                ACC_COLOR_RED -> {
                                    colorListTemp.add(i, -1)
                                    colorList[i] = ACC_COLOR_RED_HASH
                                }
                            }
                            i++
                        }

                        // Set the selected color bar to highlight
                        if (monthUsage >= 0) colorList[x] = ACC_COLOR_BLUE
                        else colorList[x] = ACC_COLOR_RED

                        it.chartView.invalidate()
                    }

                    // set content descriptions
                    val tt = it.tvUsageVolume.text.toString() + " " + it.tvUnit.text.toString()
                    it.tvSelectYear.contentDescription = it.tvSelectYear.text.toString()
                    it.llUsage.contentDescription = tt
                    it.chartView.contentDescription = Env.appContext!!.getString(R.string.Acc_hint_selected) + " " +
                            it.tvSelectYear.text + " " + tt
                    it.chartView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                }

                // Puts the header back to the page total and year range, and restores the bar
                // colours saved by the last selection.
                override fun onNothingSelected() {
                    // Total usage
                    val allUsage = with(Reading) { readings.getTotalUsage() }

                    // Set text colors to normal
                    it.tvUsageVolume.setTextColor(Env.appContext!!.getColor(R.color.color_text_black))
                    it.tvSelectYear.setTextColor(Env.appContext!!.getColor(R.color.color_text_black))

                    it.tvSelectYear.text = yearDuration
                    it.tvUsageVolume.text = Util.convertFromGallons2(WaterPreferences.get().checkRbVolume, allUsage, null)
                    it.tvUnit.text = usageUnit

                    val chartData = it.chartView.data
                    val set = chartData.getDataSetByIndex(0) as IBarDataSet
                    val colorList = set.colors
                    // A saved single colour is written back to the one-entry list; otherwise the
                    // marker list is replayed without being cleared, and the next selection clears
                    // it.
                    if (newColor != 0) {
                        colorList[0] = newColor
                        it.chartView.invalidate()
                    } else {
                        // setback bar color
                        var i = 0
                        colorListTemp.forEach { color ->
                            when (color) {
                                1 -> colorList[i++] = ACC_COLOR_BLUE
                                -1 -> colorList[i++] = ACC_COLOR_RED
                                else -> colorList[i++] = ACC_COLOR_UNSELECTED
                            }
                        }
                        it.chartView.invalidate()
                    }

                    // As in bind, only the first page repeats the swipe hint.
                    it.tvSelectYear.contentDescription = if (position == 0) String.format(Env.appContext!!.getString(R.string.Acc_hint_view_swipe_graph), it.tvSelectYear.text.toString())
                    else it.tvSelectYear.text.toString()

                    // set content descriptions
                    it.chartView.contentDescription = ""
                    val tt = it.tvUsageVolume.text.toString() + " " + it.tvUnit.text.toString()
                    it.llUsage.contentDescription = tt
                }
            })
        }
    }

    /**
     * Animates and styles the chart for one page; it must run after chartView.clear() in bind, so
     * that setChartView builds a new data set with the colours and bar width it picks here.
     */
    fun setChartProperties(data: List<Reading>) {
        binding?.let {
            it.chartView.animateXY(1000, 1000)
            val xValues = java.util.ArrayList<String>()
            // Date strings indexed by bar position; the formatter turns an x value back into its
            // date, though the x axis labels are turned off below.
            data.forEach { reading -> xValues.add(reading.date.toString()) }
            val maxValue = with(Reading) { data.getMaxValue() }
            val minValue = with(Reading) { data.getMinValue() }

            //y - axis
            it.chartView.axisLeft.axisMaximum = maxValue.toFloat()
            it.chartView.axisLeft.axisMinimum = 0f

            //x - axis
            val xAxis = it.chartView.xAxis
            xAxis.valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return xValues[value.toInt()]
                }
            }

            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setLabelCount(data.size, true)
            xAxis.setDrawLabels(false)
            xAxis.setDrawGridLines(false)
            xAxis.setEnabled(false)
            it.chartView.axisRight.setDrawLabels(false)
            it.chartView.axisRight.setDrawGridLines(false)
            it.chartView.axisRight.setEnabled(false)

            // other stuff
            it.chartView.legend.setEnabled(true)
            it.chartView.setAutoScaleMinMaxEnabled(true)
            it.chartView.description.setEnabled(false)
            it.chartView.setDrawBorders(false)
            it.chartView.setDrawGridBackground(false)
            it.chartView.setTouchEnabled(true)
            it.chartView.setDragEnabled(false)
            it.chartView.setScaleEnabled(false)
            it.chartView.setPinchZoom(false)
            it.chartView.setExtraLeftOffset(0f)
            // A 20-pixel top offset with no other padding lets the bars fill the row's width.
            it.chartView.setViewPortOffsets(0f, 20f, 0f, 0f)

            // legend
            val l = it.chartView.legend
            l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            l.orientation = Legend.LegendOrientation.HORIZONTAL
            l.setDrawInside(false)
            l.form = Legend.LegendForm.CIRCLE
            l.formSize = 9f
            l.textSize = 11f
            l.xEntrySpace = 4f
            // The legend is styled above and then switched off.
            l.setEnabled(false)

            showAxisLabel(with(Reading) { data.hasValidData() })
            setChartView(data, minValue.toFloat(), maxValue.toFloat())
        }
    }

    /**
     * The chart's own left axis is always hidden; grid lines and labels come only from
     * YAxisLabelRenderer, when the preference is set and the data has valid values.
     */
    fun showAxisLabel(hasValidData: Boolean) {
        binding?.let {
            it.chartView.axisLeft.setEnabled(false)
            it.chartView.axisLeft.setDrawLabels(false)
            it.chartView.axisLeft.setDrawAxisLine(false)
            it.chartView.axisLeft.setDrawGridLines(false)

            val showGraphLabel = WaterPreferences.get().showGraphLabel() && hasValidData

            val leftRenderer = it.chartView.rendererLeftYAxis
            // A renderer installed by an earlier bind is toggled in place; a new one is created
            // only when labels are wanted, so with labels off the default renderer stays.
            if (leftRenderer is YAxisLabelRenderer) {
                leftRenderer.showCustomLabels = showGraphLabel
                leftRenderer.showCustomGrid = showGraphLabel
            } else {
                if (showGraphLabel) {
                    it.chartView.rendererLeftYAxis = YAxisLabelRenderer(it.chartView.context, it.chartView.getViewPortHandler(), it.chartView.axisLeft, it.chartView.getTransformer(YAxis.AxisDependency.LEFT))
                }
            }

            it.chartView.invalidate()
        }
    }

    /**
     * Builds one bar per reading, giving tiny and empty values a visible height and storing the
     * reading on its entry for the tap listener.
     */
    fun setChartView(data: List<Reading>, minValue: Float, maxValue: Float) {
        try {
            val values = ArrayList<BarEntry>()
            val colors = ArrayList<Int>()
            val RED = Env.appContext!!.getColor(R.color.colorPrimary)
            val RED_HASH = Env.appContext!!.getColor(R.color.orange)

            // Minimum bar height, used for values below 0.2% of maxValue
            val markerValue =
                if (maxValue <= 0.001) 0.001.toFloat()
                else maxValue * 0.002.toFloat()

            data.let {
                var i = 0
                it.forEach { reading ->
                    if (!reading.hasData) {
                        colors.add(RED)
                        values.add(BarEntry(i++.toFloat(), 0f))
                    } else if (reading.value < 0.001) {
                        colors.add(RED_HASH)
                        values.add(BarEntry(i++.toFloat(), markerValue))
                    } else if (reading.value <= 0.001 || reading.value < markerValue) {
                        colors.add(RED)
                        values.add(BarEntry(i++.toFloat(), markerValue))
                    } else {
                        colors.add(RED)
                        values.add(BarEntry(i++.toFloat(), reading.value.toFloat()))
                    }
                    values[values.size - 1].data = reading
                }
            }

            // When data already exists only the entries are swapped, keeping the old colours and
            // bar width; after bind's clear() the else branch runs.
            if (binding?.chartView?.getData() != null && binding?.chartView?.getData()!!.dataSetCount > 0) {
                val set1 = binding?.chartView?.getData()!!.getDataSetByIndex(0) as BarDataSet
                set1.values = values
                binding?.chartView?.getData()!!.notifyDataChanged()
            } else {
                val set: BarDataSet = BarDataSet(values, "")
                set.setDrawIcons(false)

                // A set with no positive maximum is all orange, and one with no negatives is all
                // primary colour; these single-colour sets are what the listener's one-entry
                // branch handles.
                if (maxValue <= 0) {
                    set.color = RED_HASH
                    set.highLightColor = RED_HASH
                } else if (minValue >= 0) {
                    set.color = RED
                    set.highLightColor = RED
                } else {
                    set.colors = colors
                    set.highLightColor = 0x00000000
                    set.highLightAlpha = 0
                }

                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set)

                val barData = BarData(dataSets)

                // Zero text size hides the value printed on each bar.
                barData.setValueTextSize(0f)
                // Fewer than six bars get narrower widths, for example 3 bars gives 0.3, so a
                // short page does not show a few very wide bars.
                barData.setBarWidth(if (data.size < 6) data.size * 0.1f else 0.7f)
                binding?.chartView?.setData(barData)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Above 8 readings only the start and end years are shown; otherwise one equally weighted year
     * label is made per reading, lining up under the bars.
     */
    fun setBaseChartLabel(context: Context, readings: List<Reading>, startYear: String, endYear: String) {
        binding?.let {
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            it.tvStartYear.text = startYear
            it.tvEndYear.text = endYear
            it.rlStartEndYear.visibility = if (readings.size > 8) View.VISIBLE else View.GONE
            it.llBottomLabels.visibility = if (readings.size > 8) View.GONE else View.VISIBLE

            layoutParams.gravity = Gravity.CENTER
            // Old labels are removed first, because a recycled row would otherwise keep the
            // previous page's labels and add new ones after them.
            it.llBottomLabels.removeAllViews()
            readings.forEach { reading ->
                val date = LocalDate.parse(reading.date)
                val textView = TextView(context)
                textView.layoutParams = layoutParams
                textView.gravity = Gravity.CENTER
                textView.textSize = context.resources.getDimension(R.dimen._4ssp)
                textView.text = "" + date.year
                textView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO // Hidden from accessibility services
                it.llBottomLabels.addView(textView)
            }
        }
    }
}
