/*
 * Feeds a RecyclerView with a mixed list: String items become year header rows, and FlowValue
 * items become month grids. Each month grid places its day readings on 37 day cells, shifted so
 * the first reading sits under its weekday column, with Sunday first. Each cell gets a heat-map
 * drawable chosen from that day's leak volume, whether the day is in the future, and the reading's
 * value. getHeaderId and getHeaderView turn any position into a year label, taken from the header
 * string or parsed from the FlowValue id. Month clicks go to the injected listener, with the month
 * id and position stored as view tags.
 */
package com.zalnemex.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Database.AccountDAO
import com.zalnemex.Database.LeakDAO
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.RowCalendarGridItemBinding
import com.zalnemex.history.FlowValue
import com.zalnemex.history.Reading
import com.water.lib.init.Env

import java.time.LocalDate
import java.time.format.DateTimeFormatter

class CalendarGridAdapter(
    private val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Year header strings mixed with FlowValue month items
    var items: List<Any> = listOf()
    /**
     * Replaces the whole list and redraws every row; there is no diffing, so callers pass the full
     * list each time.
     */
    fun updateData(newData: List<Any>) {
        items = newData
        notifyDataSetChanged()
    }
    /**
     * Any String counts as a header; everything else is cast to FlowValue in onBindViewHolder, so
     * any other type there throws ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.get(position) is String) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }
    override fun getItemCount(): Int = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_calendar_header, parent, false)
                HeaderViewHolder(view)
            }
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_calendar_grid_item, parent, false)
                CGridViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type")
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind(items[position] as String)
        } else if (holder is CGridViewHolder) {
            val flow = items[position] as FlowValue
            holder.bind(flow, flow.data, position)
        }
    }

    // Header id: hash of a header string, or the year of a month item
    fun getHeaderId(position: Int): Long {
        // An out-of-range position returns -1 instead of throwing. For a month item the id must be
        // an ISO date that LocalDate.parse accepts, or this throws.
        val item = items.getOrNull(position) ?: return -1L
        return when (item) {
            is String -> item.hashCode().toLong()
            else -> {
                // Extract year from FlowValue.id
                val date = LocalDate.parse((item as FlowValue).id)
                date.year.toLong()
            }
        }
    }

    // Header ViewHolder
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(year: String) {
            itemView.findViewById<TextView>(R.id.tvHeader).text = year
        }
    }

    // Item ViewHolder
    inner class CGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = RowCalendarGridItemBinding.bind(itemView)
        /**
         * The meter ids are fetched once, when the holder is created, and reused by every later
         * bind of this holder.
         */
        val meterIds: ArrayList<String> = with(WaveMeter) { AccountDAO.getAccountMeters().getMeterUUIDs(true) }

        fun bind(flowData: FlowValue, readings: List<Reading>, position: Int) {
            binding.llSelectedCalendarDate.setTag(R.string.date_selected, flowData.id)
            binding.llSelectedCalendarDate.setTag(R.string.position, position)
            binding.llSelectedCalendarDate.setOnClickListener(onClickListener)
            // Wraps each id in single quotes and joins them with commas, so ids a and b become
            // 'a','b' for the per-day leak query.
            val uuidAsSQLValue = meterIds.joinToString(",") { "'$it'" }
            // The month name comes from a pattern without an explicit locale, so it follows the
            // device's default locale.
            binding.txtMonthName.text = LocalDate.parse(flowData.id).format(DateTimeFormatter.ofPattern("MMMM"))
            if (readings.isNotEmpty()) {
                val imageIV = getImagesItems()
                // Only the first reading's date sets the grid offset; reading i then always fills
                // cell offset + i, so each later reading takes the next cell in order.
                val startOfWeek = LocalDate.parse(readings.first().date, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so % 7 gives Sunday 0
                // and Saturday 6, matching the Sunday-first cell order; a first reading on a
                // Wednesday leaves three blank cells.
                val emptyDaysBeforeFirstDay = startOfWeek.dayOfWeek.value % 7
                var index = 0
                for (eachImageIV in imageIV) {
                    // Cells with no matching reading keep 0, which clears any image left from a
                    // recycled view.
                    var imageDrawable: Int? = 0
                    var isSpecialImage = false
                    // Maps a cell to a reading index; with an offset of 3, cell 3 reads
                    // readings[0] and cells 0–2 fall below zero and stay blank.
                    val backupIndex = index - emptyDaysBeforeFirstDay
                    // A failure for one day is swallowed so the remaining cells still render;
                    // imageDrawable is still 0 at that point, so the cell shows no image.
                    try {
                        if (backupIndex >= 0 && backupIndex < readings.size) {
                            val reading = readings[backupIndex]
                            // Runs one leak lookup per day cell on every bind, filtered by the
                            // quoted meter list.
                            val isLeak = LeakDAO.getLeakedVolumeDayWise(uuidAsSQLValue, reading.date) > 0
                            isSpecialImage = Util.isFutureDate(reading.date, Util.getToDaysDate())
                            imageDrawable = if (isSpecialImage) {
                                getDateImageResource(isLeak, true, reading)
                            } else {
                                getDateImageResource(isLeak, false, reading)
                            }
                        }
                    } catch (e: Exception) { }
                    eachImageIV.setImageResource(imageDrawable ?: 0)
                    // Past days and today get 2sdp padding; future days get 5sdp, which shrinks
                    // their drawable.
                    val dimenVal = if (!isSpecialImage) Env.appContext.resources.getDimension(R.dimen._2sdp) else Env.appContext.resources.getDimension(R.dimen._5sdp)
                    val image2 = dimenVal.toInt()
                    eachImageIV.setPadding(image2, image2, image2, image2)
                    index++
                }
            } else {
                // With no readings, every cell is cleared and reset to the normal padding, so a
                // recycled holder keeps no old images.
                val image2 = Env.appContext.resources.getDimension(R.dimen._2sdp).toInt()
                for (eachImageIV in getImagesItems()) {
                    eachImageIV.setImageResource(0)
                    eachImageIV.setPadding(image2, image2, image2, image2)
                }
            }
        }

        /**
         * Returns 37 cells in Sunday-to-Saturday order: five full weeks plus Sunday and Monday of
         * a sixth. Readings that would land past the 37th cell are never drawn.
         */
        fun getImagesItems() = arrayOf(binding.txtSunRow1, binding.txtMonRow1, binding.txtTueRow1, binding.txtWedRow1, binding.txtThruRow1, binding.txtFriRow1, binding.txtSatRow1,
            binding.txtSunRow2, binding.txtMonRow2, binding.txtTueRow2, binding.txtWedRow2, binding.txtThruRow2, binding.txtFriRow2, binding.txtSatRow2,
            binding.txtSunRow3, binding.txtMonRow3, binding.txtTueRow3, binding.txtWedRow3, binding.txtThruRow3, binding.txtFriRow3, binding.txtSatRow3,
            binding.txtSunRow4, binding.txtMonRow4, binding.txtTueRow4, binding.txtWedRow4, binding.txtThruRow4, binding.txtFriRow4, binding.txtSatRow4,
            binding.txtSunRow5, binding.txtMonRow5, binding.txtTueRow5, binding.txtWedRow5, binding.txtThruRow5, binding.txtFriRow5, binding.txtSatRow5,
            binding.txtSunRow6, binding.txtMonRow6)

        /**
         * Near-zero usage without a leak gives ic_heatmap_nousage only for a past day without
         * data, and ic_heatmap_6 otherwise. Any usage or leak gives ic_heatmap_6 for a future day;
         * for other days the drawable comes from Util.settingHeatMapForCalendar, which also
         * receives whether the layout is not right-to-left.
         */
        fun getDateImageResource(isLeak: Boolean, isFutureDate: Boolean, reading: Reading): Int {
            // Values up to 0.001 count as no usage.
            return if (!isLeak && reading.value <= 0.001) {
                if (isFutureDate) {
                    R.drawable.ic_heatmap_6
                } else {
                    if (!reading.hasData) {
                        R.drawable.ic_heatmap_nousage
                    } else {
                        R.drawable.ic_heatmap_6
                    }
                }
            } else {
                if (isFutureDate) {
                    R.drawable.ic_heatmap_6
                } else {
                    Util.settingHeatMapForCalendar(reading.date, Util.addQuote(meterIds), reading.value, isLeak, false, Util.getLayoutDirection(Env.appContext) != View.LAYOUT_DIRECTION_RTL)
                }
            }
        }
    }

    /**
     * Inflates a new, unrecycled header view each call, using the same year rule as getHeaderId;
     * unlike getHeaderId, an out-of-range position throws here.
     */
    fun getHeaderView(parent: ViewGroup, position: Int): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_calendar_header, parent, false)
        val owner = if (items[position] is String)
            items[position] as String
        else {
            LocalDate.parse((items[position] as FlowValue).id).year.toString()
        }
        view.findViewById<TextView>(R.id.tvHeader).text = owner
        return view
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }
}
