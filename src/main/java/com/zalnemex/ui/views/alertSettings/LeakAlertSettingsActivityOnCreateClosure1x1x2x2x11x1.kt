package com.zalnemex.ui.views.alertSettings

internal class LeakAlertSettingsActivityOnCreateClosure1x1x2x2x11x1(private val viewModel: LeakAlertSettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewModel.onToggleContinuousFlow(p1)
    }
}
