package com.zalnemex.ui.views.alertSettings

internal class FrequencySelectedListener(private val viewModel: LeakAlertSettingsViewModel) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        viewModel.onFrequencySelected(p1)
    }
}
