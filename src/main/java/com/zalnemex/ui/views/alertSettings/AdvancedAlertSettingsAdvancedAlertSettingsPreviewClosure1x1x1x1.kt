package com.zalnemex.ui.views.alertSettings

import androidx.compose.runtime.MutableState

internal class AdvancedAlertSettingsAdvancedAlertSettingsPreviewClosure1x1x1x1(
    private val minFlowDelegate: MutableState<Double?>
) : (Double?) -> Unit by ({ minFlow ->
    minFlowDelegate.value = minFlow
})
