package com.zalnemex.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

// Runs [call] for every input, with at most as many running at once as [semaphore] allows.
// Calls that fail or return null are left out of the result.
internal class ThrottledBulkCallsBlock<T, V>(
  private val inputs: List<T>,
  private val semaphore: Semaphore,
  private val call: suspend (T) -> V?
) : suspend (CoroutineScope) -> List<V> {

  /**
   * Every input starts a coroutine at once. The semaphore, not the map, limits how many calls run.
   */
  override suspend fun invoke(scope: CoroutineScope): List<V> {

    val deferredTasks = inputs.map {
      scope.async {
        var result: V? = null

        semaphore.acquire()
        try {
          result = call(it)
        } catch (e: Exception) {
          e.printStackTrace()
        } finally {
          // Released in finally, so a throwing call still frees its permit.
          semaphore.release()
        }

        result
      }
    }

    val tasks = deferredTasks.awaitAll()

    // Results keep input order, minus the nulls.
    return tasks.filterNotNull()
  }
}
