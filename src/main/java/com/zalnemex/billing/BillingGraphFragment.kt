/*
 * Draws one year of billing data as two bar charts with twelve monthly slots each. The selectable
 * chart shows the given year and the gray chart shows the year before, and both use the same
 * y-axis maximum so their bar heights compare directly. Data comes from a map keyed by year: in
 * VOLUME mode the lists hold BillingConsumption items, otherwise BillingTransaction items. Each
 * plot method fills the shared month lists and totals, then computes the plot maximum, then builds
 * the charts, because chart setup reads those fields. Tapping a bar recolors the bars, shows that
 * month in the header and tells the host activity; clearing the selection restores the colors and
 * the yearly total.
 */
package com.zalnemex.billing

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.zalnemex.DAO.NoDataValueDao
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.billing.models.BillingConsumption
import com.zalnemex.billing.models.BillingTransaction
import com.zalnemex.databinding.BillingGraphFragBinding
import com.zalnemex.preferences.WaterPreferences
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.water.lib.init.Env
import java.util.Collections
import kotlin.math.roundToInt

/**
 * The map is looked up with year for the current chart and year - 1 for the previous chart, and a
 * null map leaves both charts empty. chartUnit picks the data type the lists are cast to, so the
 * map's lists must match it.
 */
class BillingGraphFragment(
    val year: Int,
    private val graphDataMap: Map<Int, ArrayList<*>>?,
    private val chartUnit: BillingChartUnit
) : Fragment(), OnChartValueSelectedListener,
    View.OnClickListener {
    /**
     * Set in onAttach from the host activity and called from setHeaderData on every selection
     * change.
     */
    var graphBarSelectedListener: OnGraphBarSelectedListener? = null

    private lateinit var bindings: BillingGraphFragBinding

    /**
     * After plotting, holds exactly twelve entries with January at index 0, and the index doubles
     * as the bar's x position.
     */
    private val currentYearData: MutableList<NoDataValueDao> = ArrayList()
    /**
     * Holds either twelve entries in the same order as currentYearData, or none when the previous
     * year has no data; when it is empty the previous chart is never set up.
     */
    private val previousYearData: MutableList<NoDataValueDao> = ArrayList()
    /**
     * Left holding the current-year maximum as a side effect of getMaxValueForGraphPlot.
     */
    private var maxValueGraph = 0F
    /**
     * The previous-year chart uses this as its axis maximum and as the base for the 1% lift in
     * setPreviousWeekChartData.
     */
    private var maxValForGraphPlot = 0F
    /**
     * Sum of the current year's values; it is restored in the header when the selection is
     * cleared.
     */
    private var totalValue = 0F
    /**
     * Number of current-year transaction items, not months with data; it stays 0 for volume
     * charts.
     */
    private var numOfBills = 0

    /**
     * Filled with markers while bars are selected, and its size decides how many colors
     * onValueSelected copies into colorList.
     */
    var colorListTemp: ArrayList<Int> = ArrayList()
    /**
     * Colors saved before bars are recolored, written back by onNothingSelected and then cleared.
     */
    var colorList: MutableList<Int> = ArrayList()

    /**
     * Read from Env.currentActivity when the fragment is constructed, so an activity must be
     * current at that moment or the !! throws. onValueSelected compares bar colors against blue
     * and gray to tell bar states apart.
     */
    val blue = Env.currentActivity!!.resources.getColor(R.color.colorPrimary)
    val gray = Env.currentActivity!!.resources.getColor(R.color.light_dark_grey)
    private val barUnselectedColor = Env.currentActivity!!.resources.getColor(
        R.color.color_graph_bar_unselected
    )

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host activity must implement OnGraphBarSelectedListener, or this cast throws.
        graphBarSelectedListener = activity as OnGraphBarSelectedListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bindings =
            DataBindingUtil.inflate(inflater, R.layout.billing_graph_frag, container, false)
        return bindings.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Empty no-data text keeps a chart blank instead of showing a message when it gets no
        // data.
        bindings.chartCurrent.setNoDataText("")
        bindings.chartPrevious.setNoDataText("")
        if (graphDataMap == null) return

        if (chartUnit == BillingChartUnit.VOLUME) {
            val consumptions = graphDataMap[year]
            val previousYearConsumptions = graphDataMap[year - 1]
            plotConsumptionGraph(consumptions, previousYearConsumptions)
        } else {
            val transactions = graphDataMap[year]
            val previousYearTransactions = graphDataMap[year - 1]
            plotTransactionGraph(transactions, previousYearTransactions)
        }
        // Only the current-year chart reacts to taps; the previous-year chart never gets a
        // listener.
        bindings.chartCurrent.setOnChartValueSelectedListener(this)
    }

    /**
     * Both arguments may be null or empty. Null or empty current data still gives twelve
     * zero-valued months, and empty previous data leaves previousYearData empty.
     */
    private fun plotConsumptionGraph(
        consumptionsC: ArrayList<*>?,
        consumptionsP: ArrayList<*>?
    ) {
        var consumptionData: List<BillingConsumption>? = null
        var consumptionDataPrv: List<BillingConsumption>? = null
        totalValue = 0f
        currentYearData.clear()
        previousYearData.clear()

        if (!consumptionsC.isNullOrEmpty()) {
            consumptionData = consumptionsC as ArrayList<BillingConsumption>
            // The order affects which item wins when several share a month, because dao.value
            // keeps the last match visited.
            consumptionData = consumptionData.sortedWith(CurrentYearConsumptionDateComparator()).reversed()
        }

        if (!consumptionsP.isNullOrEmpty()) {
            consumptionDataPrv = consumptionsP as ArrayList<BillingConsumption>
            consumptionDataPrv = consumptionDataPrv.sortedWith(PreviousYearConsumptionDateComparator()).reversed()
        }

        // Months are built from December (i = 11, month 12) down to January, so the list is
        // reversed afterwards. For example, the first entry added is for month 12 and ends at
        // index 11.
        for (i in 11 downTo 0) {
            var dao = NoDataValueDao()
            dao.isAddedManually = true
            dao.monthName = Util.getYearMonth(i)
            dao.value = 0f
            if (consumptionData != null) {
                for (consumptions in consumptionData) {
                    if (consumptions.month == i + 1) {
                        dao.value =
                            Util.convertToGallons(
                                "hundred_cubic_feet",
                                consumptions.gallons!!.toDouble()
                            ).toFloat()
                        // Each matching item adds to the total, even when dao.value ends on a
                        // later match.
                        totalValue += dao.value!!
                    }
                }
            }
            currentYearData.add(dao)

            // The previous-year entry for month i is built in the same pass, so both lists keep
            // matching indexes.
            if (!consumptionDataPrv.isNullOrEmpty()) {
                dao = NoDataValueDao()
                dao.isAddedManually = true

                dao.monthName = Util.getYearMonth(i)
                dao.value = 0f
                for (consumptions in consumptionDataPrv) {
                    if (consumptions.month == i + 1) {
                        dao.value =
                            Util.convertToGallons(
                                "hundred_cubic_feet",
                                consumptions.gallons!!.toDouble()
                            ).toFloat()
                    }
                }
                previousYearData.add(dao)
            }
        }

        // Reversing puts January at index 0 so that index i is month i + 1 on the chart.
        currentYearData.reverse()
        previousYearData.reverse()
        // Must run before the chart setup below, which reads maxValForGraphPlot for both axis
        // maximums.
        maxValForGraphPlot = getMaxValueForGraphPlot(currentYearData, previousYearData)

        if (currentYearData.size > 0) {
            setCurrentGraph(bindings.chartCurrent)
        }
        if (previousYearData.size > 0) {
            setPreviousGraph(bindings.chartPrevious)
        }

        bindings.tvTotal.text = Util.convertFromGallons2(
            WaterPreferences.get().checkRbVolume,
            totalValue.toDouble(),
            null
        )

        bindings.tvChartUnit.text = Util.checkUnit(WaterPreferences.get().checkRbVolume)
    }

    /**
     * Same monthly build as plotConsumptionGraph, using amount instead of a converted volume. It
     * also records hasData per month so a selected month can report whether it had a bill.
     */
    private fun plotTransactionGraph(
        transactionsC: ArrayList<*>?,
        transactionsP: ArrayList<*>?
    ) {
        var transactionData: List<BillingTransaction>? = null
        var transactionDataPrv: List<BillingTransaction>? = null
        totalValue = 0f
        currentYearData.clear()
        previousYearData.clear()

        if (!transactionsC.isNullOrEmpty()) {
            transactionData = transactionsC as ArrayList<BillingTransaction>
            transactionData = transactionData.sortedWith(CurrentYearTransactionDateComparator()).reversed()
        }
        if (!transactionsP.isNullOrEmpty()) {
            transactionDataPrv = transactionsP as ArrayList<BillingTransaction>
            transactionDataPrv = transactionDataPrv.sortedWith(PreviousYearTransactionDateComparator()).reversed()
        }

        for (i in 11 downTo 0) {
            var dao = NoDataValueDao()
            dao.isAddedManually = true
            dao.monthName = Util.getYearMonth(i)
            dao.value = 0f
            // hasData separates a month with no bill from one whose bill is zero, and
            // onValueSelected reads it for currency charts.
            dao.hasData = false
            if (transactionData != null) {
                for (transactions in transactionData) {
                    if (transactions.month == i + 1) {
                        dao.hasData = true
                        dao.value = transactions.amount!!.toFloat()
                        totalValue += dao.value!!
                    }
                }
            }
            currentYearData.add(dao)

            if (!transactionDataPrv.isNullOrEmpty()) {
                dao = NoDataValueDao()
                dao.isAddedManually = true
                dao.monthName = Util.getYearMonth(i)
                dao.value = 0f
                dao.hasData = false
                for (transactionsP in transactionDataPrv) {
                    if (transactionsP.month == i + 1) {
                        dao.hasData = true
                        dao.value = transactionsP.amount!!.toFloat()
                    }
                }
                previousYearData.add(dao)
            }
        }

        currentYearData.reverse()
        previousYearData.reverse()
        maxValForGraphPlot = getMaxValueForGraphPlot(currentYearData, previousYearData)

        if (currentYearData.size > 0) {
            setCurrentGraph(bindings.chartCurrent)
        }
        if (previousYearData.size > 0) {
            setPreviousGraph(bindings.chartPrevious)
        }

        // Counts items, so two bills in the same month count as two even though only one month's
        // bar shows.
        numOfBills = transactionData?.size ?: 0

        bindings.tvTotal.text = Util.getFormattedAmount(totalValue.toString())
        bindings.tvChartUnit.text = context?.resources?.getQuantityString(
            R.plurals.bill_plurals,
            numOfBills
        )?.let { String.format(it, numOfBills) }
    }

    /**
     * Configures the selectable chart with a fixed 0 to maxValForGraphPlot axis, hidden value axes
     * and one-letter month labels.
     */
    private fun setCurrentGraph(mChart: BarChart) {
        mChart.animateXY(1000, 1000)
        mChart.axisLeft.axisMaximum = maxValForGraphPlot
        mChart.axisLeft.axisMinimum = 0f
        mChart.axisLeft.setDrawLabels(false)
        mChart.axisRight.setDrawLabels(false)
        mChart.axisLeft.setDrawGridLines(false)
        mChart.xAxis.setDrawGridLines(false)
        mChart.axisRight.setDrawGridLines(false)
        mChart.isHighlightFullBarEnabled = true
        setCurrentYearChartData(mChart)
        val xVal: ArrayList<String> = ArrayList()

        for (i in currentYearData.indices) {
            // Each label is the first character of the month name, so the names must not be empty
            // or [0] throws.
            xVal.add("" + currentYearData[i].monthName!![0])
        }

        val xAxis = mChart.xAxis
        // Throws if the fragment has no context when this runs.
        xAxis.textColor = context?.let { ContextCompat.getColor(it, R.color.gray) }!!
        xAxis.labelCount = currentYearData.size
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // The chart asks for labels at float positions; these map to list indexes, so 3.0 gives
        // xVal[3], and positions outside 0..size-1 get an empty label.
        xAxis.valueFormatter =
            IAxisValueFormatter { value: Float, _ ->
                if (value < 0f || value > xVal.size - 1) "" else xVal[value.toInt()]
            }

        mChart.axisLeft.isEnabled = false
        mChart.axisRight.isEnabled = false
        mChart.setDrawBorders(false)
        mChart.setDrawGridBackground(false)
        mChart.legend.isEnabled = true
        mChart.description.isEnabled = false
        mChart.isTouchEnabled = true
        mChart.isDragEnabled = false
        mChart.setScaleEnabled(false)
        mChart.setPinchZoom(false)
        mChart.isAutoScaleMinMaxEnabled = true

        val l = mChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.form = Legend.LegendForm.CIRCLE
        l.formSize = 9f
        l.textSize = 11f
        l.xEntrySpace = 4f
        // The legend is styled above but then turned off, so none is drawn.
        l.isEnabled = false
    }

    /**
     * Builds one data set with a bar per month at x = index, every bar in the primary color. Each
     * entry carries its NoDataValueDao so onValueSelected can read it back.
     */
    private fun setCurrentYearChartData(mChart: BarChart) {
        val values = ArrayList<BarEntry>()
        val colors = java.util.ArrayList<Int>()
        val currentYearSet: BarDataSet

        val setColor: Int? = context?.let {
            ContextCompat.getColor(
                it,
                R.color.colorPrimary
            )
        }

        var min = 0f
        var max = 0f

        for (i in currentYearData.indices) {
            val `val` = currentYearData[i].value!!

            // colors is a per-bar list, one per entry, so onValueSelected can recolor single bars.
            colors.add(setColor!!.toInt())

            values.add(BarEntry(i * 1f, `val`, currentYearData[i]))
            if (min > `val`) {
                min = `val`
            }
            if (max < `val`) {
                max = `val`
            }
        }
        currentYearSet = BarDataSet(values, "")
        currentYearSet.setDrawIcons(false)

        // min starts at 0 and only goes down, so it is below zero only when some month is
        // negative; in that case the highlight is made fully transparent.
        if (min >= 0) {
            currentYearSet.colors = colors
            currentYearSet.highLightColor = setColor!!.toInt()
        } else {
            currentYearSet.colors = colors
            currentYearSet.highLightColor = 0
            currentYearSet.setHighLightAlpha(0)//alpha: number between 0 and 255.
        }

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(currentYearSet)

        val data = BarData(dataSets)
        // A text size of 0 hides the value labels above the bars.
        data.setValueTextSize(0f)
        data.barWidth = 0.5f
        mChart.data = data
    }

    /**
     * Same layout as setCurrentGraph, but with the x axis fully off, so this chart shows bars
     * only.
     */
    private fun setPreviousGraph(mChart: BarChart) {
        mChart.animateXY(1000, 1000)
        mChart.axisLeft.axisMaximum = maxValForGraphPlot
        mChart.axisLeft.axisMinimum = 0f
        mChart.axisLeft.setDrawLabels(false)
        mChart.axisRight.setDrawLabels(false)
        mChart.xAxis.setDrawLabels(false)
        mChart.axisLeft.setDrawGridLines(false)
        mChart.xAxis.setDrawGridLines(false)
        mChart.axisRight.setDrawGridLines(false)
        setPreviousWeekChartData(mChart)

        mChart.xAxis.isEnabled = false
        mChart.axisLeft.isEnabled = false
        mChart.axisRight.isEnabled = false
        mChart.setDrawBorders(false)
        mChart.setDrawGridBackground(false)
        mChart.legend.isEnabled = true
        mChart.description.isEnabled = false
        mChart.isTouchEnabled = true
        mChart.isDragEnabled = false
        mChart.setScaleEnabled(false)
        mChart.setPinchZoom(false)
        mChart.isAutoScaleMinMaxEnabled = true

        val l = mChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.form = Legend.LegendForm.CIRCLE
        l.formSize = 9f
        l.textSize = 11f
        l.xEntrySpace = 4f
        l.isEnabled = false
    }

    /**
     * Builds the gray previous-year bars. If the chart already has a data set, it swaps that set's
     * values and notifies the chart instead of creating new data.
     */
    private fun setPreviousWeekChartData(mChart: BarChart) {
        val values1 = ArrayList<BarEntry>()
        // Negative and very small values are lifted by 1% of the plot maximum
        for (i in previousYearData.indices) {
            if (previousYearData[i].value!! < 0f) {
                // A negative value is replaced, not offset: with a plot maximum of 220, a bar of
                // -5 is drawn at 2.2.
                val previousYearSetval = maxValForGraphPlot * 0.01f
                values1.add(BarEntry(i * 1f, previousYearSetval))
            } else if ((previousYearData[i].value!! == 0f || (previousYearData[i].value!! < maxValForGraphPlot * 0.01f)) && !previousYearData[i].isAddedManually
            ) {
                // Only entries not flagged isAddedManually get this offset.
                val previousYearSetval = (previousYearData[i].value!!) + (maxValForGraphPlot * 0.01f)
                values1.add(BarEntry(i * 1f, previousYearSetval))
            } else {
                values1.add(BarEntry(i * 1f, previousYearData[i].value!!))
            }
        }

        // On this path the existing set keeps its color and bar width, and only the values change.
        if (mChart.data != null && mChart.data.dataSetCount > 0) {
            val banerDataSet1 = mChart.data.getDataSetByIndex(0)
            (banerDataSet1 as BarDataSet).values = values1
            mChart.data.notifyDataChanged()
            mChart.notifyDataSetChanged()
        } else {
            val previousYearSet = BarDataSet(values1, "")
            previousYearSet.setDrawIcons(false)
            previousYearSet.color = context?.let {
                ContextCompat.getColor(
                    it,
                    R.color.color_graph_bar_gray
                )
            }!!

            val dataSets1 = ArrayList<IBarDataSet>()
            dataSets1.add(previousYearSet)
            val data = BarData(dataSets1)
            data.setValueTextSize(0f)
            data.barWidth = 0.5f
            mChart.data = data
        }
    }

    /**
     * Returns 1.1 times the largest value in either list, leaving headroom above the tallest bar;
     * for example, maxima 200 and 150 give 220. An empty list counts as 0, so two empty lists give
     * 0.
     */
    private fun getMaxValueForGraphPlot(
        currentYearValuesData: MutableList<NoDataValueDao>,
        previousYearValuesData: MutableList<NoDataValueDao>
    ): Float {
        val currentYearValues = ArrayList<Float>()
        val previousYearValues = ArrayList<Float>()
        for (i in currentYearValuesData.indices) {
            val value = currentYearValuesData[i].value!!
            currentYearValues.add(value)
        }
        for (i in previousYearValuesData.indices) {
            val value = previousYearValuesData[i].value!!
            previousYearValues.add(value)
        }
        maxValueGraph = if (currentYearValues.size > 0) Collections.max(
            currentYearValues
        ) else 0f
        val maxPrevious = if (previousYearValues.size > 0) Collections.max(
            previousYearValues
        ) else 0f
        val maxMaxvalArray = ArrayList<Float>()
        maxMaxvalArray.add(maxValueGraph)
        maxMaxvalArray.add(maxPrevious)
        return if (maxMaxvalArray.size > 0) {
            val max = Collections.max(maxMaxvalArray)
            (max * 1.1f)
        } else {
            0f
        }
    }

    /**
     * Receives the header label, either "<month> <year>" or just the year, plus whether a bar is
     * selected.
     */
    interface OnGraphBarSelectedListener {
        fun onGraphBarSelected(data: String, isSelected: Boolean)
    }

    /**
     * Handles a tap on the current-year chart. Bars with a height of 0 are ignored. It saves the
     * colors, updates the header, dims every primary-colored bar and paints the tapped bar
     * primary.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        var colors: MutableList<Int>
        if (e == null) return
        // The x position is the month index set in setCurrentYearChartData, so rounding gives 0
        // for January.
        val index = e.x.roundToInt()
        val yValue = e.y
        if (yValue == 0F) return
        val set = bindings.chartCurrent.data.getDataSetByIndex(0) as IBarDataSet
        // This is the data set's own color list, so changing it recolors the chart directly.
        colors = set.colors as MutableList<Int>
        if (colorListTemp.size > 0 && colorListTemp.size <= colors.size) {
            for (i in 0 until colorListTemp.size) {
                colorList.add(colors[i])
            }
        } else if (colorList.size == 0) {
            for (item in colors) {
                colorList.add(item)
            }
        }

        bindings.chartCurrent.invalidate()
        val dao = (e.data as NoDataValueDao?)

        if (dao != null) {
            // && short-circuits, so hasData, which the consumption path never sets, is read only
            // for currency charts. A currency month with a bill shows "1 bill" in the header.
            val isDisplay = chartUnit == BillingChartUnit.CURRENCY
                    && dao.hasData!!

            setHeaderData(
                numOfBill = if (isDisplay) 1 else 0,
                yValue, index, true
            )
        }

        // colorListTemp.add(i, …) inserts at position i, so the list grows on each selection: 1
        // marks a bar that was primary and -1 a gray bar.
        for (i in colors.indices) {
            if (colors[i] == blue) {
                colorListTemp.add(i, 1)
                colors[i] = barUnselectedColor
            } else if (colors[i] == gray) {
                colorListTemp.add(i, -1)
                colors[i] = gray
            }
        }

        // Negative months stay dimmed rather than being painted as selected.
        if (yValue >= 0) {
            colors[index] = blue
        }

        bindings.chartCurrent.invalidate()
    }

    /**
     * Restores the bar colors from colorList by position, or repaints every bar primary when
     * colorList has grown longer than the color list. It then clears both lists and shows the year
     * total again.
     */
    override fun onNothingSelected() {
        val set = bindings.chartCurrent.data.getDataSetByIndex(0) as IBarDataSet
        val colors = set.colors as ArrayList<Int>
        if (colorList.size > colors.size) {
            var index = 0
            for (item in colors) {
                colors[index] = blue
                index++
            }
        } else {
            var index = 0
            for (item in colorList) {
                colors[index] = item
                index++
            }
        }

        bindings.chartCurrent.invalidate()
        colorListTemp.clear()
        colorList.clear()

        // xValue -1 is never used, because isSelected is false and the label falls back to the
        // year.
        setHeaderData(numOfBills, totalValue, -1, false)
    }

    /**
     * Writes the header from yValue: a formatted amount and a bill count for currency charts,
     * otherwise a volume in the chosen unit. It then tells the listener and colors the total
     * primary while a bar is selected.
     */
    private fun setHeaderData(numOfBill: Int, yValue: Float, xValue: Int, isSelected: Boolean) {

        if(chartUnit == BillingChartUnit.CURRENCY) {
            bindings.tvTotal.text = Util.getFormattedAmount(yValue.toString())
            bindings.tvChartUnit.text = context?.resources?.getQuantityString(
                R.plurals.bill_plurals,
                numOfBill
            )?.let { String.format(it, numOfBill) }
        } else {
            bindings.tvTotal.text = Util.convertFromGallons2(
                WaterPreferences.get().checkRbVolume,
                yValue.toDouble(),
                null
            )
            bindings.tvChartUnit.text = Util.checkUnit(WaterPreferences.get().checkRbVolume)
        }

        val value = when(isSelected) {
            // xValue is the 0-based month index and is passed to Util.getYearMonth as is.
            true -> Util.getYearMonth(xValue) + " " + year
             else -> year.toString()
        }

        graphBarSelectedListener?.onGraphBarSelected(value, isSelected)
        bindings.tvTotal.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isSelected) R.color.colorPrimary else R.color.color_text_black
            )
        )
    }

    override fun onClick(v: View?) {

    }
}
