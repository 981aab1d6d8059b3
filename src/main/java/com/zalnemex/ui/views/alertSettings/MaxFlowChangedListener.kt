package com.zalnemex.ui.views.alertSettings

internal class MaxFlowChangedListener(private val viewModel: LeakAlertSettingsViewModel) : (Double?) -> Unit {
    override fun invoke(p1: Double?) {
        viewModel.onMaxFlowChanged(p1)
    }
}
