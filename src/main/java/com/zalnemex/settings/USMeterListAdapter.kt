/*
 * Lists the meters of a location in the utility settings, one RowCommonDetails row per meter. Each
 * bind sets the row's title to the meter's display name, hides its subtitle and shows an edit
 * icon. Tapping the icon opens EditNicknameActivity for that meter with the context given to the
 * constructor.
 */
package com.zalnemex.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.Activities.EditNicknameActivity
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.R
import com.zalnemex.databinding.RowUsMeterListBinding

/**
 * Meters of a location in the utility settings; the end icon edits the meter's nickname.
 */
class USMeterListAdapter(
    private val mContext: Context, private val meters: List<WaveMeter>
) : RecyclerView.Adapter<USMeterListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_us_meter_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val meter = meters[holder.adapterPosition]
        holder.bindings.row.apply {
            title = meter.displayName
            setSubTitleVisible(false)
            // Every row except the last draws a divider: with three meters, rows 0 and 1 show one
            // and row 2 does not.
            setHLineVisible(holder.adapterPosition < meters.size - 1)
            setEndIconProperties(true, R.mipmap.ic_edit, R.color.color_link)
            // The click goes on the icon with id ivEndIcon inside the row, not on the whole row.
            findViewById<View>(R.id.ivEndIcon).setOnClickListener {
                EditNicknameActivity.editNickname(meter, mContext)
            }
        }
    }

    override fun getItemCount(): Int = meters.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Wraps the inflated view in its binding once per holder.
         */
        val bindings: RowUsMeterListBinding = RowUsMeterListBinding.bind(itemView)
    }
}
