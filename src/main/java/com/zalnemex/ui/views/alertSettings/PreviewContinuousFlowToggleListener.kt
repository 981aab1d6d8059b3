/*
 * Preview callback that writes each toggle value into the given MutableState, so its readers
 * recompose.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.compose.runtime.MutableState

internal class PreviewContinuousFlowToggleListener(
    private val isContinuousFlowDelegate: MutableState<Boolean>
) : (Boolean) -> Unit by ({ isContinuousFlow ->
    isContinuousFlowDelegate.value = isContinuousFlow
})
