/*
 * Abstract RecyclerView adapter over a fixed list in which some items are ExpandableGroups;
 * subclasses supply view holders and binding. Expanding a group and moving the selection first
 * change state and then notify rows on the main thread through a coroutine scope. The adapter also
 * records whether it is attached to a RecyclerView.
 */
package com.zalnemex.widgets

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Adapter of expandable groups: one row per group, a group shows its expanding items when expanded.
 */
abstract class ExpRVAdapter(protected val modelObjects: List<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract class ExpandableGroup<T> {
        var expanded = false

        abstract fun getExpandingItems(): MutableList<T>
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others; work starts on the Default
     * dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    var adapterAttached = false
        private set

    var selectedPosition = RecyclerView.NO_POSITION
        protected set

    override fun getItemCount(): Int = modelObjects.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        adapterAttached = true
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        adapterAttached = false
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun setExpanded(expansionState: Boolean, parentPosition: Int) {
        // An out-of-range position is ignored; for example, 5 in a three-item list does nothing.
        if (parentPosition !in modelObjects.indices) return
        // A non-group item at that position is left unchanged, but its row is still notified.
        scope.launch {
            (modelObjects[parentPosition] as? ExpandableGroup<*>)?.expanded = expansionState
            // The notify call runs on Main, because RecyclerView changes have to happen on the
            // main thread.
            withContext(Dispatchers.Main) { notifyItemChanged(parentPosition) }
        }
    }

    fun refreshSelection(newIndex: Int, oldIndex: Int) {
        // selectedPosition changes at once, before the posted notifications, so rebinds that run
        // afterwards see the new value.
        selectedPosition = newIndex
        scope.launch(Dispatchers.Main) {
            // Both indices are range-checked, so NO_POSITION (-1) is skipped; the new row is
            // refreshed only while attached, but the old row is refreshed either way.
            if (adapterAttached && newIndex in 0 until itemCount) notifyItemChanged(newIndex)
            if (oldIndex in 0 until itemCount) notifyItemChanged(oldIndex)
        }
    }
}
