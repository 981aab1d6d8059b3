package com.zalnemex.ui.views.alertSettings

internal class LeakAlertSettingsActivityOnCreateClosure1x1x2x2x3x1(private val viewModel: LeakAlertSettingsViewModel) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        viewModel.onFrequencySelected(p1)
    }
}
