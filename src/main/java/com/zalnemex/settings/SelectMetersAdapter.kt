/*
 * Shows the account locations the user can choose from, as rows that can expand. Each bind fills
 * the header binding. A single-meter group reports its selection straight to the listener, and a
 * multi-meter group toggles its expansion. Expanded groups get one meter row per meter, built
 * fresh on each bind, and choosing one of them marks that meter selected within its group before
 * the listener is called. Text in names and locations that matches the query is bolded by
 * highlight.
 */
package com.zalnemex.settings

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.DAO.SelectMeterGroup
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.R
import com.zalnemex.databinding.RowMeterListBinding
import com.zalnemex.databinding.RowSelectMeterHeaderBinding
import com.zalnemex.widgets.ExpRVAdapter

/**
 * One row per account location. A location with one meter is selected by a click on its row;
 * a location with several meters expands to list them and is selected through one of its meters.
 * Text matching [query] is shown in bold.
 */
class SelectMetersAdapter(
    private val groups: List<SelectMeterGroup>,
    private val listener: OnGroupSelectedListener,
    private val query: String?
) : ExpRVAdapter(groups) {

    interface OnGroupSelectedListener {
        fun onGroupSelected(isMultiMeter: Boolean, isSelected: Boolean, position: Int)
    }

    init {
        // Starts with the first group marked selected, or -1 when none is.
        selectedPosition = groups.indexOfFirst { it.isSelected }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GroupViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_select_meter_header, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val group = groups[position]
        val meters = group.getExpandingItems()
        // Only multi-meter groups return expanding items, so an empty list marks a location with a
        // single meter.
        val isMultiMeter = meters.isNotEmpty()
        val isRtl = holder.itemView.layoutDirection == View.LAYOUT_DIRECTION_RTL
        (holder as GroupViewHolder).bindings.apply {
            tvAccountName.text = highlight(group.accountName)
            tvLocation.text = highlight(group.locationSummary)
            tvLeakCount.text = group.noOfLeaks.toString()
            tvLeakCount.visibility = if (group.noOfLeaks > 0) View.VISIBLE else View.GONE
            ivSelected.setImageResource(selectionIcon(group.isSelected))
            ivExpand.setImageResource(R.drawable.ic_svg_chevron_right)
            ivExpand.visibility = if (isMultiMeter) View.VISIBLE else View.GONE
            // A collapsed chevron points right in left-to-right layouts and is turned 180° in
            // right-to-left ones; an expanded one points down in both.
            ivExpand.rotation = if (group.expanded) 90f else if (isRtl) 180f else 0f
            clGroup.isSelected = group.isSelected
            clGroup.setOnClickListener {
                // The position is read when the click happens, because the captured position can
                // be stale after rows change.
                val groupPosition = holder.adapterPosition
                if (isMultiMeter) setExpanded(!group.expanded, groupPosition)
                else listener.onGroupSelected(false, true, groupPosition)
            }

            // A recycled holder may still carry meter rows from another group, so the container is
            // emptied before any new rows are added.
            llMeters.removeAllViews()
            val showMeters = isMultiMeter && group.expanded
            llMeters.visibility = if (showMeters) View.VISIBLE else View.GONE
            if (showMeters) meters.forEach { meter -> llMeters.addView(meterView(llMeters, holder, group, meters, meter)) }
        }
    }

    private fun meterView(
        parent: ViewGroup, holder: RecyclerView.ViewHolder, group: SelectMeterGroup,
        meters: List<WaveMeter>, meter: WaveMeter
    ): View {
        val row = RowMeterListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        row.tvMeterName.text = highlight(meter.displayName)
        row.tvMeterValue.visibility = View.GONE
        // A meter shows as checked only if its group is also selected, so a meter flag left over
        // in an unselected group still shows an empty circle.
        row.ivEndIcon.setImageResource(selectionIcon(group.isSelected && meter.isSelected))
        row.clMeter.setOnClickListener {
            val groupPosition = holder.adapterPosition
            // The previous selection is recorded before the listener runs, and both positions are
            // handed to refreshSelection afterwards.
            val oldPosition = selectedPosition
            // Exactly one meter in this group ends up selected, compared by identity.
            meters.forEach { it.isSelected = it === meter }
            listener.onGroupSelected(true, true, groupPosition)
            refreshSelection(groupPosition, oldPosition)
        }
        return row.root
    }

    private fun selectionIcon(isSelected: Boolean): Int =
        if (isSelected) R.drawable.ic_svg_circle_check else R.drawable.ic_svg_circle

    private fun highlight(text: String?): CharSequence? {
        // A null text or an empty query is returned unchanged.
        if (text == null || query.isNullOrEmpty()) return text
        val spannable = SpannableString(text)
        // The match ignores case and covers every match in turn, none overlapping: with query
        // "ma", "Main Mall" gets bold at 0–2 and 5–7.
        var start = text.indexOf(query, ignoreCase = true)
        while (start >= 0) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + query.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(query, start + query.length, ignoreCase = true)
        }
        return spannable
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Wraps the view inflated in onCreateViewHolder instead of inflating again.
         */
        val bindings: RowSelectMeterHeaderBinding = RowSelectMeterHeaderBinding.bind(itemView)
    }
}
