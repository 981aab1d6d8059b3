/*
 * Binds String keys from the submitted list to row_graph_year_wise rows whose chart content comes
 * from dataMap. Keys and data travel separately: submitList changes which rows exist, while
 * assigning dataMap only refreshes rows already present in currentList. A row missing data reports
 * its key through loadDataCallback. It is redrawn once a new dataMap with a differing value for
 * that key is assigned.
 */
package com.zalnemex.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Database.AccountDAO
import com.zalnemex.R
import com.zalnemex.history.FlowValue
import com.zalnemex.widgets.GraphDiffCallback

class GraphYearAdapter(private val onClickListener: View.OnClickListener) : ListAdapter<String, YearViewHolder>(GraphDiffCallback()) {

    var dataMap: Map<String, FlowValue> = mapOf()
        set(value) {
            val oldMap = field
            field = value

            // Notify adapter about data changes
            value.forEach { (key, newData) ->
                val index = currentList.indexOf(key)
                // Each key costs an indexOf scan of currentList, so one assignment takes time
                // proportional to map size times list size.
                if (index != -1 && oldMap[key] != newData) {
                    notifyItemChanged(index) // Notify only the changed item
                }
            }
        }

    var loadDataCallback: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YearViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_graph_year_wise, parent, false)
        return YearViewHolder(view)
    }

    override fun onBindViewHolder(holder: YearViewHolder, position: Int) {
        holder.setIsRecyclable(false) // Disable recycling for this holder if required
        val key = getItem(position) // Get the key based on position
        holder.showLoading()

        val flowValue = dataMap[key]

        val account = AccountDAO.accountMeters
        val meterUUIDs = with(WaveMeter) { account.getMeterUUIDs(true) }

        if (flowValue != null){
            holder.bind(flowValue.id, flowValue.data, meterUUIDs, position, onClickListener)
        } else {
            loadDataCallback?.invoke(key)
        }


    }
}
