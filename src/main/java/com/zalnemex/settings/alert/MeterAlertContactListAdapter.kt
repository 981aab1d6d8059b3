/*
 * Binds a meter alert's contacts to rows whose contact and remove views are built in code and
 * added to each inflated row root. The adapter edits the very list the caller passed in, so when
 * the listener runs that list already lacks the removed contact, and the clicked view's tag tells
 * the listener which contact it was.
 */
package com.zalnemex.settings.alert

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.R
import com.zalnemex.databinding.RowLeakAlertContactBinding

/**
 * Contacts of a meter alert (email strings and [PhoneNumber]s). Removing one drops it from the list,
 * then hands the clicked view (tagged with the contact) to [onRemoveListener].
 */
class MeterAlertContactListAdapter(
    private val context: Context,
    private val contacts: MutableList<Any>,
    private val onRemoveListener: View.OnClickListener
) : RecyclerView.Adapter<MeterAlertContactListAdapter.ContactViewHolder>() {

    /**
     * The inflated root must be a ViewGroup, because the cast in init throws otherwise; the row is
     * added once per holder and is reused when the holder is recycled.
     */
    class ContactViewHolder(binding: RowLeakAlertContactBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvContact = TextView(binding.root.context)
        val tvRemove = TextView(binding.root.context)

        init {
            val row = LinearLayout(binding.root.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                val padding = resources.getDimensionPixelOffset(R.dimen._10sdp)
                setPadding(padding, padding, padding, padding)
            }
            // Zero width with weight 1 gives the contact text all the width that the remove label
            // leaves.
            row.addView(tvContact, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(tvRemove)
            // Formatting remove_contact with an empty argument and trimming leaves the bare label;
            // at bind, the same string filled with the shown contact text becomes the content
            // description.
            tvRemove.text = tvRemove.context.getString(R.string.remove_contact, "").trim()
            (binding.root as ViewGroup).addView(row)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder =
        ContactViewHolder(RowLeakAlertContactBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = contacts[position]
        holder.tvContact.text = if (contact is PhoneNumber) contact.getFormattedNumber() else contact.toString()
        holder.tvRemove.tag = contact
        holder.tvRemove.contentDescription = context.getString(R.string.remove_contact, holder.tvContact.text)
        holder.tvRemove.setOnClickListener { v ->
            val index = holder.bindingAdapterPosition
            // The position is read when the click happens, because earlier removals shift rows
            // after bind; NO_POSITION, for a row that is being removed or is not laid out yet,
            // ignores the click.
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            // The item leaves the list before notifyItemRemoved, so getItemCount already matches
            // the notification.
            contacts.removeAt(index)
            notifyItemRemoved(index)
            onRemoveListener.onClick(v)
        }
    }

    override fun getItemCount(): Int = contacts.size
}
