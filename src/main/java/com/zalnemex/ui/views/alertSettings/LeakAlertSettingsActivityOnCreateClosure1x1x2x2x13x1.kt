package com.zalnemex.ui.views.alertSettings

internal class LeakAlertSettingsActivityOnCreateClosure1x1x2x2x13x1(private val viewModel: LeakAlertSettingsViewModel) : (ContactInfo) -> Unit {
    override fun invoke(p1: ContactInfo) {
        viewModel.onContactAdded(p1)
    }
}
