package com.zalnemex.widgets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Stores the expansion state on the group at the given position, then refreshes the adapter on the main thread
internal class ApplyExpansionStateBlock(
    private val modelObjects: List<Any?>,
    private val parentPosition: Int,
    private val expansionState: Boolean,
    private val adapter: ExpRVAdapter
  ) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    if (modelObjects.isNotEmpty()) {
      (modelObjects[parentPosition] as ExpRVAdapter.ExpandableGroup<*>).expanded = expansionState

      scope.launch(Dispatchers.Main, block = NotifyDataSetChangedBlock(adapter))
    }
  }
}
