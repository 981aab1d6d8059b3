package com.zalnemex.ui.views.alertSettings

import androidx.compose.runtime.MutableState

internal class AdvancedAlertSettingsAdvancedAlertSettingsPreviewClosure1x1x2x1(
    private val maxFlowDelegate: MutableState<Double?>
) : (Double?) -> Unit by ({ maxFlow ->
    maxFlowDelegate.value = maxFlow
})
