package com.zalnemex.ui.views.alertSettings

internal class NotificationToggleRequestedListener(private val viewModel: LeakAlertSettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onNotificationToggleRequested()
    }
}
