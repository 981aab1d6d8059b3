package com.zalnemex.ui.views.alertSettings

internal class ContactAddedListener(private val viewModel: LeakAlertSettingsViewModel) : (ContactInfo) -> Unit {
    override fun invoke(p1: ContactInfo) {
        viewModel.onContactAdded(p1)
    }
}
