package com.zalnemex.ui.views.alertSettings

internal class MinFlowChangedListener(private val viewModel: LeakAlertSettingsViewModel) : (Double?) -> Unit {
    override fun invoke(p1: Double?) {
        viewModel.onMinFlowChanged(p1)
    }
}
