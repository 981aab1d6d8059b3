/*
 * Preview callback that stores each minimum flow value, null included, in the given state.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.compose.runtime.MutableState

internal class PreviewMinFlowChangedListener(
    private val minFlowDelegate: MutableState<Double?>
) : (Double?) -> Unit by ({ minFlow ->
    minFlowDelegate.value = minFlow
})
