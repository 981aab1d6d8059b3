/*
 * Shows one card of a bottom slider: a period label and a bar chart of readings. showLoading shows
 * a progress bar in place of the chart. bind hides the progress bar, shows and clears the chart,
 * and tags the card with its position and date. It then calls setChartProperties, which sets up
 * axes, touch and legend and passes the scale on to setChartView, which builds the bars.
 * setCardLabel only sets label text and can be called apart from bind.
 */
package com.zalnemex.Adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.DAO.FlowAggregation
import com.zalnemex.R
import com.zalnemex.Utility.DateIntervalEx
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.RowGraphBottomSliderBinding
import com.zalnemex.history.Reading
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.water.lib.init.Env
import java.util.ArrayList
import org.joda.time.LocalDate

class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val binding = RowGraphBottomSliderBinding.bind(itemView)
    var cardLabel: String = ""
    var meterIds: List<String>? = null

    fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.chartView.visibility = View.INVISIBLE
    }

    /**
     * Joda's LocalDate.parse reads date as ISO yyyy-MM-dd. WEEK labels the range from date to six
     * days later. MONTH turns monthOfYear (1 to 12) into the zero-based index that
     * Util.getYearMonth takes. YEAR hides the separate year line, because the label is already the
     * year.
     */
    fun setCardLabel(date: String, aggregation: FlowAggregation) {
        val dateObj = LocalDate.parse(date)
        if (aggregation == FlowAggregation.WEEK) {
            val lastDay = LocalDate.fromDateFields(dateObj.plusDays(6).toDate()).toString("yyyy-MM-dd")
            cardLabel = DateIntervalEx.formatedWeekRange(date, lastDay)
        } else if (aggregation == FlowAggregation.MONTH) {
            val index = dateObj.monthOfYear
            val monthNames = Util.getYearMonth(index - 1)
            cardLabel = monthNames
        } else if (aggregation == FlowAggregation.YEAR) {
            cardLabel = dateObj.year.toString()
            binding.tvYearLabel.visibility = View.INVISIBLE
        }
        binding.tvYearLabel.text = "${dateObj.year}"
        binding.tvCardLabel.text = cardLabel

    }

    /**
     * Both tags are keyed by string resource ids, so code that holds the card view can read back
     * its position and date.
     */
    public fun bind(date: String, readings: List<Reading>, meterIds: List<String>, position: Int) {
        this.meterIds = meterIds

        binding.progressBar.visibility = View.GONE
        binding.chartView.visibility = View.VISIBLE
        binding.chartView.clear()
        binding.vBottomSliderCard.setTag(R.string.position, position);
        binding.vBottomSliderCard.setTag(R.string.date_selected, date);
        setChartProperties(readings)

    }

    /**
     * The left axis runs from zero to the largest reading, so bars grow from the baseline. The
     * legend is set up but disabled at the end, so only the later setting shows.
     */
    fun setChartProperties(data: List<Reading>) {

        binding.chartView.animateXY(1000, 1000)

        val maxValue = with(Reading) { data.getMaxValue() }
        val minValue = with(Reading) { data.getMinValue() }

        binding.chartView.axisLeft.axisMaximum = maxValue.toFloat()
        binding.chartView.axisLeft.axisMinimum = 0.0f
        binding.chartView.axisLeft.setDrawLabels(false)
        binding.chartView.axisRight.setDrawLabels(false)
        binding.chartView.xAxis.setDrawLabels(true)

        binding.chartView.axisLeft.setDrawGridLines(false)
        binding.chartView.xAxis.setDrawGridLines(false)
        binding.chartView.axisRight.setDrawGridLines(false)
        binding.chartView.xAxis.isEnabled = false
        binding.chartView.xAxis.setLabelCount(
            data.size,
            true
        )
        binding.chartView.xAxis.position = XAxis.XAxisPosition.BOTTOM
        binding.chartView.axisLeft.isEnabled = false
        binding.chartView.axisRight.isEnabled = false
        binding.chartView.setDrawBorders(false)

        binding.chartView.setDrawGridBackground(false)
        binding.chartView.legend.isEnabled = true
        binding.chartView.description.isEnabled = false

        binding.chartView.setTouchEnabled(true)

        binding.chartView.isDragEnabled = false
        binding.chartView.isHighlightPerTapEnabled = true
        binding.chartView.setScaleEnabled(false)
        binding.chartView.setPinchZoom(false)
        binding.chartView.setAutoScaleMinMaxEnabled(true)

        val l = binding.chartView.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.form = Legend.LegendForm.CIRCLE
        l.formSize = 9f
        l.textSize = 11f
        l.xEntrySpace = 4f

        l.isEnabled = false

        setChartView(data, minValue.toFloat(), maxValue.toFloat())
    }

    fun setChartView(readings: List<Reading>, minValue: Float, maxValue: Float) {

        try {

            val entries = ArrayList<BarEntry>()
            val colors = ArrayList<Int>()

            val highlightColor = Env.appContext.getColor(R.color.colorPrimary)
            val unHighlightColor = Env.appContext.getColor(R.color.color_graph_bar_unselected)
            // Minimum bar height so periods without usage still show a stub
            val offset = if (maxValue <= 0.001) 0.002f else maxValue * 0.003f

            // Each reading gives one bar at x = its index, with a matching color at the same
            // index. For example, with maxValue 10 the offset is 0.03. A reading of 0.02, or one
            // with no data, becomes a grey 0.03 stub. A reading of 5 stays a primary-colored bar
            // of height 5.
            for ((i, reading) in readings.withIndex()) {

                var entry: BarEntry
                if (!reading.hasData) {
                    colors.add(unHighlightColor)
                    entry = BarEntry(i.toFloat(), offset)
                } else if (reading.value < 0.001) {
                    colors.add(unHighlightColor)
                    entry = BarEntry(i.toFloat(), offset)
                } else if (reading.value <= 0.001 || reading.value < offset) {
                    colors.add(unHighlightColor)
                    entry = BarEntry(i.toFloat(), offset)
                } else {
                    colors.add(highlightColor)
                    entry = BarEntry(i.toFloat(), reading.value.toFloat())
                }
                // Attaching the Reading lets a tapped bar's entry lead back to its source reading.
                entry.data = reading
                entries.add(entry)
            }

            // This branch swaps in new values but keeps the old colors. bind calls
            // chartView.clear(), which sets the chart data to null, so after bind the else branch
            // builds a fresh dataset.
            if (binding.chartView.data != null &&
                binding.chartView.data.dataSetCount > 0
            ) {
                val set = binding.chartView.data.getDataSetByIndex(0)
                (set as BarDataSet).values = entries
                binding.chartView.data.notifyDataChanged()

            } else {
                val set1 = BarDataSet(entries, "")

                set1.setDrawIcons(false)
                set1.colors = colors
                // A zero highlight color and alpha mean a tapped bar draws no highlight overlay.
                set1.highLightColor = 0
                set1.highLightAlpha = 0

                val dataSets: ArrayList<IBarDataSet> = ArrayList<IBarDataSet>()
                dataSets.add(set1)

                val data = BarData(dataSets)
                // A text size of 0 hides the value printed above each bar.
                data.setValueTextSize(0f)
                // Each bar fills 0.7 of its x unit, which leaves a 0.3 gap between neighbours.
                data.barWidth = 0.7f

                binding.chartView.data = data

            }

        } catch (e: Exception) {
            // Any exception while building bars is only printed, so the chart keeps whatever state
            // it had.
            e.printStackTrace()
        }
    }

}
