/*
 * On click, clears focus from the holder's leak detail card, then asks the adapter to open leak
 * details for the captured list.
 */
package com.zalnemex.Adapter

import android.view.View

import com.zalnemex.DAO.FlowAlertData

class LeakDetailClickListener(
    private val holder: CalendarListAdapter.CListViewHolder,
    private val adapter: CalendarListAdapter,
    private val leakList: ArrayList<FlowAlertData>
): View.OnClickListener {
    override fun onClick(view: View) {
        holder.binding.cvLeakDetail.clearFocus()
        adapter.navigateToLeakDetail(leakList)
    }
}
