/*
 * Binds notices to RecyclerView cards and reports taps through OnItemClickListener. Each view
 * holder adds its title, date and body text views in code to the inflated row's root once.
 * onBindViewHolder then only fills them in for the notice at that position. The title's weight
 * follows the notice's read flag.
 */
package com.zalnemex.notices

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.R
import com.zalnemex.databinding.RowNoticeListBinding

/** Notice cards: title (bold while unread), date and the card body. */
class NoticeListAdapter(
    private val context: Context?,
    private val notices: List<UtilityNotice>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<NoticeListAdapter.NoticeViewHolder>() {

    /**
     * A fun interface, so callers can pass a lambda, as NoticeListActivity does.
     */
    fun interface OnItemClickListener {
        fun onItemClick(view: View, notice: UtilityNotice, position: Int)
    }

    class NoticeViewHolder(val binding: RowNoticeListBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * These text views are created once per holder and reused across binds, so
         * onBindViewHolder must reset every property it changes.
         */
        val tvTitle = TextView(binding.root.context)
        val tvDate = TextView(binding.root.context)
        val tvBody = TextView(binding.root.context)

        init {
            // The row layout's root must be a LinearLayout, because the cast fails otherwise; the
            // three views stack in its orientation.
            val root = binding.root as LinearLayout
            val padding = root.resources.getDimensionPixelOffset(R.dimen._10sdp)
            root.setPadding(padding, padding, padding, padding)
            tvTitle.textSize = 16f
            // Long bodies are cut to three lines on the card.
            tvBody.maxLines = 3
            root.addView(tvTitle)
            root.addView(tvDate)
            root.addView(tvBody)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeViewHolder =
        NoticeViewHolder(RowNoticeListBinding.inflate(LayoutInflater.from(context ?: parent.context), parent, false))

    override fun onBindViewHolder(holder: NoticeViewHolder, position: Int) {
        val notice = notices[position]
        holder.tvTitle.text = notice.title
        // A null typeface keeps the default family and changes only the style.
        holder.tvTitle.setTypeface(null, if (notice.isRead) Typeface.NORMAL else Typeface.BOLD)
        holder.tvDate.text = notice.formattedDate()
        val body = notice.getCardBody()
        holder.tvBody.text = body
        // An empty or null body hides its view, so the card does not keep a blank gap.
        holder.tvBody.visibility = if (body.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The position is read when the click happens, not captured at bind time, so it is still
        // right if rows move before the tap.
        holder.itemView.setOnClickListener { listener.onItemClick(it, notice, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = notices.size
}
