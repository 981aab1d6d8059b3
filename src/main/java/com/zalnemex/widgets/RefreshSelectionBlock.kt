/*
 * A coroutine block that asks the adapter to redraw the newly selected item and the previously
 * selected item.
 */
package com.zalnemex.widgets

import kotlinx.coroutines.CoroutineScope

internal class RefreshSelectionBlock(
    private val adapter: ExpRVAdapter,
    private val newIndex: Int,
    private val oldIndex: Int
  ) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Only the new index depends on adapterAttached; the old index is refreshed either way.
    if (adapter.adapterAttached) {
      adapter.notifyItemChanged(newIndex)
    }
    adapter.notifyItemChanged(oldIndex)
  }
}
