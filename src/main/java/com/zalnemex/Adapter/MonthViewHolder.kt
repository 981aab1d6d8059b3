/*
 * Binds one month of water readings to a RecyclerView row: a bar chart with one bar per reading,
 * the month's total usage, the latest meter read and an estimated leak volume. bind works out the
 * month key and the quoted meter id list, fills the text views and queries LeakDAO for month-wide
 * leaks. It then calls setChartProperties, which styles the chart and builds its data through
 * showAxisLabel and setChartView, and last installs the bar selection listener. Tapping a bar
 * switches the row to that day's usage, read and leak figures and recolours the bars; clearing the
 * selection brings back the month view and colours. Fields such as quotedMeterIds, dateString,
 * monthName, year and newColor are shared between bind and the listener and are overwritten on
 * each bind.
 */
package com.zalnemex.Adapter

import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalnemex.Database.LeakDAO
import com.zalnemex.Graph.LeakImageChartRendererMonth
import com.zalnemex.Graph.YAxisLabelRenderer
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.RowGraphMonthWiseBinding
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

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

import org.joda.time.LocalDate

/**
 * Holds one row's views through the view binding; RecyclerView rebinds the same instance as the
 * list scrolls, so bind overwrites the fields the selection listener later reads.
 */
class MonthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val binding: RowGraphMonthWiseBinding = RowGraphMonthWiseBinding.bind(itemView)

    /**
     * Set true by bind and onNothingSelected when the month has a positive leak estimate and
     * readings exist; bind passes it to setChartProperties to decide whether the leak marker
     * renderer is installed.
     */
    var isLeak: Boolean = false
    /**
     * Resolved once when the holder is built, so a later change to the volume preference does not
     * reach this holder's unit label.
     */
    val usageUnit: String = Util.checkUnit(WaterPreferences.get().checkRbVolume)
    /**
     * The leaked-suffix string resource with the usage unit substituted through String.format.
     */
    val leakUnit: String = String.format(Env.appContext.getString(R.string._leaked), usageUnit)
    var month: String = ""
    var monthName: String = ""
    var year: Int = 0
    /**
     * Each id wrapped in single quotes and comma-joined, so ids a and b give 'a','b'; passed
     * unchanged to the LeakDAO queries.
     */
    var quotedMeterIds: String = ""
    /**
     * Year and zero-padded month joined by a dash; the month key for the month-wise LeakDAO
     * queries.
     */
    var dateString: String = ""

    /**
     * Fills the row for the month containing date, which Joda parses as ISO text, with readings
     * that the chart maps to bars in list order. position decides the swipe hint on the first row
     * and is stored as a tag for the shared onClickListener.
     */
    fun bind(date: String, readings: List<Reading>, meterIds: List<String>, position: Int, onClickListener: View.OnClickListener){
        val localDate: LocalDate = LocalDate.parse(date)
        meterIds.also { this.meterIds = it }
        // Drops any colour saved by a selection on a recycled holder, so onNothingSelected cannot
        // restore a colour from another month.
        newColor = 0

        year = localDate.year
        // Joda months are 1-based; zero-padding turns month 3 into "03" for dateString.
        month = String.format("%02d", localDate.monthOfYear)
        // getYearMonth receives a zero-based month index.
        monthName = Util.getYearMonth(localDate.monthOfYear-1)

        quotedMeterIds = meterIds.joinToString(",") { "'$it'" }
        dateString = "$year-$month"
        // Reverses showLoading by hiding the progress view and showing the chart again.
        binding.progressGif.visibility = View.GONE
        binding.chartView.visibility = View.VISIBLE

        // Clearing removes the previous month's data, so setChartView builds a fresh data set
        // instead of updating the old one.
        binding.chartView.clear()

        // Resets the blue selected-state colours that an earlier bar selection may have left.
        binding.tvUsageVolume.setTextColor(Env.appContext.getColor(R.color.color_text_black))
        binding.tvLeakedVolume.setTextColor(Env.appContext.getColor(R.color.color_text_black))
        binding.tvSelectMonth.setTextColor(Env.appContext.getColor(R.color.color_text_black))

        // The shared onClickListener receives only the view; the position tag tells it which row's
        // month label was tapped.
        binding.tvSelectMonth.setTag(R.string.position,position)
        binding.tvSelectMonth.setOnClickListener(onClickListener)

        // Sum of all readings, shown as the month's usage and weighed against the stored leaked
        // volume below.
        val monthTotal = with(Reading) { readings.getTotalUsage() }

        // Shows the latest billing read, but only when the readings report valid data.
        setReadsView(with(Reading) { readings.latestBillingReads() }, with(Reading) { readings.hasValidData() })

        binding.tvMonth.text = monthName
        // Shows how many dates getDates returns for these readings.
        binding.tvEndDate.text = "${with(Reading) { readings.getDates() }.size}"
        binding.tvUsageVolume.text = Util.convertFromGallons2(
            WaterPreferences.get().checkRbVolume,
            monthTotal,
                null
        )
        binding.tvUsageUnit.text = usageUnit
        binding.tvSelectMonth.text = "$monthName $year"

        //check leaks
        val leaksMonth = LeakDAO.getLeaksListMonthWise(quotedMeterIds,dateString)
        // The estimate combines the month total, the stored leaked volume and the leak count; a
        // result of zero or less hides the leak card.
        val leakedVolume: Double = LeakDAO.getLeakedVolumeMonthWise(quotedMeterIds,dateString)
        var estimatedLeakVolume = LeakDAO.getComparedLeakedVolume(monthTotal,leakedVolume,leaksMonth.size)

        binding.cvLeakDetail.visibility = if(estimatedLeakVolume > 0) View.VISIBLE else View.GONE
        // The card shows for any positive estimate, but its text, tags and click listener are
        // filled only when readings also exist.
        if (estimatedLeakVolume > 0 && readings.isNotEmpty()) {
            isLeak = true
            binding.tvLeakedVolume.text = "${Util.convertFromGallons2(
                WaterPreferences.get().checkRbVolume,
                    estimatedLeakVolume,null
            )} $leakUnit"
            // These tags carry the month key and quoted meter ids, so the shared click listener
            // can tell which month and meters the tapped card belongs to.
            binding.cvLeakDetail.setTag(R.string.month_start_date,dateString)
            binding.cvLeakDetail.setTag(R.string.meter_uuid,quotedMeterIds)
            binding.cvLeakDetail.setOnClickListener(onClickListener)
            binding.tvLeakCount.text = leaksMonth.size.toString()
        }

        // Only the first row's label carries the swipe hint for screen readers; other rows read
        // the plain month and year.
        if (position == 0)
            binding.tvSelectMonth.contentDescription =
                String.format(
                    Env.appContext.getString(R.string.Acc_hint_view_swipe_graph),
                    binding.tvSelectMonth.text.toString()
                )
        else
            binding.tvSelectMonth.contentDescription = binding.tvSelectMonth.text.toString()
        // Screen readers announce the leak card with its leaked-volume text and the usage block
        // with its value and unit.
        binding.cvLeakDetail.contentDescription  = binding.tvLeakedVolume.text.toString()
        binding.clUsageVolume.contentDescription = "${binding.tvUsageVolume.text} ${binding.tvUsageUnit.text}"
        // setChartProperties builds the bar data whose colour list the listener later reads and
        // rewrites; the listener keeps readings and position so a tap can index back into this
        // month's list.
        setChartProperties(readings,isLeak)
        setChartBarSelectionListener(readings, position)

    }

    /**
     * INVISIBLE keeps the chart's layout space while loading, so the row keeps its height; the
     * leak card stays hidden until bind decides on it.
     */
    fun showLoading(){
        binding.progressGif.visibility = View.VISIBLE
        binding.chartView.visibility = View.INVISIBLE
        binding.cvLeakDetail.visibility = View.GONE
    }


    /**
     * Shows the read card only when the meter-read preference is on, hasValidData is true and read
     * is non-null; otherwise the card and the info icon stay hidden. A reading with compound
     * values gets the compound summary and the info icon.
     */
    fun setReadsView(read: Reading?, hasValidData:Boolean) {
        binding.cvReads.visibility = View.GONE
        binding.ivReadInfo.visibility = View.GONE
        if (WaterPreferences.get().showMeterReads() && hasValidData) {
            read?.let {
                val compoundValues = with(Reading) { it.compoundValues() }
                var readingText = Reading.singleReadSummary(it)

                if (compoundValues != null) {
                    readingText = Reading.compoundReadSummary(it)
                    binding.ivReadInfo.visibility = View.VISIBLE
                }

                binding.tvReadVolume.text = readingText
                binding.cvReads.visibility = View.VISIBLE
            }
            // The click listener is attached whenever the preference and data allow reads, even
            // with a null read, but the icon is visible only in the compound case.
            binding.ivReadInfo.setOnClickListener { view ->
                showReadingInfo(view)
            }

        }
    }


    /**
     * Builds a plain TextView popup that drops down below the tapped icon; the padding values are
     * raw pixels and the final true makes the PopupWindow focusable.
     */
    private fun showReadingInfo(anchorView: View?) {
        val popupView = TextView(anchorView?.context)
        popupView.text = Env.appContext.getString(R.string.flow_reading_values_info_message)
        popupView.textSize = 16f
        popupView.setTextColor(
            ContextCompat.getColor(
                anchorView!!.context,
                R.color.color_text_black
            )
        )
        popupView.setBackgroundColor(
            ContextCompat.getColor(
                anchorView.context,
                R.color.color_card_bg
            )
        )
        popupView.setPadding(40, 30, 40, 30)

        val popupWindow = PopupWindow(popupView, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, true)
        popupWindow.elevation = 10f
        popupWindow.showAsDropDown(anchorView)
    }

    /**
     * Set by bind and joined without quotes for the leak marker renderer in setChartView.
     */
    var meterIds: List<String>? = null
    /**
     * Colour of a single-colour data set saved before a selection greys it; 0 means nothing saved,
     * so onNothingSelected falls back to replaying colorListTemp.
     */
    var newColor = 0
    /**
     * Replaces the chart's selection listener with one that closes over readings, position and the
     * local colour record, so each bind starts with its own record. The four colours are read from
     * resources once here and compared with data set colours by value.
     */
    fun setChartBarSelectionListener(readings: List<Reading>, position: Int) {
        // Remembers bars recoloured on selection: 1 = was selected colour, -1 = was leak colour
        var colorListTemp = ArrayList<Int>()
        var selectedBarColor = Env.appContext.getColor(R.color.color_graph_bar_selected)
        var leakSelectedBarColor = Env.appContext.getColor(R.color.orange)
        var leakUnSelectedBarColor = Env.appContext.getColor(R.color.light_orange)
        var unselectedBarColor = Env.appContext.getColor(R.color.color_graph_bar_unselected)


        binding.chartView.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                val data = binding.chartView.data
                val barData = data.getDataSetByIndex(0) as IBarDataSet
                val colors = barData.colors
                // Before applying a new selection, puts back the colours the previous one changed,
                // then empties the record so the code below can rebuild it.
                if (colorListTemp.isNotEmpty()){
                    colorListTemp.forEachIndexed { index, it ->
                        when (it) {
                            -1 -> {
                                colors[index] = leakSelectedBarColor
                            }
                            1 -> {
                                colors[index] = selectedBarColor
                            }
                            else -> {
                                colors[index] = unselectedBarColor
                            }
                        }
                    }
                    binding.chartView.invalidate()
                    colorListTemp.clear()
                }

                // A null entry only restores colours; the labels keep their last values.
                if (e == null)
                    return

                // x equals the bar's index in readings, because setChartView creates each entry at
                // index.toFloat().
                val xIndex = e.x.toInt()
                // The entry carries the Reading attached in setChartView, so the real value is
                // shown rather than the minimum drawn height: a 0.5 reading drawn 1.0 high still
                // reads 0.5.
                val yValue = (e.data as Reading).value

                setReadsView(e.data as Reading,(e.data as Reading).hasData)
                binding.tvUsageVolume.text = Util.convertFromGallons2(WaterPreferences.get().checkRbVolume,yValue,null)
                binding.tvUsageVolume.setTextColor(Env.appContext.getColor(R.color.color_tint_blue))
                binding.tvLeakedVolume.setTextColor(Env.appContext.getColor(R.color.color_tint_blue))
                binding.tvSelectMonth.setTextColor(Env.appContext.getColor(R.color.color_tint_blue))

                // Guards against an x beyond the list; the date text is parsed as yyyy-MM-dd,
                // shown in the medium localized style for the default locale, and stored as the
                // app-wide selected date.
                if (xIndex < readings.size) {
                    val localDate = java.time.LocalDate.parse(readings[xIndex].date, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                    val formattedDate = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                        .withLocale(Locale.getDefault()).format(localDate)
                    binding.tvSelectMonth.text = formattedDate
                    WaterPreferences.get().setGlobalDateSelection(readings[xIndex].date)

                }

                // One colour means setChartView coloured every bar alike. That colour is saved
                // into newColor unless it is already the unselected grey, then every bar turns
                // grey. With a one-element list both inner branches end up reading index 0.
                if (colors.size == 1 ) {
                    if (colors.size <= xIndex) {
                        if (colors[0] != Env.appContext.getColor(R.color.color_graph_bar_unselected))
                            newColor = colors[0]
                    } else if (colors[xIndex] != Env.appContext.getColor(R.color.color_graph_bar_unselected))
                        newColor = colors[xIndex]
                    colors[0] = Env.appContext.getColor(R.color.color_graph_bar_unselected)
                    binding.chartView.invalidate()
                } else {
                    // Per-bar colours: bars in the selected or leak colour are dimmed and recorded
                    // in colorListTemp as 1 or -1, so the next selection or onNothingSelected can
                    // restore them.
                    colors.forEachIndexed { index, it ->
                        when (it) {
                            selectedBarColor -> {
                                colorListTemp.add(index,1)
                                colors[index] = unselectedBarColor
                            }
                            leakSelectedBarColor ->{
                                colorListTemp.add(index,-1)
                                colors[index] = leakUnSelectedBarColor
                            }
                        }
                    }
                    // A negative value marks the tapped bar in the leak colour; zero or more marks
                    // it in the selected colour.
                    if (yValue >= 0)
                       colors[xIndex] = selectedBarColor
                    else
                        colors[xIndex] = leakSelectedBarColor
                    binding.chartView.invalidate()

                }

                // Emptied first so the accessibility text below carries only this day's leak, if
                // there is one.
                binding.tvLeakedVolume.setText("")
                // Day-wise counterpart of bind's month query, keyed by the tapped reading's date
                // text; the same positive-estimate rule shows the card.
                val leaksDate = LeakDAO.getLeaksDayWise(quotedMeterIds,readings[xIndex].date)
                val leakedVolumDate = LeakDAO.getLeakedVolumeDayWise(quotedMeterIds,readings[xIndex].date)
                val estimatedLeakVolume = LeakDAO.getComparedLeakedVolume(yValue,leakedVolumDate,leaksDate.size)

                binding.cvLeakDetail.visibility = if(estimatedLeakVolume > 0) View.VISIBLE else View.GONE
                if (estimatedLeakVolume > 0 && readings.isNotEmpty()){
                    binding.tvLeakedVolume.text = Util.getSpannableFont("${Util.convertFromGallons2(
                        WaterPreferences.get().checkRbVolume,estimatedLeakVolume,null
                    )} $leakUnit")
                    binding.tvLeakCount.text = leaksDate.size.toString()
                }

                var signalDetail : String = ""
                // Built after the texts are set, so the descriptions read the day's values.
                signalDetail = "${binding.tvUsageVolume.text} ${binding.tvUsageUnit.text}"
                var leakDetail : String = ""
                if(!TextUtils.isEmpty(binding.tvLeakedVolume.text.toString())){
                    leakDetail = binding.tvLeakedVolume.text.toString()
                    binding.cvLeakDetail.contentDescription = "$leakDetail ${Env.appContext.getString(R.string.Acc_hint_button)}"
                }
                binding.tvSelectMonth.contentDescription = binding.tvSelectMonth.text.toString()
                binding.clUsageVolume.contentDescription = signalDetail
                binding.chartView.contentDescription = "${Env.appContext.getString(R.string.Acc_hint_selected)} ${binding.tvSelectMonth.text} $signalDetail $leakDetail"
                // Sends an accessibility-focused event for the chart so assistive services pick up
                // the new description.
                binding.chartView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }


            // Returns the row to the month view: month total, latest billing read, month label,
            // colours and month-wide leak estimate, repeating the steps bind takes.
            override fun onNothingSelected() {
                val total = with(Reading) { readings.getTotalUsage() }
                setReadsView(with(Reading) { readings.latestBillingReads() }, with(Reading) { readings.hasValidData() })

                binding.tvUsageVolume.setTextColor(Env.appContext.getColor(R.color.color_text_black))
                binding.tvLeakedVolume.setTextColor(Env.appContext.getColor(R.color.color_text_black))
                binding.tvSelectMonth.setTextColor(Env.appContext.getColor(R.color.color_text_black))

                binding.tvSelectMonth.text =  "$monthName $year"

                binding.tvUsageVolume.text = Util.convertFromGallons2(WaterPreferences.get().checkRbVolume,total,null)
                binding.tvUsageUnit.text = usageUnit

                val data = binding.chartView.data
                val barData = data.getDataSetByIndex(0) as IBarDataSet
                val colors = barData.colors
                // Restores the single colour saved on selection; otherwise replays colorListTemp,
                // which stays filled here, so the next selection replays it once more before
                // clearing it.
                if(newColor != 0){
                    colors[0] = newColor
                    binding.chartView.invalidate()
                }
                else {
                    colorListTemp.forEachIndexed { index, it ->
                        when (it) {
                            -1 -> {
                                colors[index] = leakSelectedBarColor
                            }
                            1 -> {
                                colors[index] = selectedBarColor
                            }
                            else -> {
                                colors[index] = unselectedBarColor
                            }
                        }
                    }
                    binding.chartView.invalidate()
                }

                // Recomputed from the month figures because a day selection replaced the leak
                // text.
                isLeak = false
                //check leaks
                val leaks = LeakDAO.getLeaksListMonthWise(quotedMeterIds,dateString)
                val leakedVolume: Double = LeakDAO.getLeakedVolumeMonthWise(quotedMeterIds,dateString)
                var estimatedLeakVolume = LeakDAO.getComparedLeakedVolume(total,leakedVolume,leaks.size)

                binding.cvLeakDetail.visibility = if(estimatedLeakVolume > 0) View.VISIBLE else View.GONE
                if (estimatedLeakVolume > 0 && readings.isNotEmpty()) {
                    isLeak = true
                    binding.tvLeakedVolume.text = Util.getSpannableFont("${Util.convertFromGallons2(
                        WaterPreferences.get().checkRbVolume,
                        estimatedLeakVolume,null
                    )} $leakUnit")
                    binding.tvLeakCount.text = leaks.size.toString()
                }

                if (position == 0) {
                    binding.tvSelectMonth.contentDescription = String.format(
                        Env.appContext.getString(R.string.Acc_hint_view_swipe_graph),
                        binding.tvSelectMonth.text.toString()
                    )
                } else {
                    binding.tvSelectMonth.contentDescription = binding.tvSelectMonth.text.toString()
                }
                // Removes the selection summary that onValueSelected put on the chart.
                binding.chartView.contentDescription = ""
                binding.cvLeakDetail.contentDescription  = binding.tvLeakedVolume.text.toString()
                binding.clUsageVolume.contentDescription = "${binding.tvUsageVolume.text} ${binding.tvUsageUnit.text}"

            }
        })
    }


    /**
     * Styles the chart for tap-only use, then hands off to showAxisLabel and setChartView; the
     * left axis runs from 0 to the largest reading.
     */
    fun setChartProperties(data: List<Reading>, isLeak: Boolean) {
        // Animates both axes over 1000 ms each.
        binding.chartView.animateXY(1000, 1000)

        val max = with(Reading) { data.getMaxValue() }
        val min = with(Reading) { data.getMinValue() }

        // The largest reading sets the top of the axis, so the tallest bar fills the height; min
        // only passes on to setChartView.
        binding.chartView.axisLeft.axisMaximum = max.toFloat()
        binding.chartView.axisLeft.axisMinimum = 0f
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

        // Touch stays on so bars can be tapped and selected, while dragging, scaling and pinch
        // zoom are off.
        binding.chartView.setTouchEnabled(true)
        binding.chartView.isDragEnabled = false
        binding.chartView.setScaleEnabled(false)
        binding.chartView.setPinchZoom(false)

        binding.chartView.extraLeftOffset=0f
        // Bars run edge to edge, with 20 reserved at the top and nothing at the bottom.
        binding.chartView.setViewPortOffsets(0f, 20f, 0f, 0f)
        val l = binding.chartView.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.form = Legend.LegendForm.CIRCLE
        l.formSize = 9f
        l.textSize = 11f
        l.xEntrySpace = 4f
        // The legend is styled and then disabled, so none of these settings show while isEnabled
        // is false.
        l.isEnabled = false

        showAxisLabel(with(Reading) { data.hasValidData() })
        setChartView(data, min.toFloat(), max.toFloat(), isLeak)
    }

    /**
     * This is for axis label display on left
     */
    fun showAxisLabel(hasValidData: Boolean) {

        // The built-in left axis is switched off; labels and grid come only from
        // YAxisLabelRenderer, driven by the graph-label preference and hasValidData.
        val yAxis = binding.chartView.axisLeft
        yAxis.setEnabled(false)
        yAxis.setDrawLabels(false)
        yAxis.setDrawAxisLine(false)
        yAxis.setDrawGridLines(false)
        val isShowAxisLabels = WaterPreferences.get().showGraphLabel() && hasValidData
        val listener = binding.chartView.rendererLeftYAxis
        // An existing custom renderer is toggled in place; otherwise one is installed only when
        // labels are wanted, so with no custom renderer and labels off nothing changes.
        if (listener is YAxisLabelRenderer) {
            listener.showCustomLabels = isShowAxisLabels
            listener.showCustomGrid = isShowAxisLabels
        } else {
            if (isShowAxisLabels) {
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

    /**
     * Turns readings into bar entries at x = index with a minimum drawn height, then either
     * creates the data set or updates the existing one. Any exception is printed and the chart is
     * left as it was.
     */
    fun setChartView(
        data: List<Reading>,
        minValue: Float,
        maxValue: Float,
        isLeak: Boolean = true
    ) {
        try {

            val entries = ArrayList<BarEntry>()
            val colorListTemp = ArrayList<Int>()
            // chartMul is 0.2% of the maximum, or 0.001 when the maximum is at most 0.001. A
            // maximum of 500 gives 1.0, so readings of 0.5 or 0 are drawn 1.0 high.
            val boostedMax = maxValue*0.002f
            val normalize = maxValue

            // Minimum visible bar height for tiny or zero values
            val chartMul: Float = if (normalize <=  0.001) 0.001f else boostedMax

            val themeColorEnabled = Env.appContext.getColor(R.color.colorPrimary)
            val themeColorDisabled = Env.appContext.getColor(R.color.orange)

            // Branches apply in order: no data gives a flat bar in the primary colour; values
            // below 0.001, negatives included, get the minimum height in orange; values below
            // chartMul get the minimum height in the primary colour; the rest keep their own
            // value. With chartMul 1.0: no data gives 0, a 0 reading gives 1.0 in orange, 0.5
            // gives 1.0, and 200 stays 200.
            data.forEachIndexed { index, it ->
                val barEntry = when {
                    !it.hasData -> {
                        colorListTemp.add(themeColorEnabled)
                        BarEntry(index.toFloat(), 0f)
                    }
                    it.value < 0.001 -> {
                        colorListTemp.add(themeColorDisabled)
                        BarEntry(index.toFloat(), chartMul)
                    }
                    (it.value <= 0.001 || it.value < chartMul) -> {
                        colorListTemp.add(themeColorEnabled)
                        BarEntry(index.toFloat(), chartMul)
                    }
                    else -> {
                        colorListTemp.add(themeColorEnabled)
                        BarEntry(index.toFloat(), it.value.toFloat())
                    }
                }
                // The Reading is attached so the selection listener can read its real value, date
                // and hasData.
                barEntry.data = it
                entries.add(barEntry)
            }

            val chartData = binding.chartView.data
            when {
                // Taken on every bind, because bind clears the chart first.
                chartData == null || chartData.dataSetCount <= 0 -> {
                    val set1: BarDataSet
                    // create a dataset and give it a type
                    set1 = BarDataSet(entries, "")
                    set1.setDrawIcons(false)
                    // A maximum of zero or less makes every bar orange; otherwise a non-negative
                    // minimum makes every bar the primary colour. Only a negative minimum with a
                    // positive maximum keeps the per-bar colours, with the highlight hidden.
                    if (maxValue <= 0){
                        set1.color = themeColorDisabled
                        set1.highLightColor = themeColorDisabled
                    }
                    else if (minValue >= 0){
                        set1.color = themeColorEnabled
                        set1.highLightColor = themeColorEnabled
                    }
                    else {
                        set1.colors = colorListTemp
                        set1.highLightColor = Color.TRANSPARENT
                        set1.highLightAlpha = 0
                    }
                    val dataSets = ArrayList<IBarDataSet>()
                    dataSets.add(set1)
                    val myData = BarData(dataSets)
                    // Text size 0 keeps value labels off the bars; each bar takes 0.7 of its x
                    // slot.
                    myData.setValueTextSize(0f)
                    myData.barWidth = 0.7f
                    // The leak marker renderer gets the red dot bitmap, the reading dates and the
                    // unquoted comma-joined meter ids.
                    if(isLeak && maxValue > 0){
                        val mBitmap = BitmapFactory.decodeResource(Env.appContext.resources, R.mipmap.dot_red)
                        binding.chartView.setRenderer(LeakImageChartRendererMonth(binding.chartView, binding.chartView.animator, binding.chartView.viewPortHandler, mBitmap,
                            with(Reading) { data.getDates() },meterIds?.joinToString(",")))
                    }
                    binding.chartView.setData(myData)
                }
                else -> {
                    // Reuses the existing data set: its entries are replaced and the data
                    // recalculated, while its colour settings stay as they were.
                    val set1 = binding.chartView.data
                        .getDataSetByIndex(0) as BarDataSet
                    set1.setValues(entries)
                    if(isLeak && maxValue > 0){
                        val mBitmap = BitmapFactory.decodeResource(Env.appContext.resources, R.mipmap.dot_red)
                        binding.chartView.setRenderer(LeakImageChartRendererMonth(binding.chartView, binding.chartView.animator, binding.chartView.viewPortHandler, mBitmap,
                            with(Reading) { data.getDates() },meterIds?.joinToString(",")))
                    }
                    (binding.chartView.data as BarData).notifyDataChanged()
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


}
