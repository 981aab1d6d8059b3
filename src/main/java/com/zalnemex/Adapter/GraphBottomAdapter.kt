package com.zalnemex.Adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.zalnemex.DAO.FlowAggregation
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Database.AccountDAO
import com.zalnemex.R
import com.zalnemex.history.FlowValue
import com.zalnemex.widgets.GraphDiffCallback

/**
 * Every card label is built with this one aggregation, so an adapter instance serves a single
 * aggregation level.
 */
class GraphBottomAdapter(private val aggregation: FlowAggregation  // Aggregation level
) : ListAdapter<String, BottomViewHolder>(GraphDiffCallback()) {

    var dataMap: Map<String, FlowValue> = mapOf()
        set(value) {
            // Read before reassignment so each new value is compared with the one it replaces.
            // Keys outside the list, or with equal values, are not rebound.
            val oldMap = field
            field = value
            value.forEach { (key, newData) ->
                val index = currentList.indexOf(key)
                if (index != -1 && oldMap[key] != newData) {
                    notifyItemChanged(index)
                }
            }
        }

    var loadDataCallback: ((String) -> Unit)? = null
    var updateDataCallback: ((String) -> Unit)? = null
    var selectPositionCallback: ((Int) -> Unit)? = null // ✅ Callback for selecting a position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_graph_bottom_slider, parent, false)
        return BottomViewHolder(view)
    }

    override fun onBindViewHolder(holder: BottomViewHolder, position: Int) {
        val key = getItem(position)  // Get current key
        holder.showLoading()  // Show loading indicator

        holder.setCardLabel(key, aggregation)  // Pass the aggregation level to the holder

        // Get meter UUIDs and data for the given position
        val account = AccountDAO.accountMeters
        val meterUUIDs = with(WaveMeter) { account.getMeterUUIDs(true) }
        val flowValue = dataMap[key]

        // Bind data if available, else trigger data loading
        if (flowValue != null) {
            Log.v("BindViewHolder===>", "ItemKey===>${key}Data Size====>${flowValue.data.size}")
            holder.bind(flowValue.id, flowValue.data, meterUUIDs, position)
        } else {
            loadDataCallback?.invoke(key)  // Load data if not available
        }

        // Runs on every bind, whether the data was already present or a load was just requested.
        updateDataCallback?.invoke(key)  // Update data callback if present

        // ✅ Add click listener to the root card
        holder.binding.vBottomSliderCard.setOnClickListener {
            // The tag is read at click time, not bind time, and this local hides the bind
            // position. With no tag, no callback is sent. A non-Int tag throws on the cast.
            val position = it.getTag(R.string.position)  // Get position from tag
            if (position != null) {
                selectPositionCallback?.invoke(position as Int)  // ✅ Trigger callback with position
            }
        }
    }
}
