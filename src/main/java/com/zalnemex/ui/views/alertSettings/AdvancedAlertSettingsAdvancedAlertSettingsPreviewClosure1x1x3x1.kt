package com.zalnemex.ui.views.alertSettings

import androidx.compose.runtime.MutableState

internal class AdvancedAlertSettingsAdvancedAlertSettingsPreviewClosure1x1x3x1(
    private val isContinuousFlowDelegate: MutableState<Boolean>
) : (Boolean) -> Unit by ({ isContinuousFlow ->
    isContinuousFlowDelegate.value = isContinuousFlow
})
