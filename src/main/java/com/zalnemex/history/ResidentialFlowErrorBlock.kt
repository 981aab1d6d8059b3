/*
 * A suspend block that, when run in a scope, only passes the stored exception to onError.
 */
package com.zalnemex.history

import kotlinx.coroutines.CoroutineScope

internal class ResidentialFlowErrorBlock(
  private val onError: (Throwable) -> Unit,
  private val e: Exception
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    onError.invoke(e)
  }
}
