package com.zalnemex.ui.views.alertSettings

internal class ContinuousFlowToggleListener(private val viewModel: LeakAlertSettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewModel.onToggleContinuousFlow(p1)
    }
}
