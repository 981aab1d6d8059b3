package com.zalnemex.ui.views.alertSettings

internal class ContactRemovedListener(private val viewModel: LeakAlertSettingsViewModel) : (ContactInfo) -> Unit {
    override fun invoke(p1: ContactInfo) {
        viewModel.onContactRemoved(p1)
    }
}
