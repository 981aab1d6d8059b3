/*
 * Renders one calendar card per FlowValue, where each card shows a month's total usage, meter
 * reads, a leak summary and a grid of day cells drawn as a heat map. onBindViewHolder passes each
 * item's id, which must parse as an ISO yyyy-MM-dd date, and its readings to bind. bind fills the
 * month summary through setMonthlyValues and then the day cells through setCalendarDatesView.
 * handleDateClick and setSelectedDateValues switch the summary between one selected day and the
 * whole month. selectedDate, selectedTextView and selectedLeaks live on the adapter, not the
 * holder, so one selection is shared by every card; navigateToLeakDetail and addSelectedLeakByDate
 * read selectedDate to filter leaks before handing them to leakCardCallback.
 */
package com.zalnemex.Adapter

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.DAO.FlowAlertData
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Database.AccountDAO
import com.zalnemex.Database.LeakDAO
import com.zalnemex.R
import com.zalnemex.Utility.DateIntervalEx
import com.zalnemex.Utility.Util
import com.zalnemex.Utility.WeekDayNames
import com.zalnemex.databinding.RowCalendarListItemBinding
import com.zalnemex.history.FlowValue
import com.zalnemex.history.Reading
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.joda.time.DateTime
import org.joda.time.Interval

class CalendarListAdapter() : RecyclerView.Adapter<CalendarListAdapter.CListViewHolder>() {

