/*
 * Binds one year of monthly readings: a header with the year, a total usage figure and a bar chart
 * with one bar per reading. Before charting, each reading's month is checked against LeakDAO for
 * leaked volume, and months with any leak are drawn in orange. Selecting a bar switches the header
 * and total to that month and stores its date as the global selection in WaterPreferences;
 * clearing the selection restores the yearly view.
 */
package com.zalnemex.Adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.Database.LeakDAO
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.RowGraphYearWiseBinding
import com.zalnemex.history.Reading
import com.zalnemex.history.Reading.Companion.getTotalUsage
import com.zalnemex.preferences.WaterPreferences
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.water.lib.init.Env
import org.joda.time.LocalDate

/**
 * One year of the usage graph: the year's total and a bar per month (orange for months with leaks).
 */
class YearViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val binding: RowGraphYearWiseBinding = RowGraphYearWiseBinding.bind(itemView)
    /**
     * The unit label is fixed when the holder is created, but showUsage reads the volume
     * preference again on each call for the number.
     */
    private val usageUnit: String = Util.checkUnit(WaterPreferences.get().checkRbVolume)

    /**
     * INVISIBLE keeps the chart's space, so the row keeps its height while loading.
     */
    fun showLoading() {
        binding.progressGif.visibility = View.VISIBLE
        binding.chartView.visibility = View.INVISIBLE
    }

    fun bind(date: String, readings: List<Reading>, meterIds: List<String>, position: Int, onClickListener: View.OnClickListener) {
        val year = LocalDate.parse(date).year.toString()
        // Only the first year's spoken label includes the swipe hint.
        val yearText = if (position == 0)
            String.format(Env.appContext.getString(R.string.Acc_hint_view_swipe_graph), year)
        else year
        // Meter ids are quoted and joined for LeakDAO: ["a", "b"] becomes "'a','b'".
        val quotedMeterIds = meterIds.joinToString(",") { "'$it'" }
        val leakMonths = readings.map {
            // take(7) keeps the year-month part of each reading date; LeakDAO is queried once per
            // reading, and a positive leaked volume marks that month.
            LeakDAO.getLeakedVolumeMonthWise(quotedMeterIds, it.date.take(7)) > 0
        }

        binding.progressGif.visibility = View.GONE
        binding.chartView.visibility = View.VISIBLE
        binding.tvSelectYear.text = year
        binding.tvSelectYear.contentDescription = yearText
        binding.tvSelectYear.setTag(R.string.position, position)
        binding.tvSelectYear.setOnClickListener(onClickListener)
        showUsage(readings.getTotalUsage())

        binding.chartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Entries carry their Reading as data, set in setChartData; any other entry ends
                // the handler.
                val reading = e?.data as? Reading ?: return
                val month = LocalDate.parse(reading.date)
                binding.tvSelectYear.text = "${Util.getYearMonth(month.monthOfYear - 1)} $year"
                binding.tvSelectYear.contentDescription = binding.tvSelectYear.text
                WaterPreferences.get().setGlobalDateSelection(reading.date)
                showUsage(reading.value)
            }

            override fun onNothingSelected() {
                binding.tvSelectYear.text = year
                binding.tvSelectYear.contentDescription = yearText
                showUsage(readings.getTotalUsage())
            }
        })
        setChartData(readings, leakMonths)
    }

    private fun showUsage(gallons: Double) {
        binding.tvUsageVolume.text = Util.convertFromGallons2(WaterPreferences.get().checkRbVolume, gallons, null)
        binding.tvUsageUnit.text = usageUnit
        binding.clUsageVolume.contentDescription = "${binding.tvUsageVolume.text} $usageUnit"
    }

    private fun setChartData(readings: List<Reading>, leakMonths: List<Boolean>) {
        val usageColor = Env.appContext.getColor(R.color.colorPrimary)
        val leakColor = Env.appContext.getColor(R.color.orange)
        // Bars sit at x = index in readings, and negative values are drawn as 0 while the selected
        // label still shows the raw value.
        val entries = readings.mapIndexed { index, reading ->
            BarEntry(index.toFloat(), reading.value.coerceAtLeast(0.0).toFloat()).apply { data = reading }
        }
        val dataSet = BarDataSet(entries, "").apply {
            // leakMonths is built from the same list in the same order, so colour i matches bar i.
            colors = leakMonths.map { if (it) leakColor else usageColor }
        }
        binding.chartView.apply {
            // clear drops the data of any year this recycled holder showed before.
            clear()
            description.isEnabled = false
            legend.isEnabled = false
            xAxis.isEnabled = false
            axisRight.isEnabled = false
            axisLeft.isEnabled = false
            axisLeft.axisMinimum = 0f
            setScaleEnabled(false)
            setDrawGridBackground(false)
            data = BarData(listOf<IBarDataSet>(dataSet)).apply {
                // Text size 0 hides the value labels, and a bar width of 0.7 against the spacing
                // of 1 leaves a gap between bars.
                setValueTextSize(0f)
                barWidth = 0.7f
            }
            invalidate()
        }
    }
}
