package com.zalnemex.ui.views.alertSettings

internal class AddContactDialogDismissedListener(private val viewModel: LeakAlertSettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onAddContactDialogDismissed()
    }
}
