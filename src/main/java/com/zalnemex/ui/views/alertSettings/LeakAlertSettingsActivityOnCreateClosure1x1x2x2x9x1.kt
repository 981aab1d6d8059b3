package com.zalnemex.ui.views.alertSettings

internal class LeakAlertSettingsActivityOnCreateClosure1x1x2x2x9x1(private val viewModel: LeakAlertSettingsViewModel) : (Double?) -> Unit {
    override fun invoke(p1: Double?) {
        viewModel.onMinFlowChanged(p1)
    }
}
