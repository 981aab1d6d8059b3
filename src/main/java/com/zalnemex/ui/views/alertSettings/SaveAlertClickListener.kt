package com.zalnemex.ui.views.alertSettings

internal class SaveAlertClickListener(private val viewModel: LeakAlertSettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.saveAlert()
    }
}
