/*
 * Binds one row of a list of weekly water-usage bar charts. Given a week's start date and its
 * daily readings, it fills the total-usage label, the leak card (volume and count), the optional
 * meter-read card, and an MPAndroidChart bar chart. bind stores per-row state: the meter ids, the
 * quoted id list, the formatted start and end dates, and the week label. The chart's selection
 * listener reuses that state when a bar is tapped or deselected. A tap swaps the summary to that
 * day's usage and leaks and recolors the bars, keeping the old colors so that deselecting can
 * restore them along with the week totals.
 */
package com.zalnemex.Adapter

import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.Database.LeakDAO
import com.zalnemex.Graph.LeakImageChartRendererMonth
import com.zalnemex.Graph.YAxisLabelRenderer
import com.zalnemex.R
import com.zalnemex.Utility.DateIntervalEx
import com.zalnemex.Utility.Util
import com.zalnemex.Utility.WeekDayNames
import com.zalnemex.databinding.RowGraphWeekWiseBinding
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
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.water.lib.init.Env
import org.joda.time.LocalDate

class WeekViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val binding = RowGraphWeekWiseBinding.bind(itemView)
    /**
     * Color saved from a single-color data set when a bar is selected. 0 means nothing is saved,
     * and onNothingSelected then restores colors from its temp list instead.
     */
    var newColor = 0
    var meterIds: List<String>? = null
    /**
     * Read once when the holder is created, so later changes to the volume preference do not reach
     * this holder's unit labels.
     */
    val usageUnit =  Util.checkUnit(WaterPreferences.get().getCheckRbVolume())
    /**
     * Fills the leaked-volume string resource with the usage unit as its format argument.
     */
    val leakUnit = String.format(Env.appContext.getString(R.string._leaked), usageUnit)
    /**
     * Meter ids wrapped in single quotes and joined by commas, e.g. a and b become 'a','b'. This
     * is the form passed to every LeakDAO query here.
     */
    var quotedMeterIds = ""
    /**
     * Only set to true by bind. onNothingSelected clears it and then recomputes it from the week's
     * leak data.
     */
    var isLeak = false
    var weekDuration = ""
    var formatedStartDate = ""
    var formatedEndDate = ""

    /**
     * Uses INVISIBLE for the chart so it keeps its layout space while the progress view shows.
     * bind reverses both visibilities.
     */
    fun showLoading() {
        binding.progressGif.visibility = View.VISIBLE
        binding.chartView.visibility = View.INVISIBLE
        binding.cvLeakDetail.visibility = View.GONE
    }

    fun bind(date: String, readings: List<Reading>, meterIds: List<String>, position: Int, onClickListener: View.OnClickListener) {
        // Each day column shows only the first character of the localized weekday name.
        binding.txtSun.text = WeekDayNames.getSunday().first().toString()
        binding.txtMon.text = WeekDayNames.getMonday().first().toString()
        binding.txtTue.text = WeekDayNames.getTuesday().first().toString()
        binding.txtWed.text = WeekDayNames.getWednesday().first().toString()
        binding.txtThur.text = WeekDayNames.getThursday().first().toString()
        binding.txtFri.text = WeekDayNames.getFriday().first().toString()
        binding.txtSat.text = WeekDayNames.getSaturday().first().toString()

        this.meterIds = meterIds
        // Clears any color saved from a previous selection, because a recycled holder keeps its
        // fields.
        newColor = 0
        binding.progressGif.visibility = View.GONE
        binding.chartView.visibility = View.VISIBLE

        // clear() drops the chart's data, so the later setChartView call from bind finds null data
        // and builds a fresh data set.
        binding.chartView.clear()
        // date is parsed as an ISO local date, and the end is six days later, giving a seven-day
        // inclusive range used by every week query below.
        val startDate = LocalDate.fromDateFields(LocalDate.parse(date).toDate())
        val endDate = LocalDate.fromDateFields(LocalDate.parse(date).plusDays(6).toDate())
        formatedStartDate = startDate.toString("yyyy-MM-dd")
        formatedEndDate = endDate.toString("yyyy-MM-dd")

        weekDuration = DateIntervalEx.formatedWeekRange(formatedStartDate, formatedEndDate)

        this.quotedMeterIds = meterIds.joinToString(",") { "'$it'" }
        binding.tvUsageVolume.setTextColor(Env.appContext.getColor(R.color.color_text_black))
        binding.tvLeakedVolume.setTextColor(Env.appContext.getColor(R.color.color_text_black))
        binding.tvSelectWeek.setTextColor(Env.appContext.getColor(R.color.color_text_black))
        // The position tag lets the shared click listener tell which row's week label was tapped.
        binding.tvSelectWeek.setTag(R.string.position, position)
        binding.tvSelectWeek.setOnClickListener(onClickListener)

        // getTotalUsage and the other calls inside with(Reading) are extension functions reached
        // through Reading's companion scope.
        val totalUsage = with(Reading) { readings.getTotalUsage() }

        setReadsView(with(Reading) { readings.latestBillingReads() }, with(Reading) { readings.hasValidData() })

        binding.tvUsageVolume.text = Util.convertFromGallons2(WaterPreferences.get().getCheckRbVolume(), totalUsage,null)
        binding.tvUsageUnit.text = usageUnit

        binding.tvSelectWeek.text = weekDuration

        // The week's leak list and leaked volume are compared with total usage, and the leak card
        // shows only when that comparison is positive.
        val leakWeek = LeakDAO.getLeaksListWeekWise(quotedMeterIds, formatedStartDate, formatedEndDate)
        val leakedVolume = LeakDAO.getLeakedVolumeWeekWise(quotedMeterIds, formatedStartDate, formatedEndDate)
        val comparedLeakVolume = LeakDAO.getComparedLeakedVolume(totalUsage, leakedVolume, leakWeek.size)

        binding.cvLeakDetail.visibility = if (comparedLeakVolume > 0.0) View.VISIBLE else View.GONE
        // Text, tags and the click listener are set only when readings exist as well.
        if (comparedLeakVolume > 0.0 && readings.isNotEmpty()) {
            isLeak = true
            binding.tvLeakedVolume.text =  Util.convertFromGallons2(WaterPreferences.get().getCheckRbVolume(), comparedLeakVolume,null)+" "+leakUnit
            // These tags carry the week range and quoted meter ids to the shared click listener.
            binding.cvLeakDetail.setTag(R.string.week_start_date, formatedStartDate)
            binding.cvLeakDetail.setTag(R.string.week_end_date, formatedEndDate)
            binding.cvLeakDetail.setTag(R.string.meter_uuid, quotedMeterIds)
            binding.cvLeakDetail.setOnClickListener(onClickListener)
            binding.tvLeakCount.text = "" + leakWeek.size
        }

        // Only the first row's week label carries the swipe hint in its accessibility text.
        if (position == 0)
            binding.tvSelectWeek.contentDescription = java.lang.String.format(Env.appContext.getString(R.string.Acc_hint_view_swipe_graph),binding.tvSelectWeek.text.toString())
        else
            binding.tvSelectWeek.contentDescription = binding.tvSelectWeek.text.toString()

        binding.cvLeakDetail.contentDescription = binding.tvLeakedVolume.text.toString()
        binding.clUsageVolume.contentDescription = "${binding.tvUsageVolume.text} ${binding.tvUsageUnit.text}"

        // The chart must be built before the listener is attached, because the listener reads
        // chartView.data when a bar is picked.
        setChartProperties(readings,isLeak)
        setChartBarSelectionListener(readings,position)
    }

    /**
     * Hides both views first, so a disabled preference, invalid data or a null read leaves them
     * hidden. A read with compound values gets the compound summary and the info icon.
     */
    fun setReadsView(read : Reading?, hasValidData: Boolean){
        binding.cvReads.visibility = View.GONE
        binding.ivReadInfo.visibility = View.GONE

        if (WaterPreferences.get().showMeterReads() && hasValidData) {

            if(read !=null) {
                val readingValuePair = with(Reading) { read.compoundValues() }
                var readSummary = Reading.singleReadSummary(read)

                if (readingValuePair != null) {
                    readSummary = Reading.compoundReadSummary(read)
                    binding.ivReadInfo.visibility = View.VISIBLE
                }

                binding.tvReadVolume.text = readSummary
                binding.cvReads.visibility = View.VISIBLE

            }

            // Attached whenever the preference and valid data allow, even if read is null and the
            // icon stays hidden.
            binding.ivReadInfo.setOnClickListener { view: View? -> showReadingInfo(view!!) }
        }
    }

    /**
     * Builds a plain TextView in code and shows it as a popup below the tapped info icon.
     */
    private fun showReadingInfo(anchorView: View) {
        val tvInfo = TextView(anchorView.context)
        tvInfo.text = Env.appContext.getString(R.string.flow_reading_values_info_message)
        tvInfo.setTextSize(16f)
        tvInfo.setTextColor(ContextCompat.getColor(anchorView.context, R.color.color_text_black))
        tvInfo.setBackgroundColor(ContextCompat.getColor(anchorView.context, R.color.color_card_bg))
        tvInfo.setPadding(40, 30, 40, 30)
        val popup = PopupWindow(tvInfo, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.elevation = 10f
        popup.showAsDropDown(anchorView)
    }

    /**
     * colorListTemp is captured by the listener and shared by both callbacks. It stores 1 for a
     * bar that was in the selected color, -1 for one in the leak color, and other values for
     * unselected bars.
     */
    fun setChartBarSelectionListener(readings: List<Reading>,position: Int) {
        val colorListTemp = ArrayList<Int>()
        val COLOR_SELECTED = Env.appContext.getColor(R.color.color_graph_bar_selected)
        val COLOR_LEAK = Env.appContext.getColor(R.color.orange)
        val COLOR_LIGHT_LEAK = Env.appContext.getColor(R.color.light_orange)
        val COLOR_UNSELECTED = Env.appContext.getColor(R.color.color_graph_bar_unselected)

        binding.chartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {

                // Only the first data set is recolored. setChartView always builds exactly one.
                val barSet = binding.chartView.data.getDataSetByIndex(0) as IBarDataSet
                val barSetColors = barSet.colors
                // Restores the colors saved by the previous selection before applying the new one,
                // so only one bar looks selected at a time.
                if (colorListTemp.isNotEmpty()) {
                    //Reset colors from temp array
                    colorListTemp.forEachIndexed { index, color ->
                        when (color) {
                            -1 -> barSetColors[index] = COLOR_LEAK
                            1 -> barSetColors[index] = COLOR_SELECTED
                            else -> barSetColors[index] = COLOR_UNSELECTED
                        }
                    }

                    binding.chartView.invalidate()
                    colorListTemp.clear()
                }

                // A null entry just leaves the restored colors in place.
                e ?: return
                // Entry x equals the reading's list index, as set in setChartView.
                val index = e.x.toInt()
                // data holds the Reading attached to each BarEntry in setChartView.
                val value = (e.data as Reading).value

                // Shows the tapped day's own read card, using that reading's hasData flag as
                // validity.
                setReadsView((e.data as Reading), (e.data as Reading).hasData)

                binding.tvUsageVolume.text = Util.convertFromGallons2(WaterPreferences.get().getCheckRbVolume(), value, null)
                binding.tvUsageVolume.setTextColor(Env.appContext.getColor(R.color.color_tint_blue))
                binding.tvLeakedVolume.setTextColor(Env.appContext.getColor(R.color.color_tint_blue))
                binding.tvSelectWeek.setTextColor(Env.appContext.getColor(R.color.color_tint_blue))

                // Guards the date label and the global date selection against an x value past the
                // readings list.
                if (index < readings.size) {
                    binding.tvSelectWeek.text = Util.dateFormatter(readings[index].date)
                    WaterPreferences.get().setGlobalDateSelection(readings[index].date)
                }

                //Changed color of selected bar
                if (barSetColors.size == 1) {
                    // With one color, the index is 0 or is at least the size, so both branches
                    // read barSetColors[0]. Example: a primary-colored set tapped at index 3 saves
                    // the primary color unless it is already the unselected grey.
                    newColor =
                        if (barSetColors.size <= index) {
                            if (barSetColors[0] != COLOR_UNSELECTED)
                                barSetColors[0]
                            else
                                newColor
                        } else {
                            if (barSetColors[index] != COLOR_UNSELECTED)
                                barSetColors[index]
                            else
                                newColor
                        }
                    // Greys the whole single-color set, so the tapped bar stands out through the
                    // library's highlight drawn in the highLightColor from setChartView.
                    barSetColors[0] = Env.appContext.getColor(R.color.color_graph_bar_unselected)
                    binding.chartView.invalidate()
                } else {

                    //Change colors of previous bar (selection/de-select)
                    barSetColors.forEachIndexed { i, color ->
                        when (color) {
                            COLOR_SELECTED -> {
                                colorListTemp.add(i,1) //use '1' if bar is selected.
                                barSetColors[i] = COLOR_UNSELECTED
                            }
                            COLOR_LEAK -> {
                                colorListTemp.add(i,-1) //use '-1' if bar is highlighted.
                                barSetColors[i] = COLOR_LIGHT_LEAK
                            }
                        }
                    }

                    // A non-negative reading gets the selected color. A negative one keeps the
                    // leak color so it remains distinguishable.
                    if (value >= 0)
                        barSetColors[index] = COLOR_SELECTED
                    else
                        barSetColors[index] = COLOR_LEAK

                    binding.chartView.invalidate()
                }

                //Update leak ui
                binding.tvLeakedVolume.text = ""
                // Day-wise leak queries use the tapped reading's date instead of the week range.
                val leaksDay = LeakDAO.getLeaksDayWise(quotedMeterIds, readings[index].date)
                val leakedVolume = LeakDAO.getLeakedVolumeDayWise(quotedMeterIds, readings[index].date)
                val comparedLeakVolume = LeakDAO.getComparedLeakedVolume(value, leakedVolume, leaksDay.size)
                binding.cvLeakDetail.visibility = if (comparedLeakVolume > 0.0) View.VISIBLE else View.GONE

                if (comparedLeakVolume > 0.0 && readings.isNotEmpty()) {
                    binding.tvLeakedVolume.text = Util.getSpannableFont(Util.convertFromGallons2(WaterPreferences.get().getCheckRbVolume(), comparedLeakVolume, null)+ " " + leakUnit)
                    binding.tvLeakCount.text = "" + leaksDay.size
                }

                val usageContentDescription = "${binding.tvUsageVolume.text} ${binding.tvUsageUnit.text}"
                var leakedContentDescription = ""
                // Leak text is added to the descriptions only when the day has a leak, so the
                // chart description never has an empty leak part.
                if(!TextUtils.isEmpty(binding.tvLeakedVolume.text.toString())) {
                    leakedContentDescription = binding.tvLeakedVolume.text.toString()
                    binding.cvLeakDetail.contentDescription = leakedContentDescription + " " + Env.appContext.getString(R.string.Acc_hint_button)
                }
                binding.tvSelectWeek.contentDescription = binding.tvSelectWeek.text.toString()
                binding.clUsageVolume.contentDescription = usageContentDescription
                binding.chartView.contentDescription =
                    Env.appContext.getString(R.string.Acc_hint_selected) + " "+binding.tvSelectWeek.text + " " + usageContentDescription  +" " + leakedContentDescription
                // Sending an accessibility-focus event makes screen readers announce the new chart
                // description.
                binding.chartView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            // Returns the row to the week view: totals, the latest billing read, the week label
            // and the week's leak data, as in bind.
            override fun onNothingSelected() {
                val totalUsage = with(Reading) { readings.getTotalUsage() }
                val read = with(Reading) { readings.latestBillingReads() }
                setReadsView(read, with(Reading) { readings.hasValidData() })

                binding.tvUsageVolume.setTextColor(Env.appContext.getColor(R.color.color_text_black))
                binding.tvLeakedVolume.setTextColor(Env.appContext.getColor(R.color.color_text_black))
                binding.tvSelectWeek.setTextColor(Env.appContext.getColor(R.color.color_text_black))

                binding.tvSelectWeek.text = weekDuration
                binding.tvUsageVolume.text = Util.convertFromGallons2(WaterPreferences.get().getCheckRbVolume(), totalUsage, null)
                binding.tvUsageUnit.text = usageUnit

                val barSet = binding.chartView.data.getDataSetByIndex(0) as IBarDataSet
                val barSetColors = barSet.colors

                // A non-zero newColor means the single-color path greyed the set, so that one
                // color is restored. Otherwise the per-bar colors come back from colorListTemp.
                if (newColor != 0) {
                    barSetColors[0] = newColor
                    binding.chartView.invalidate()

                } else {
                    //Restore colors from temp array
                    colorListTemp.forEachIndexed { index, color ->
                        when (color) {
                            -1 -> barSetColors[index] = COLOR_LEAK
                            1 -> barSetColors[index] = COLOR_SELECTED
                            else -> barSetColors[index] = COLOR_UNSELECTED
                        }
                    }
                    binding.chartView.invalidate()
                }

                //Update leak ui
                isLeak = false
                val leakWeek = LeakDAO.getLeaksListWeekWise(quotedMeterIds, formatedStartDate, formatedEndDate)
                val leakedVolume = LeakDAO.getLeakedVolumeWeekWise(quotedMeterIds, formatedStartDate, formatedEndDate)
                val comparedLeakVolume = LeakDAO.getComparedLeakedVolume(totalUsage, leakedVolume, leakWeek.size)
                binding.cvLeakDetail.visibility = if (comparedLeakVolume > 0.0) View.VISIBLE else View.GONE

                if (comparedLeakVolume > 0.0 && readings.isNotEmpty()) {
                    isLeak = true
                    binding.tvLeakedVolume.text = Util.getSpannableFont(Util.convertFromGallons2(WaterPreferences.get().getCheckRbVolume(), comparedLeakVolume, null)+ " " + leakUnit)
                    binding.tvLeakCount.text = "" + leakWeek.size
                }

                if (position == 0)
                    binding.tvSelectWeek.contentDescription = java.lang.String.format(Env.appContext.getString(R.string.Acc_hint_view_swipe_graph),binding.tvSelectWeek.text.toString())
                else
                    binding.tvSelectWeek.contentDescription = binding.tvSelectWeek.text.toString()
                // Clears the selection description that onValueSelected set on the chart.
                binding.chartView.contentDescription = ""
                binding.cvLeakDetail.contentDescription = binding.tvLeakedVolume.text.toString()
                binding.clUsageVolume.contentDescription = "${binding.tvUsageVolume.text} ${binding.tvUsageUnit.text}"
            }
        })
    }

    /**
     * Sets up the chart's axes, gestures, legend and label renderer, then hands the data to
     * setChartView. Each call replays a one-second animation on both axes.
     */
    fun setChartProperties(data: List<Reading>,isLeak:Boolean) {

        binding.chartView.animateXY(1000, 1000)
        //Get min-max value for y-Axis
        val yMax = with(Reading) { data.getMaxValue() }
        val yMin = with(Reading) { data.getMinValue() }

        val leftAxis = binding.chartView.axisLeft
        // The left axis always starts at 0 and ends at the largest value. yMin only drives the
        // color choice in setChartView.
        leftAxis.axisMaximum = yMax.toFloat()
        leftAxis.axisMinimum = 0f
        binding.chartView.xAxis.setDrawLabels(false)
        binding.chartView.xAxis.setDrawGridLines(false)
        binding.chartView.axisRight.setDrawLabels(false)
        binding.chartView.axisRight.setDrawGridLines(false)
        binding.chartView.xAxis.setEnabled(false)
        binding.chartView.axisRight.setEnabled(false)
        binding.chartView.legend.setEnabled(true)

        binding.chartView.setAutoScaleMinMaxEnabled(true)

        //Disable description text
        binding.chartView.description.isEnabled = false
        //remove drawn border lines
        binding.chartView.setDrawBorders(false)
        binding.chartView.setDrawGridBackground(false)

        // enable touch gestures
        binding.chartView.setTouchEnabled(true)
        // Touch stays on so bars can be tapped, while drag, scale and pinch are off so the week
        // view never pans or zooms.
        binding.chartView.setDragEnabled(false)
        binding.chartView.setScaleEnabled(false)
        binding.chartView.setPinchZoom(false)
        binding.chartView.extraLeftOffset = 0f
        // No side offsets, so the bars use the full width. The 20 px top offset leaves room above
        // the tallest bar.
        binding.chartView.setViewPortOffsets(0f, 20f, 0f, 0f)

        val legend = binding.chartView.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.CIRCLE
        legend.formSize = 9f
        legend.textSize = 11f
        legend.xEntrySpace = 4f
        // The legend is configured but then disabled, so none of these settings show.
        legend.isEnabled = false

        showAxisLabel(with(Reading) { data.hasValidData() })

        setChartView(
            data,
            yMin.toFloat(),
            yMax.toFloat(),
            isLeak
        )
    }

    /**
     * The default left-axis drawing is always off. Labels and grid come only from
     * YAxisLabelRenderer, which is installed the first time labels are needed and only toggled
     * after that.
     */
    fun showAxisLabel(hasValidData:Boolean) {
        val leftAxis = binding.chartView.axisLeft
        leftAxis.isEnabled = false
        leftAxis.setDrawLabels(false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(false)

        val showLabel = WaterPreferences.get().showGraphLabel() && hasValidData

        val yAxisRenderer = binding.chartView.rendererLeftYAxis
        if (yAxisRenderer is YAxisLabelRenderer) {
            yAxisRenderer.showCustomLabels = showLabel
            yAxisRenderer.showCustomGrid = showLabel

        } else if(showLabel){
            // When no custom renderer exists and labels are off, nothing is installed and the axis
            // stays blank.
            binding.chartView.rendererLeftYAxis = YAxisLabelRenderer(binding.chartView.context, binding.chartView.viewPortHandler, binding.chartView.axisLeft, binding.chartView.getTransformer(YAxis.AxisDependency.LEFT))
        }
    }

    /**
     * Turns readings into one bar per day, with its color and attached Reading. It either updates
     * the chart's existing data set or builds a new one. Any exception is printed and the chart
     * keeps its previous state.
     */
    fun setChartView(data: List<Reading>, yMin: Float, yMax: Float, isLeak:Boolean = true) {
        try {
            val values = mutableListOf<BarEntry>()
            val colors = ArrayList<Int>()
            val primaryColor = Env.appContext.getColor(R.color.colorPrimary)
            val leakColor = Env.appContext.getColor(R.color.orange)

            // Smallest bar height so that tiny values stay visible
            var newYmin = if (yMax <= 0.001) 0.001f else yMax * 0.002f

            // No data gives a zero-height primary bar. A value under 0.001, including any
            // negative, gives a leak-colored bar at the minimum height. A value below the minimum
            // gives a primary bar at the minimum height. Otherwise the real value is used. Example
            // with yMax 500: 0.4 is drawn at 1.0, and -2 is drawn orange at 1.0.
            data.forEachIndexed { index, reading ->
                if(!reading.hasData)
                {
                    colors.add(primaryColor)
                    values.add(BarEntry(index.toFloat(), 0f))
                }
                else if (reading.value < 0.001) {
                    colors.add(leakColor)
                    values.add(BarEntry(index.toFloat(), newYmin))
                }
                else if (reading.value <= 0.001 || reading.value < newYmin) {
                    colors.add(primaryColor)
                    values.add(BarEntry(index.toFloat(), newYmin))
                }
                else
                {
                    colors.add(primaryColor)
                    values.add(BarEntry(index.toFloat(), reading.value.toFloat()))
                }
                // Attaching the Reading lets the selection listener recover the day's value, date
                // and hasData flag from the tapped entry.
                values[index].data = reading
            }

            // Reuse path for charts that still hold data. It is not taken after bind, because bind
            // clears the data first.
            if (binding.chartView.data != null &&
                binding.chartView.data.dataSetCount > 0
            ) {
                val set1 = binding.chartView.data.getDataSetByIndex(0) as BarDataSet
                set1.values = values
                // The leak-dot renderer is installed only for a leak week with positive values,
                // and nothing here swaps it back afterward.
                if(isLeak && yMax>0) {
                    val leakImage = BitmapFactory.decodeResource(Env.appContext.resources, R.mipmap.dot_red)
                    binding.chartView.renderer = LeakImageChartRendererMonth(
                        binding.chartView,
                        binding.chartView.animator,
                        binding.chartView.viewPortHandler,
                        leakImage,
                        with(Reading) { data.getDates() },
                        meterIds?.joinToString(",")
                    )
                }
                binding.chartView.data.notifyDataChanged()
            } else {
                val set1: BarDataSet
                set1 = BarDataSet(values, "")
                set1.setDrawIcons(false)

                // An all-nonpositive week uses one leak color and an all-nonnegative week uses one
                // primary color. Only mixed weeks use per-bar colors with an invisible highlight.
                // This is what makes barSetColors hold one element in the listener's single-color
                // path.
                if (yMax <= 0f){
                    set1.color = leakColor
                    set1.highLightColor = leakColor
                }
                else if (yMin >= 0f){
                    set1.color = primaryColor
                    set1.highLightColor = primaryColor
                }
                else {
                    set1.colors = colors
                    set1.highLightColor = Color.TRANSPARENT
                    set1.highLightAlpha = 0
                }

                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val data1 = BarData(dataSets)
                // Value text size 0 hides the numbers above the bars. A bar width of 0.7 leaves
                // gaps between the day slots.
                data1.setValueTextSize(0f)
                data1.barWidth = 0.7f
                if(isLeak && yMax>0) {
                    val leakImage = BitmapFactory.decodeResource(Env.appContext.resources, R.mipmap.dot_red)
                    binding.chartView.renderer = LeakImageChartRendererMonth(
                        binding.chartView,
                        binding.chartView.animator,
                        binding.chartView.viewPortHandler,
                        leakImage,
                        with(Reading) { data.getDates() },
                        meterIds?.joinToString(",")
                    )
                }
                binding.chartView.data = data1
            }
        } catch (e: Exception) {
            // Failures only print a stack trace, so the row shows whatever the chart held before.
            e.printStackTrace()
        }
    }
}
