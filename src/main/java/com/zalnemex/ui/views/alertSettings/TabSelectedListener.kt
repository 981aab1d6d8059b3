package com.zalnemex.ui.views.alertSettings

internal class TabSelectedListener(private val viewModel: LeakAlertSettingsViewModel) : (EditStyle) -> Unit {
    override fun invoke(p1: EditStyle) {
        viewModel.onTabSelected(p1)
    }
}
