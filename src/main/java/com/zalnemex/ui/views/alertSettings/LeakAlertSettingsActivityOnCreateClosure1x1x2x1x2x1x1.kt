package com.zalnemex.ui.views.alertSettings

internal class LeakAlertSettingsActivityOnCreateClosure1x1x2x1x2x1x1(private val viewModel: LeakAlertSettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onFinish()
    }
}
