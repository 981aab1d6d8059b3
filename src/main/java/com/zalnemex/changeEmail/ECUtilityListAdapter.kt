/*
 * Lists each utility by name in the change-email sheet. A utility whose utilityUuid appears in the
 * status result string gets a check icon, and the others an inactive dot. The result string is
 * fixed at construction, so the sheet builds a new adapter to refresh the marks.
 */
package com.zalnemex.changeEmail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalnemex.DAO.WaterUtility
import com.zalnemex.R
import com.zalnemex.databinding.RowChangeEmailUtilityListBinding

class ECUtilityListAdapter(
    private val resultStr: String,
    private val context: Context,
    private var utilities: List<WaterUtility>
) : RecyclerView.Adapter<ECUtilityListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.row_change_email_utility_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val utility = utilities[holder.adapterPosition]
        // The inactive dot is set first on every bind because holders are recycled. Without it, a
        // reused row could keep a check icon left from another utility.
        holder.bindings.ivStartIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.non_activedot
            )
        )
        holder.bindings.tvTitle.text = utility.utilityName
        // This is a plain substring test: the row is ticked if the uuid occurs anywhere in
        // resultStr.
        if (resultStr.contains(utility.utilityUuid)) {
            holder.bindings.ivStartIcon.setImageResource(R.mipmap.ic_check_circle)
        }
    }

    override fun getItemCount(): Int {
        return utilities.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bindings = RowChangeEmailUtilityListBinding.bind(itemView)
    }
}
