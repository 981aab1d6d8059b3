package com.zalnemex.ui.views.alertSettings

internal class FinishClickListener(private val viewModel: LeakAlertSettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onFinish()
    }
}
