/*
 * Forwards each click to the given row holder's handleDateClick, passing along the view that was
 * clicked.
 */
package com.zalnemex.Adapter

import android.view.View

class DateContainerClickListener(private val holder: CalendarListAdapter.CListViewHolder): View.OnClickListener {
    override fun onClick(view: View) {
        holder.handleDateClick(view)
    }
}
