package com.zalnemex.ui.views.alertSettings

internal class AddContactClickListener(private val viewModel: LeakAlertSettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onAddContactClicked()
    }
}
