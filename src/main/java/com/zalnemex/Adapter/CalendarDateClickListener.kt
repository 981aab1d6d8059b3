/*
 * Forwards each click on a view to the given holder's handleDateClick.
 */
package com.zalnemex.Adapter

import android.view.View

class CalendarDateClickListener(private val holder: CalendarListAdapter.CListViewHolder): View.OnClickListener {
    override fun onClick(view: View) {
        holder.handleDateClick(view)
    }
}
