package com.zalnemex.widgets

import androidx.recyclerview.widget.DiffUtil

/** Diff of the graph pages: each page is keyed by its date string. */
class GraphDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}
