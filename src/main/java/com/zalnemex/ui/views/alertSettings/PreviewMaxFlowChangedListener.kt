/*
 * Preview callback that stores each maximum flow value, null included, in the given state.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.compose.runtime.MutableState

internal class PreviewMaxFlowChangedListener(
    private val maxFlowDelegate: MutableState<Double?>
) : (Double?) -> Unit by ({ maxFlow ->
    maxFlowDelegate.value = maxFlow
})