    /**
     * Each entry becomes one card; FlowValue.id is parsed as a date and FlowValue.data supplies
     * that month's per-day readings.
     */
    var items: List<FlowValue> = emptyList()
    /**
     * Receives the leak list built by navigateToLeakDetail, either the whole month or only the
     * selected day.
     */
    var leakCardCallback: ((ArrayList<FlowAlertData>) -> Unit)? = null
    /**
     * The yyyy-MM-dd date of the selected day cell, or null or empty while the month view is
     * shown; it is shared across all cards.
     */
    var selectedDate: String? = null
    /**
     * The cell that was last tapped; the next selection shrinks it back to its normal size and
     * restores its description and clickability.
     */
    var selectedTextView: View? = null
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newData: List<FlowValue>) {
        this.items = newData
        notifyDataSetChanged()
    }

    /**
     * Holds one month card; its meter ids and units are read once when the holder is created and
     * reused by every query and label in it.
     */
    inner class CListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: RowCalendarListItemBinding = RowCalendarListItemBinding.bind(itemView)
        /**
         * WaveMeter supplies getMeterUUIDs as an extension, so the with block brings it into scope
         * on the account's meter list.
         */
        val meterIds = with(WaveMeter) { AccountDAO.getAccountMeters().getMeterUUIDs(true) }
        /**
         * Wraps each id in single quotes and joins them with commas, so ids a and b become
         * 'a','b', the form the LeakDAO queries receive.
         */
        val quotedMeterIds = meterIds.joinToString(",") { "'$it'" }
        val usageUnit = Util.checkUnit(WaterPreferences.get().checkRbVolume)
        /**
         * The unit label with the _leaked format applied, appended after leak volumes on this
         * card.
         */
        val leakUnit = String.format(Env.appContext.getString(R.string._leaked), usageUnit)

        /**
         * Month key in year-two-digit-month form, set by setMonthlyValues and later used by
         * setSelectedDateValues to load the month's leaks.
         */
        var dateString = ""
        /**
         * Hides the leak card first so that only setMonthlyValues decides whether it shows for
         * this month; the container keeps the FlowValue in a tag so its click listener can find
         * the month.
         */
        fun bind(flowData: FlowValue, date: String, readings: MutableList<Reading>) {

            binding.cvLeakDetail.visibility = View.GONE

            // Each header shows just the first character of the localized weekday name.
            binding.tvSunday.text = WeekDayNames.getSunday().first().toString()
            binding.tvMonday.text = WeekDayNames.getMonday().first().toString()
            binding.tvTuesday.text = WeekDayNames.getTuesday().first().toString()
            binding.tvWednesday.text = WeekDayNames.getWednesday().first().toString()
            binding.tvThursday.text = WeekDayNames.getThursday().first().toString()
            binding.tvFriday.text = WeekDayNames.getFriday().first().toString()
            binding.tvSaturday.text = WeekDayNames.getSaturday().first().toString()


            setMonthlyValues(date, readings)
            setCalendarDatesView(flowData, readings, quotedMeterIds)
            binding.rlDateContainer.setTag(R.string.month_tag, flowData)
            binding.rlDateContainer.setOnClickListener(DateContainerClickListener(this))

        }

        /**
         * Lays out one reading per cell, starting at the weekday of the first reading; cells
         * before it or past the last reading get no text and no background. Each filled cell
         * carries tags for its descriptions, its Reading and its FlowValue, which
         * setSelectedDateValues reads back.
         */
        fun setCalendarDatesView(
            flowData: FlowValue,
            readings: MutableList<Reading>,
            quotedMeterIds: String
        ): Unit {
            if (readings.isNotEmpty()) {
                val imagesItems = getImagesItems()
                val firstDate = LocalDate.parse(
                    readings.first().date,
                    DateTimeFormatter.ofPattern("yyyy-MM-dd")
                )
                // ISO weekdays run Monday 1 to Sunday 7, and the grid starts on Sunday, so the
                // remainder gives Sunday 0 and Saturday 6. A month whose first reading is a
                // Wednesday gets offset 3: cells 0 to 2 stay blank and cell 3 shows readings[0].
                val offset = firstDate.dayOfWeek.value % 7
                imagesItems.forEachIndexed { index, view ->
                    val adjustedIndex = index - offset
                    var imageResId = 0
                    var dateText = ""
                    // These defaults remain for blank cells: empty text and background resource 0,
                    // which clears the background; handleDateClick relies on both to ignore those
                    // cells.
                    var isLeak: Boolean = false

                    var isFutureDate: Boolean = false
                    if (adjustedIndex >= 0) {
                        try {
                            // Cells past the last reading stay blank
                            if (adjustedIndex < readings.size) {
                                val date = readings[adjustedIndex]
                                val localDate = LocalDate.parse(date.date)
                                val day = localDate.dayOfMonth
                                // Any leaked volume above zero on this day marks the cell as a
                                // leak and adds the converted amount to its spoken description.
                                val alert = LeakDAO.getLeakedVolumeDayWise(quotedMeterIds, date.date)
                                isLeak = alert > 0
                                isFutureDate = Util.isFutureDate(date.date, Util.getToDaysDate())
                                // Future days keep their background and tag but show no number.
                                dateText = if (isFutureDate) "" else "$day"

                                var leakText = ""
                                if (isLeak) {
                                    val leakedText = String.format(
                                        Env.appContext.getString(R.string._leaked),
                                        Util.convertFromGallons2(
                                            WaterPreferences.get().checkRbVolume,
                                            alert,
                                            null
                                        ) + " " + leakUnit
                                    )
                                    leakText = leakedText + ", "
                                }

                                // Month.name gives the upper-case enum name, and date.value is the
                                // raw reading value, not converted to the user's unit.
                                val accessibilityContent =
                                    "${localDate.month.name} $day, ${localDate.year}. ${date.value} $leakText"
                                var content =
                                    accessibilityContent + Env.appContext.getString(R.string.Acc_hint_button)

                                // Stored in a tag and applied by setSelectedDateValues once this
                                // cell becomes the selected one.
                                var accessibilitySelectedContent =
                                    Env.appContext.getString(R.string.Acc_hint_selected) + ", " + accessibilityContent

                                view.setContentDescription(content)
                                view.setTag(
                                    R.string.total_flow_desc,
                                    content
                                )
                                view.setTag(
                                    R.string.total_flow_desc_selected,
                                    accessibilitySelectedContent
                                )
                                view.setTag(
                                    R.string.date_selected,
                                    date
                                )
                                view.setTag(
                                    R.string.month_tag,
                                    flowData
                                )

                                view.setOnClickListener(CalendarDateClickListener(this))

                                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                                // Future cells have no text, so they are hidden from accessibility
                                // services even though they are drawn.
                                if (dateText
                                        .isEmpty()
                                ) view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)

                                // Both branches only differ in the future flag, so this equals
                                // passing isFutureDate straight through.
                                imageResId =
                                    if (isFutureDate) getDateImageResource(isLeak, true, date) else getDateImageResource(
                                        isLeak,
                                        false,
                                        date
                                    )
                            }
                        } catch (e: Exception) {
                            // If parsing or a lookup throws, the variables keep whatever values
                            // they reached, and the cell is still drawn below with them.
                            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
                        }
                    }


                    view.text = dateText
                    view.setBackgroundResource(imageResId)

                    // A resource id of 0 is not in getDateTextColor's list, so blank cells get
                    // white text.
                    view.setTextColor(getDateTextColor(imageResId))
                    // Future cells shrink to 20sdp with 5sdp padding; every other cell, including
                    // blank leading ones, is 30sdp with 2sdp padding.
                    val btnSize = if (isFutureDate) Env
                        .appContext.resources.getDimensionPixelSize(R.dimen._20sdp)
                    else
                        Env.appContext
                            .resources.getDimensionPixelSize(R.dimen._30sdp)
                    val paddingSize =
                        (if (isFutureDate) Env
                            .appContext
                            .resources.getDimension(R.dimen._5sdp) else Env.appContext
                            .resources.getDimension(R.dimen._2sdp)).toInt()
                    view.setPadding(
                        paddingSize,
                        paddingSize,
                        paddingSize,
                        paddingSize
                    )
                    val params = view.layoutParams
                    params.width = btnSize
                    params.height = btnSize
                    view.layoutParams = params
                }
            }
        }


        /**
         * Fills the month summary: total usage, meter reads and the leak card. It also resets the
         * volume text colours to black, which undoes the blue used for a selected day, so it
         * doubles as the restore step when a selection is cleared.
         */
        fun setMonthlyValues(date: String, readings: MutableList<Reading>) {
            binding.tvLeakedVolume.setTextColor(Env.appContext.getColor(R.color.color_text_black))

            binding.tvUsageVolume.setTextColor(Env.appContext.getColor(R.color.color_text_black))
            // LocalDate.parse needs an ISO date; month 3 is padded by %02d to "03", giving the
            // year, a hyphen and a two-digit month.
            dateString =
                "${LocalDate.parse(date).year}-${
                    String.format(
                        "%02d",
                        LocalDate.parse(date).monthValue
                    )
                }"
            binding.tvSelectMonth.text = LocalDate.parse(date)
                .format(DateTimeFormatter.ofPattern("MMMM yyyy"))


            // Reading's companion supplies these list extensions, so they are only reachable
            // inside with(Reading).
            var accountUsage = with(Reading) { readings.getTotalUsage() }
            val meterReads = with(Reading) { readings.latestBillingReads() }
            val showReads = with(Reading) { readings.hasValidData() }
            setReadsView(meterReads, showReads)
            binding.tvUsageVolume.text =
                Util.convertFromGallons2(WaterPreferences.get().checkRbVolume, accountUsage, null)
            binding.tvUnit.text = usageUnit

            // The month's leak list, leaked volume and leak count go to getComparedLeakedVolume;
            // the card shows only when its result is above zero.
            val validLeaks = LeakDAO.getLeaksListMonthWise(quotedMeterIds, dateString)
            val leakVolume = LeakDAO.getLeakedVolumeMonthWise(quotedMeterIds, dateString)
            val leakedVolume =
                LeakDAO.getComparedLeakedVolume(accountUsage, leakVolume, validLeaks.size)

            binding.cvLeakDetail.visibility = if (leakedVolume > 0) View.VISIBLE else View.GONE
            // With readings empty, the card can still become visible above but keeps its previous
            // text and has no click listener set here.
            if (leakedVolume > 0 && !readings.isNullOrEmpty()) {


                binding.tvLeakedVolume.text =
                    Util.convertFromGallons2(
                        WaterPreferences.get().checkRbVolume,
                        leakedVolume,
                        null
                    ) + " " + leakUnit

                binding.cvLeakDetail.setTag(R.string.month_start_date, dateString)
                binding.cvLeakDetail.setTag(R.string.meter_uuid, quotedMeterIds)
                binding.cvLeakDetail.setOnClickListener(
                    LeakDetailClickListener(
                        this,
                        this@CalendarListAdapter,
                        validLeaks
                    )
                )

                binding.tvLeakCount.text = "${validLeaks.size}"
            }
            // Copies whatever the leaked-volume text holds, which may be left from an earlier bind
            // when no leak was written this time.
            binding.cvLeakDetail.contentDescription = binding.tvLeakedVolume.text.toString()
            binding.clUsageVolume.contentDescription =
                "${binding.tvUsageVolume.text} ${binding.tvUnit.text}"

        }


        /**
         * Both views start hidden; the reads card appears only when the preference is on, the data
         * is valid and a reading exists. The info icon appears only when compoundValues returns
         * non-null, which also switches to the compound summary.
         */
        fun setReadsView(read: Reading?, hasValidData: Boolean) {
            binding.cvReads.visibility = View.GONE
            binding.ivReadInfo.visibility = View.GONE
            if (WaterPreferences.get().showMeterReads() && hasValidData) {
                if (read != null) {
                    val meterReadsDetail = with(Reading) { read.compoundValues() }
                    var readTextView = Reading.singleReadSummary(read)
                    if (meterReadsDetail != null) {
                        readTextView = Reading.compoundReadSummary(read)
                        binding.ivReadInfo.visibility = View.VISIBLE
                    }
                    binding.tvReadVolume.text = readTextView
                    binding.cvReads.visibility = View.VISIBLE
                }
                // The listener is attached whenever the preference and data allow it, even when
                // the icon itself stays hidden.
                binding.ivReadInfo.setOnClickListener(::showReadingInfo)
            }
        }

        /**
         * Shows a text popup under the tapped view; colours come from the anchor's context, so a
         * null anchor throws at the !! below.
         */
        private fun showReadingInfo(anchorView: View?) {
            val textView = TextView(anchorView?.context)
            textView.text = Env.appContext.getString(R.string.flow_reading_values_info_message)
            textView.textSize = 16f
            textView.setTextColor(
                ContextCompat.getColor(
                    anchorView!!.context,
                    R.color.color_text_black
                )
            )
            textView.setBackgroundColor(
                ContextCompat.getColor(
                    anchorView.context,
                    R.color.color_card_bg
                )
            )

            // Padding values are raw pixels, not dimension resources, so they do not scale with
            // screen density.
            textView.setPadding(40, 30, 40, 30)

            // The final true makes the popup focusable.
            val popupWindow = PopupWindow(
                textView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )

            // Optional: Add some elevation to the popup
            popupWindow.elevation = 10f

            // Show the popup
            popupWindow.showAsDropDown(anchorView)

        }

        /**
         * Day cells count only when they have a background and text, which excludes blank padding
         * cells (background cleared) and future cells (empty text). Any other view, such as the
         * month container, passes straight through.
         */
        fun handleDateClick(view: View) {
            if (view is TextView) {
                if (view.background != null && !TextUtils.isEmpty(view.text.toString())) {
                    setSelectedDateValues(view)
                }
            } else {
                setSelectedDateValues(view)
            }
        }

        /**
         * Treats a tap as a toggle between day and month views. The container has no date_selected
         * tag, so reading is null and selectedDate is empty, which always leads to the month
         * branch and clears any selection. A ClassCastException from a missing month_tag, or any
         * other failure, is caught and only printed.
         */
        fun setSelectedDateValues(view: View): Unit {
            try {

                val reading: Reading? =
                    if (view.getTag(R.string.date_selected) != null) view.getTag(R.string.date_selected) as Reading else null
                val selectedDate: String = reading?.date ?: ""
                var dateValue = reading?.value ?: 0.0
                val flowData: FlowValue = view.getTag(R.string.month_tag) as FlowValue
                var flows: MutableList<Reading> = flowData.data.toMutableList()

                // Restores the previous selection to 30sdp and to its unselected description
                // before the new view takes its place.
                if (selectedTextView is TextView) {
                    if (!TextUtils.isEmpty((selectedTextView as TextView).text.toString())) {

                        val params = (selectedTextView as TextView).layoutParams
                        params.height = Env.appContext.resources.getDimensionPixelSize(R.dimen._30sdp)
                        params.width = Env.appContext.resources.getDimensionPixelSize(R.dimen._30sdp)

                        (selectedTextView as TextView).layoutParams = params

                        (selectedTextView as TextView).contentDescription = ((selectedTextView as TextView).getTag(R.string.total_flow_desc)).toString()
                        (selectedTextView as TextView).isClickable = true
                    }
                }


                // Stored before the toggle, so the tapped view is kept even when the tap clears
                // the selection.
                selectedTextView = view

                // Tapping the already selected date clears the selection
                this@CalendarListAdapter.selectedDate =
                    if (TextUtils.isEmpty(this@CalendarListAdapter.selectedDate) || this@CalendarListAdapter.selectedDate != selectedDate) selectedDate else null

                // Only a day cell reaches this branch, because a non-empty selectedDate came from
                // reading.date; that keeps the reading!! below from throwing.
                if (!TextUtils.isEmpty(this@CalendarListAdapter.selectedDate)) {
                    binding.tvUsageVolume.text =
                        Util.convertFromGallons2(
                            WaterPreferences.get().checkRbVolume,
                            dateValue,
                            null
                        )
                    binding.tvUsageVolume.setTextColor(Env.appContext.getColor(R.color.color_tint_blue))

                    val formattedDate = LocalDate.parse(selectedDate)
                        .format(DateTimeFormatter.ofPattern("d MMMM yyyy"))
                    binding.tvSelectMonth.text = formattedDate
                    setReadsView(reading!!, reading.hasData)

                    // Day-level leak figures replace the month's; the figures pass through the
                    // same getComparedLeakedVolume check as the month view, using the day's
                    // reading value as usage.
                    val validLeaks = LeakDAO.getLeaksDayWise(quotedMeterIds, selectedDate)
                    val leakVolume = LeakDAO.getLeakedVolumeDayWise(quotedMeterIds, selectedDate)
                    val leakedVolume =
                        LeakDAO.getComparedLeakedVolume(dateValue, leakVolume, validLeaks.size)
                    binding.cvLeakDetail.visibility =
                        if (leakedVolume > 0) View.VISIBLE else View.GONE
                    if (leakedVolume > 0 && !flows.isNullOrEmpty()) {

                        val volume = Util.convertFromGallons2(
                            WaterPreferences.get().checkRbVolume,
                            leakedVolume,
                            null
                        ) + " " + leakUnit
                        val updateString = Util.getSpannableFont(volume)

                        binding.tvLeakedVolume.text = updateString
                        binding.tvLeakCount.text = "${validLeaks.size}"
                        binding.tvLeakedVolume.setTextColor(Env.appContext.getColor(R.color.color_tint_blue))
                    }
                    var descContent = ""
                    descContent = binding.tvUsageVolume.text.toString() + " " + binding.tvUnit.text.toString()
                    var leakContent = ""
                    if (!TextUtils.isEmpty(binding.tvLeakedVolume.text.toString())) {
                        leakContent = binding.tvLeakedVolume.text.toString()
                        binding.cvLeakDetail.contentDescription =
                            leakContent + " " + Env.appContext.getString(R.string.Acc_hint_button)
                    }
                    binding.tvSelectMonth.contentDescription = binding.tvSelectMonth.text.toString()
                    binding.clUsageVolume.contentDescription = descContent



                    // Replaces the description set a few lines above with one that combines the
                    // selected marker, the date, the usage and the leak text.
                    binding.cvLeakDetail.contentDescription =
                        (Env.appContext.getString(R.string.Acc_hint_selected)) + " " + binding.tvSelectMonth.text.toString() + " " + descContent + " " + leakContent
                    if (selectedTextView is TextView) {
                        (selectedTextView as TextView).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED)
                        // Update the contentDescription
                        (selectedTextView as TextView).contentDescription =
                            "" + (selectedTextView as TextView).getTag(R.string.total_flow_desc_selected)

                        // Notify Talkback about the change
                        (selectedTextView as TextView).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                        // The selected cell stops taking clicks until another selection makes it
                        // clickable again in the restore step above.
                        view.isClickable = false
                    }
                    // Recounts the leaks by filtering the month's list down to the selected day,
                    // so the leak count below replaces the value set from validLeaks.
                    val validLeaksList = LeakDAO.getLeaksListMonthWise(quotedMeterIds, dateString)
                    if (!TextUtils.isEmpty(this@CalendarListAdapter.selectedDate)) {
                        selectedLeaks.clear()
                        validLeaksList.forEach {
                            addSelectedLeakByDate(it)
                        }
                    }
                    binding.tvLeakCount.text = "${selectedLeaks.size}"
                } else {
                    // Clears the selection and redraws the month totals from the full FlowValue
                    // data.
                    binding.rlDateContainer.contentDescription = ""
                    setMonthlyValues(flowData.id, flows)
                    this@CalendarListAdapter.selectedDate = null
                }

                // Enlarges the tapped cell to 40sdp; the next selection shrinks it back to 30sdp.
                if (view is TextView) {
                    if (!TextUtils.isEmpty(view.text.toString())) {

                        val params = view.layoutParams
                        params.height = Env.appContext.resources.getDimensionPixelSize(R.dimen._40sdp)
                        params.width = Env.appContext.resources.getDimensionPixelSize(R.dimen._40sdp)

                        view.layoutParams = params
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Leaks and values above 0.001 get a heat-map drawable from
         * Util.settingHeatMapForCalendar, chosen by value, leak state and layout direction;
         * smaller values count as no usage. Future days always use ic_heatmap_6, and past days
         * without usage use ic_heatmap_6 if they have data, else ic_heatmap_nousage.
         */
        fun getDateImageResource(isLeak: Boolean, isFutureDate: Boolean, reading: Reading): Int {
            return if (isLeak || reading.value > 0.001) {
                if (isFutureDate) return R.drawable.ic_heatmap_6
                Util.settingHeatMapForCalendar(
                    reading.date,
                    Util.addQuote(meterIds),
                    reading.value,
                    isLeak,
                    false,
                    Util.getLayoutDirection(Env.appContext) != View.LAYOUT_DIRECTION_RTL
                )
            } else {
                if (isFutureDate) return R.drawable.ic_heatmap_6
                if (reading.hasData) R.drawable.ic_heatmap_6 else R.drawable.ic_heatmap_nousage
            }
        }

        /**
         * Gray text is used only in light mode and only on the listed drawables; dark mode, every
         * other drawable and resource 0 get white.
         */
        fun getDateTextColor(dateImageResource: Int): Int {
            return if ((Env.appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO && (
                        dateImageResource == R.drawable.ic_heatmap_nousage
                                || dateImageResource == R.drawable.ic_heatmap_1
                                || dateImageResource == R.drawable.ic_heatmap_6
                                || dateImageResource == R.drawable.ic_alert_heatmap_5 || dateImageResource == R.drawable.ic_alert_heatmap_5_rtl
                                || dateImageResource == R.drawable.ic_alert_heatmap_1 || dateImageResource == R.drawable.ic_alert_heatmap_1_rtl
                        )
            ) {
                Env.appContext.getColor(R.color.gray_text)
            } else {
                Env.appContext.getColor(R.color.white)
            }
        }

        /**
         * Returns cells in reading order, Sunday to Saturday and row by row; row 6 holds only
         * Sunday and Monday, 37 cells in all, which setCalendarDatesView's offset arithmetic
         * depends on.
         */
        fun getImagesItems(): Array<TextView> {
            return arrayOf(
                binding.txtSunRow1,
                binding.txtMonRow1,
                binding.txtTueRow1,
                binding.txtWedRow1,
                binding.txtThruRow1,
                binding.txtFriRow1,
                binding.txtSatRow1,
                binding.txtSunRow2,
                binding.txtMonRow2,
                binding.txtTueRow2,
                binding.txtWedRow2,
                binding.txtThruRow2,
                binding.txtFriRow2,
                binding.txtSatRow2,
                binding.txtSunRow3,
                binding.txtMonRow3,
                binding.txtTueRow3,
                binding.txtWedRow3,
                binding.txtThruRow3,
                binding.txtFriRow3,
                binding.txtSatRow3,
                binding.txtSunRow4,
                binding.txtMonRow4,
                binding.txtTueRow4,
                binding.txtWedRow4,
                binding.txtThruRow4,
                binding.txtFriRow4,
                binding.txtSatRow4,
                binding.txtSunRow5,
                binding.txtMonRow5,
                binding.txtTueRow5,
                binding.txtWedRow5,
                binding.txtThruRow5,
                binding.txtFriRow5,
                binding.txtSatRow5,
                binding.txtSunRow6,
                binding.txtMonRow6
            )
        }



    }

    override fun getItemCount(): Int = items.size
    /**
     * Leaks last passed to leakCardCallback, filled by navigateToLeakDetail or by a day selection;
     * it is shared by all cards.
     */
    var selectedLeaks = mutableListOf<FlowAlertData>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_calendar_list_item, parent, false)
        return CListViewHolder(view)
    }

    /**
     * The holder is kept out of recycling, so the views held in selectedTextView and their tags
     * are not rebound to another month while referenced.
     */
    override fun onBindViewHolder(holder: CListViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        val item = items[position]
        holder.bind(flowData = item, date = item.id, readings = item.data.toMutableList())
    }

    /**
     * Chooses the leaks to hand on: with a day selected, only those addSelectedLeakByDate matches
     * to it; otherwise the whole month list.
     */
    fun navigateToLeakDetail(monthLeaks: List<FlowAlertData>) {
        selectedLeaks.clear()
        if (!TextUtils.isEmpty(selectedDate)) {
            monthLeaks.forEach {
                addSelectedLeakByDate(it)
            }
        } else {
            selectedLeaks.addAll(monthLeaks)
        }
        // mutableListOf is backed by an ArrayList on the JVM, so this cast holds for the list
        // created above.
        leakCardCallback?.invoke(this.selectedLeaks as ArrayList<FlowAlertData>)
        if (!monthLeaks.isNullOrEmpty()) {
            //call for water leak notification
            Util.generateNotificationForDemo(monthLeaks.first())
        }
    }

    /**
     * Converts the leak's UTC start and end into the meter's local time; a leak with no end is
     * treated as running until now. It matches when either local date string contains selectedDate
     * or the date lies inside the span, and it needs a non-null selectedDate.
     */
    fun addSelectedLeakByDate(data: FlowAlertData) {
        val meter = data.meter_uuid
        val timeZoneId = LeakDAO.getMeterTimeZone(meter)
        val startDate =
            DateIntervalEx.getLocalDateFromUTC(data.start_date, timeZoneId)
        val endDate = DateIntervalEx.getLocalDateFromUTC(
            (data.end_date ?: DateIntervalEx.getCurrentUTCDateTime()), timeZoneId
        )
        val isBetween =
            isSelectedDateBetweenGivenDates(startDate, endDate)
        if (startDate.contains(this.selectedDate!!)
            || endDate.contains(this.selectedDate!!) || isBetween
        ) {
            selectedLeaks.add(data)
        }
    }

    /**
     * Joda's Interval rejects an end before its start, so the end falls back to the start, which
     * gives a zero-length interval that contains no instant. Both callers only reach this with a
     * non-empty selectedDate.
     */
    fun isSelectedDateBetweenGivenDates(startDate: String, endDate: String): Boolean {
        // Convert the dates to DateTime objects
        val start = DateTime.parse(startDate)
        val end = DateTime.parse(endDate)
        val selectedDate1 =
            if (!TextUtils.isEmpty(this.selectedDate)) DateTime.parse(this.selectedDate) else null

        // Use the start as the end when the end precedes it
        val startDateNew = if (end.millis < start.millis) start else end
        // Check if the selectedDate is between startDate and endDate (end exclusive)
        val interval = Interval(start, startDateNew)
        // Joda's contains includes the start instant and excludes the end, so a selected midnight
        // equal to the end does not match here.
        return interval.contains(selectedDate1)
    }

}
