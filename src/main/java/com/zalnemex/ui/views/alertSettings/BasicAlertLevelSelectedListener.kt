/*
 * Wraps the view model's level handler as a function value, passing each selected basic alert
 * level through unchanged.
 */
package com.zalnemex.ui.views.alertSettings

import com.zalnemex.settings.alert.BasicMeterAlert

internal class BasicAlertLevelSelectedListener(private val viewModel: LeakAlertSettingsViewModel) : (BasicMeterAlert.AlertLevel) -> Unit {
    override fun invoke(p1: BasicMeterAlert.AlertLevel) {
        viewModel.onBasicAlertLevelSelected(p1)
    }
}
