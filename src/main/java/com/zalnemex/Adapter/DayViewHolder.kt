/*
 * Binds one day's water usage to a RecyclerView row: a header with the localized day and total
 * usage, an optional meter read card, and an MPAndroidChart bar chart with one bar per Reading.
 * bind resets the row and fills the text, then builds the chart through setChartProperties, which
 * calls showAxisLabel and setChartView. Only after that does it install the selection listener,
 * which reads the chart's first data set. Selecting a bar switches the header to that reading's
 * time and value and recolors the bars; clearing the selection restores the day total and the
 * earlier colors. State passes between these steps through formatedStartDate, newColor and the
 * listener's colorListTemp.
 */
package com.zalnemex.Adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.Graph.YAxisLabelRenderer
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.RowGraphDayWiseBinding
import com.zalnemex.history.Reading
import com.zalnemex.preferences.WaterPreferences
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.water.lib.init.Env.appContext
import java.text.DateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val binding = RowGraphDayWiseBinding.bind(itemView)
    /**
     * Read once when the holder is created, so a recycled holder keeps the unit that was chosen at
     * that time.
     */
    val usageUnit = Util.checkUnit(WaterPreferences.get().checkRbVolume)
    /**
     * Kept so onNothingSelected can put the day header back after a bar selection replaced it with
     * a reading's time.
     */
    var formatedStartDate = ""
    /**
     * Holds the original colour of a single-colour bar set while it is shown dimmed; 0 means
     * nothing has been saved. bind resets it so a recycled row does not restore another day's
     * colour.
     */
    var newColor = 0
    var meterIds: List<String>? = null

    /**
     * Uses INVISIBLE rather than GONE for the chart, so the row keeps its height while the spinner
     * shows; bind reverses both visibilities.
     */
    fun showLoading() {
        binding.progressGif.visibility = View.VISIBLE
        binding.chartView.visibility = View.INVISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun bind(
        date: String,
        readings: List<Reading>,
        meterIds: List<String>,
        position: Int,
        onClickListener: View.OnClickListener
    ) {
        this.meterIds = meterIds
        newColor = 0
        binding.progressGif.visibility = View.GONE
        binding.chartView.visibility = View.VISIBLE
        binding.chartView.clear()
        binding.tvUsageVolume.setTextColor(appContext.getColor(R.color.color_text_black))
        binding.tvSelectedDay.setTextColor(appContext.getColor(R.color.color_text_black))
        // The date must match yyyy-MM-dd, or parse throws and the row is not bound.
        val localDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        formatedStartDate = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(
            Locale.getDefault()
        ).format(localDate)
        // The position and date are stored as tags so the shared click listener can tell which row
        // and day was tapped.
        binding.tvSelectedDay.setTag(R.string.position, position)
        binding.tvSelectedDay.setTag(R.string.date_selected, date)
        binding.tvSelectedDay.setOnClickListener(onClickListener)
        // The total is shown in the header until a bar is selected, and onNothingSelected computes
        // it again to restore it.
        var total = with(Reading) { readings.getTotalUsage() }
        setReadsView(with(Reading) { readings.latestBillingReads() }, with(Reading) { readings.hasValidData() })
        var totalUsageVolume = Util.convertFromGallons2(WaterPreferences.get().checkRbVolume, total, null)
        binding.tvUsageVolume.text = totalUsageVolume
        binding.tvUnit.text = usageUnit

        binding.tvSelectedDay.text = formatedStartDate

        // Only the first row's header gets the swipe hint format string; other rows read just the
        // date.
        if (position == 0)
            binding.tvSelectedDay.contentDescription =
                String.format(
                    appContext.getString(
                        R.string.Acc_hint_view_swipe_graph
                    ), binding.tvSelectedDay.text.toString()
                )
        else
            binding.tvSelectedDay.contentDescription = binding.tvSelectedDay.text.toString()

        binding.llUsage.contentDescription =
            binding.tvUsageVolume.text.toString() + " " + binding.tvUnit.text.toString()

        // The chart data has to exist before the listener is set, because the listener reads data
        // set 0 from the chart.
        setChartProperties(readings)
        setChartBarSelectionListener(readings, position)
    }

    /**
     * Both views are hidden first, so a recycled row never keeps the previous day's read card or
     * info icon.
     */
    fun setReadsView(read: Reading?, hasValidData: Boolean) {
        binding.cvReads.visibility = View.GONE
        binding.ivReadInfo.visibility = View.GONE

        // The card shows only when the preference allows meter reads, the data is valid and a read
        // exists. The info icon is added only for compound reads, whose summary comes from
        // compoundReadSummary instead of singleReadSummary.
        if (WaterPreferences.get().showMeterReads() && hasValidData) {
            read?.let { data ->
                val compound = with(Reading) { read.compoundValues() }
                var readSummary = Reading.singleReadSummary(read)
                if (compound != null) {
                    readSummary = Reading.compoundReadSummary(read)
                    binding.ivReadInfo.visibility = View.VISIBLE
                }
                binding.tvReadVolume.text = readSummary
                binding.cvReads.visibility = View.VISIBLE
            }
            // The click listener is set whenever the preference and data check pass, but the icon
            // can only be tapped when the compound branch made it visible.
            binding.ivReadInfo.setOnClickListener { anchorView -> showReadingInfo(anchorView) }
        }
    }

    private fun showReadingInfo(anchorView: View?) {
        // The popup content is a plain TextView built on each tap; the padding values are pixels,
        // not dp.
        val popupView = TextView(anchorView?.context).apply {
            text = appContext.getString(R.string.flow_reading_values_info_message)
            textSize = 16f
            setTextColor(
                ContextCompat.getColor(
                    anchorView!!.context,
                    R.color.color_text_black
                )
            )
            setBackgroundColor(
                ContextCompat.getColor(anchorView.context, R.color.color_card_bg)
            )
            setPadding(40, 30, 40, 30)
        }
        // With the last argument true the popup is focusable; it wraps its text and opens below
        // the anchor icon.
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        popupWindow.elevation = 10f

        popupWindow.showAsDropDown(anchorView)
    }

    /**
     * In the multi-colour case the listener shows a selection by recolouring bars: every other bar
     * is dimmed and the chosen one gets full colour. In the single-colour case it dims the shared
     * colour and leaves the marking to the chart's own highlight. colorListTemp and newColor
     * record what was changed so the next selection or a deselection can undo it.
     */
    fun setChartBarSelectionListener(readings: List<Reading>, position: Int) {
        // Remembers which bars were dimmed: 1 = was blue, -1 = was orange
        var colorListTemp: MutableList<Any?> =
            ArrayList()
        val blue = appContext.getColor(R.color.color_graph_bar_selected)
        val orange = appContext.getColor(R.color.orange)
        val lightOrange = appContext.getColor(R.color.light_orange)
        val lightBlue = appContext.getColor(R.color.color_graph_bar_unselected)
        binding.chartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                val data = binding.chartView.data
                val set = data.getDataSetByIndex(0)
                val colors = (set as IBarDataSet).colors
                // Undo the dimming from the previous selection before applying a new one: code 1
                // restores blue, -1 restores orange, and any other stored value gives light blue.
                if (colorListTemp.isNotEmpty()) {
                    for (i in colorListTemp.indices) {
                        when (colorListTemp[i]) {
                            -1 -> colors!![i] = orange
                            1 -> colors!![i] = blue
                            else -> colors!![i] = lightBlue
                        }
                    }
                    binding.chartView.invalidate()
                    colorListTemp.clear()
                }
                // After the undo, a null entry leaves the chart as it was originally and the
                // header unchanged.
                if (e == null) return
                // Bar x positions are the reading indexes set in setChartView, so x gives the
                // index into readings.
                val index = e.x.toInt()
                // Entry data is the Reading attached in setChartView; its real value is shown, not
                // the possibly raised bar height.
                val usage = (e.data as Reading).value
                setReadsView(e.data as Reading?, (e.data as Reading).hasData)
                binding.tvUsageVolume.text =
                    usage.let { Util.convertFromGallons2(WaterPreferences.get().checkRbVolume, it, null) }
                binding.tvUsageVolume.setTextColor(appContext.getColor(R.color.color_tint_blue))
                binding.tvSelectedDay.setTextColor(appContext.getColor(R.color.color_tint_blue))

                val str: String

                // The index guard keeps the readings lookup from going past the end of the list.
                if (index < readings.size) {
                    val startDate: String = readings[index].date

                    str = Util.convertDateTimeToLocale(
                        "yyyy-MM-dd HH:mm:ss",
                        startDate,
                        DateFormat.SHORT,
                        DateFormat.SHORT
                    )

                    binding.tvSelectedDay.text = str
                    // The first ten characters of a yyyy-MM-dd HH:mm:ss timestamp are its date
                    // part, which is saved as the app-wide selected day.
                    WaterPreferences.get().setGlobalDateSelection(startDate.substring(0, 10))

                }

                // A one-element list means setChartView gave the whole set one colour, so every
                // bar uses colors[0]. That colour is saved in newColor unless it is already the
                // unselected colour, then all bars are dimmed, and the chart's highlight in the
                // original colour marks the chosen bar.
                if(colors!!.size ==1) {

                    if (colors.size <= index) {
                        if (colors.get(0) != appContext.getColor(R.color.color_graph_bar_unselected))
                            newColor = colors.get(0)
                    } else {
                        if (colors.get(index) != appContext.getColor(R.color.color_graph_bar_unselected))
                            newColor = colors.get(index)
                    }
                    colors!![0] = appContext.getColor(R.color.color_graph_bar_unselected)
                    binding.chartView.invalidate()
                }else{
                    // Multi-colour sets have their highlight alpha at 0, so the selection is drawn
                    // by recolouring: blue bars become light blue with code 1, orange become light
                    // orange with code -1, and the chosen bar becomes blue for usage of 0 or more
                    // and orange for negative usage.
                    for (i in colors!!.indices) {
                        when (colors!![i]) {
                            blue -> {
                                colorListTemp.add(i, 1)
                                colors!![i] = lightBlue
                            }

                            orange -> {
                                colorListTemp.add(i, -1)
                                colors!![i] = lightOrange
                            }
                        }
                    }
                    if(usage >= 0) {
                        colors!![index] = blue
                    }else{
                        colors!![index] = orange

                    }
                    binding.chartView.invalidate()
                }



                // The usage text and unit are joined for TalkBack, and the chart announcement adds
                // the selected hint and time in front of them.
                val description = binding.tvUsageVolume.text.toString() + " " +
                        binding.tvUnit.text.toString()
                binding.tvSelectedDay.contentDescription =
                    binding.tvSelectedDay.text.toString()
                binding.llUsage.contentDescription = description
                binding.chartView.contentDescription = appContext.getString(R.string.Acc_hint_selected) + " " + binding.tvSelectedDay.text + " " + description
                // Moves accessibility focus to the chart so the new description is read out at
                // once.
                binding.chartView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            // Restores what bind showed: the day total, the latest billing read, black text and
            // the day header.
            override fun onNothingSelected() {
                val total = with(Reading) { readings.getTotalUsage() }

                val reading = with(Reading) { readings.latestBillingReads() }
                setReadsView(reading, with(Reading) { readings.hasValidData() })
                binding.tvUsageVolume.setTextColor(appContext.getColor(R.color.color_text_black))
                binding.tvSelectedDay.setTextColor(appContext.getColor(R.color.color_text_black))
                binding.tvSelectedDay.text = formatedStartDate

                var totalUsageVolume = Util.convertFromGallons2(WaterPreferences.get().checkRbVolume, total, null)
                binding.tvUsageVolume.text = totalUsageVolume
                binding.tvUnit.text = usageUnit
                val data = binding.chartView.data
                val set = data.getDataSetByIndex(0)
                val colors = (set as IBarDataSet).colors
                // A saved newColor means the single-colour branch ran, so only colors[0] has to be
                // put back. Otherwise the codes in colorListTemp are replayed; the list is not
                // cleared, so the next selection replays it again with the same result.
                if (newColor != 0) {
                    colors!![0] = newColor
                    binding.chartView.invalidate()
                } else {
                    for (i in colorListTemp.indices) {
                        when (colorListTemp[i]) {
                            -1 -> colors!![i] = orange
                            1 -> colors!![i] = blue
                            else -> colors!![i] = lightBlue
                        }
                    }
                    binding.chartView.invalidate()
                }
                // Removes any date tag on the usage view so no selected date is left on it.
                binding.tvUsageVolume.setTag(R.string.date_selected, null)
                if (position == 0) {
                    binding.tvSelectedDay.contentDescription =
                        String.format(
                            appContext.getString(
                                R.string.Acc_hint_view_swipe_graph
                            ), binding.tvSelectedDay.text.toString()
                        )
                } else
                    binding.tvSelectedDay.contentDescription = binding.tvSelectedDay.text.toString()
                // An empty chart description stops the old selection from being read out after the
                // bar is deselected.
                binding.chartView.contentDescription = ""
                binding.llUsage.contentDescription =
                    binding.tvUsageVolume.text.toString() + " " +
                            binding.tvUnit.text.toString()
            }
        })
    }

    fun setChartProperties(data: List<Reading>) {
        // Both axes animate for 1000 ms each time a row is bound.
        binding.chartView.animateXY(1000, 1000)
        val xAxisLabels: MutableList<String> = ArrayList()
        for (reading in data) {
            xAxisLabels.add(appContext.getString(R.string.am))
            xAxisLabels.add(appContext.getString(R.string.noon))
            xAxisLabels.add(appContext.getString(R.string.pm))
        }
        // The axis maximum is the largest reading and the minimum is fixed at 0. minValue only
        // goes on to setChartView, where it picks the colour scheme.
        val maxValue: Double = with(Reading) { data.getMaxValue() }
        val minValue: Double = with(Reading) { data.getMinValue() }
        binding.chartView.axisLeft.axisMaximum = maxValue.toFloat()
        binding.chartView.axisLeft.axisMinimum = 0F
        binding.chartView.xAxis.setDrawLabels(false)
        binding.chartView.xAxis.setDrawGridLines(false)
        binding.chartView.axisRight.setDrawLabels(false)
        binding.chartView.axisRight.setDrawGridLines(false)
        binding.chartView.xAxis.isEnabled = false
        binding.chartView.axisRight.isEnabled = false
        binding.chartView.legend.isEnabled = true
        binding.chartView.setAutoScaleMinMaxEnabled(true)

        binding.chartView.description.isEnabled = false
        binding.chartView.setDrawBorders(false)
        binding.chartView.setDrawGridBackground(false)
        // Touch stays on for tapping bars, while drag, scale and pinch are off so the row scrolls
        // without zooming the chart.
        binding.chartView.setTouchEnabled(true)
        binding.chartView.isDragEnabled = false
        binding.chartView.setScaleEnabled(false)
        binding.chartView.setPinchZoom(false)
        binding.chartView.setExtraLeftOffset(0F)
        // The 20-pixel top offset leaves room above the tallest bar; the other sides are 0.
        binding.chartView.setViewPortOffsets(0F, 20F, 0F, 0F)
        val l: Legend = binding.chartView.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.form = Legend.LegendForm.CIRCLE
        l.formSize = 9f
        l.textSize = 11f
        l.xEntrySpace = 4f
        // The legend is styled and then turned off, so it is not drawn.
        l.isEnabled = false
        showAxisLabel(with(Reading) { data.hasValidData() })
        setChartView(data, minValue.toFloat(), maxValue.toFloat())
    }

    /**
     * The built-in left-axis drawing is switched off, and YAxisLabelRenderer is used for labels
     * and grid through its showCustomLabels and showCustomGrid flags.
     */
    fun showAxisLabel(hasValidData: Boolean) {
        val yAxis = binding.chartView.axisLeft
        yAxis.isEnabled = false
        yAxis.setDrawLabels(false)
        yAxis.setDrawAxisLine(false)
        yAxis.setDrawGridLines(false)

        val showLabels = WaterPreferences.get().showGraphLabel() && hasValidData

        val rendererLeftYAxis = binding.chartView.rendererLeftYAxis
        // If the custom renderer is already installed, as in a recycled row, only its flags
        // change, so labels can be turned off again.
        if (rendererLeftYAxis is YAxisLabelRenderer) {
            (rendererLeftYAxis as YAxisLabelRenderer).apply {
                showCustomLabels = showLabels
                showCustomGrid = showLabels
            }
        } else {
            // When no custom renderer is installed it is added only when labels are wanted;
            // otherwise the default renderer stays and draws nothing, since the axis is disabled.
            if (showLabels) {
                binding.chartView.setRendererLeftYAxis(
                    YAxisLabelRenderer(
                        binding.chartView.context,
                        binding.chartView.viewPortHandler,
                        binding.chartView.axisLeft,
                        binding.chartView.getTransformer(YAxis.AxisDependency.LEFT)
                    )
                )
            }
        }
    }

    fun setChartView(
        data: List<Reading>,
        minValue: Float,
        maxValue: Float
    ) {
        try {
            val values = ArrayList<BarEntry>()
            val colorList: MutableList<Int> = java.util.ArrayList()

            val blue = appContext.getColor(R.color.colorPrimary)
            val orange = appContext.getColor(R.color.orange)
            // Minimum bar height so tiny or negative readings stay visible
            val stableValue = if (maxValue <= 0.001) {
                0.001f
            } else {
                maxValue * 0.002f
            }
            for ((i, reads) in data.withIndex()) {
                // Readings without data get a zero-height blue bar, readings below 0.001 (negative
                // included) get an orange bar of minimum height, and positive readings below
                // stableValue are raised to it in blue.
                val entry = if (!reads.hasData) {
                    colorList.add(blue)
                    BarEntry(i.toFloat(), 0F)
                } else if (reads.value < 0.001) {
                    colorList.add(orange)
                    BarEntry(i.toFloat(), stableValue)
                } else if (reads.value <= 0.001 || reads.value < stableValue) {
                    colorList.add(blue)
                    BarEntry(i.toFloat(), stableValue)
                } else {
                    colorList.add(blue)
                    BarEntry(i.toFloat(), reads.value.toFloat())
                }

                // The Reading is attached to every entry so the selection listener can get back
                // its value, date and hasData.
                entry.data = reads
                values.add(entry)
            }

            // bind calls chart.clear() first, so when called from bind this usually builds a new
            // set. The update path only replaces the values and keeps the colours set when the
            // data set was first made.
            if (binding.chartView.data != null &&
                binding.chartView.data.dataSetCount > 0
            ) {
                val set1: IDataSet<*> = (binding.chartView.data as BarData).getDataSetByIndex(0)
                (set1 as BarDataSet).values = values
                (binding.chartView.data as BarData).notifyDataChanged()
            } else {
                val legendText = ""
                val set1 = BarDataSet(values, legendText)
                set1.setDrawIcons(false)

                // Colour scheme: if no reading is above 0, the whole set is orange; if none is
                // below 0, it is all blue. Each of these is a one-colour set whose highlight
                // matches it. Mixed signs use the per-bar list with an invisible highlight.
                if (maxValue <= 0) {
                    set1.color = orange
                    set1.highLightColor = orange
                } else if (minValue >= 0) {
                    set1.color = blue
                    set1.highLightColor = blue
                } else {
                    set1.colors = colorList
                    set1.highLightColor = 0
                    set1.setHighLightAlpha(0)
                }

                val dataSets: ArrayList<IBarDataSet> = ArrayList()
                dataSets.add(set1)
                val barData = BarData(dataSets)
                // Text size 0 hides the value labels above the bars; a bar width of 0.70 leaves a
                // gap between bars one x unit apart.
                barData.setValueTextSize(0F)
                barData.barWidth = 0.70f
                binding.chartView.data = barData
            }
        } catch (e: Exception) {
            // Any failure while building the chart is only logged, so the chart is left with
            // whatever it showed before, or with nothing after clear().
            e.printStackTrace()
        }
    }


}
