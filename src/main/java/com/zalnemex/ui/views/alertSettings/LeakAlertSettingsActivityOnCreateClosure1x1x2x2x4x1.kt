package com.zalnemex.ui.views.alertSettings

import com.zalnemex.settings.alert.BasicMeterAlert

internal class LeakAlertSettingsActivityOnCreateClosure1x1x2x2x4x1(private val viewModel: LeakAlertSettingsViewModel) : (BasicMeterAlert.AlertLevel) -> Unit {
    override fun invoke(p1: BasicMeterAlert.AlertLevel) {
        viewModel.onBasicAlertLevelSelected(p1)
    }
}
