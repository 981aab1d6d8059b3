package com.zalnemex.widgets

import kotlinx.coroutines.CoroutineScope

internal class NotifyDataSetChangedBlock(
    private val adapter: ExpRVAdapter
  ) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    adapter.notifyDataSetChanged()
  }
}
