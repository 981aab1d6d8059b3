/*
 * Suspendable block that sends newAlert to MeterAlertManager.createAlert and hands whatever the
 * callback returns to the view model's handleSaveResult.
 */
package com.zalnemex.ui.views.alertSettings

import com.zalnemex.settings.alert.MeterAlert
import com.zalnemex.settings.alert.MeterAlertManager

import kotlinx.coroutines.CoroutineScope

/**
 * Creates a new alert on the backend.
 */
internal class CreateAlertBlock(
    private val newAlert: MeterAlert,
    private val model: LeakAlertSettingsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The saved alert and the error are both passed through unchanged, and handleSaveResult
        // decides which outcome applies.
        MeterAlertManager.createAlert(newAlert) { savedAlert, error ->
            model.handleSaveResult(savedAlert, error)
        }
    }
}
