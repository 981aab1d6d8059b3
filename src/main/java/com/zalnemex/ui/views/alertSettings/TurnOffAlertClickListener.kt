package com.zalnemex.ui.views.alertSettings

internal class TurnOffAlertClickListener(private val viewModel: LeakAlertSettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onTurnOffAlertClicked()
    }
}
