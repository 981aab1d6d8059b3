/*
 * A suspend block that, when run in a scope, only reports true to onCompletion.
 */
package com.zalnemex.history

import kotlinx.coroutines.CoroutineScope

internal class ResidentialFlowSuccessBlock(
    private val onCompletion: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onCompletion.invoke(true)
    }
}
