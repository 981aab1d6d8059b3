/*
 * Inflates row_meter_list for each meter and binds its display name, its optional value, a
 * trailing chevron and the shared click listener through the row's view binding.
 */
package com.zalnemex.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.RowMeterListBinding

/**
 * Meters of a location; a click on a row reaches [onClickListener] with the meter UUID as the view tag.
 */
class MeterListAdapter(
    private val context: Context,
    private val meters: List<WaveMeter>,
    private val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<MeterListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_meter_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val meter = meters[holder.adapterPosition]
        holder.bindings.apply {
            tvMeterName.text = meter.displayName
            tvMeterValue.text = meter.value
            // A null or empty value hides its text view, so only the name shows.
            tvMeterValue.visibility = if (meter.value.isNullOrEmpty()) View.GONE else View.VISIBLE
            ivEndIcon.setImageResource(R.drawable.ic_svg_chevron_right)
            // In right-to-left layouts the chevron is turned 180 degrees so it still points toward
            // the end side.
            ivEndIcon.rotation = if (Util.getLayoutDirection(context) == View.LAYOUT_DIRECTION_RTL) 180f else 0f
            clMeter.tag = meter.uuid
            // The row is announced by meter name only; the value is left out of the description.
            clMeter.contentDescription = meter.displayName
            clMeter.setOnClickListener(onClickListener)
        }
    }

    override fun getItemCount(): Int = meters.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Bound once per holder, so each rebind reuses the same binding.
         */
        val bindings: RowMeterListBinding = RowMeterListBinding.bind(itemView)
    }
}
