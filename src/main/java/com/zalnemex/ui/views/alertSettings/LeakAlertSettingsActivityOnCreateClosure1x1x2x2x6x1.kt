package com.zalnemex.ui.views.alertSettings

internal class LeakAlertSettingsActivityOnCreateClosure1x1x2x2x6x1(private val viewModel: LeakAlertSettingsViewModel) : (ContactInfo) -> Unit {
    override fun invoke(p1: ContactInfo) {
        viewModel.onContactRemoved(p1)
    }
}
