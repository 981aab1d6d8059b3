package com.zalnemex.ui.views.alertSettings

internal class LeakAlertSettingsActivityOnCreateClosure1x1x2x2x2x1(private val viewModel: LeakAlertSettingsViewModel) : (EditStyle) -> Unit {
    override fun invoke(p1: EditStyle) {
        viewModel.onTabSelected(p1)
    }
}
