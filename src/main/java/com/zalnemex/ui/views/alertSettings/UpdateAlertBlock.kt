/*
 * Suspendable block, run with a coroutine scope, that sends the edited alert to
 * MeterAlertManager.updateAlert and hands the callback's result to the view model.
 */
package com.zalnemex.ui.views.alertSettings

import com.zalnemex.settings.alert.MeterAlert
import com.zalnemex.settings.alert.MeterAlertManager

import kotlinx.coroutines.CoroutineScope

/**
 * Updates an alert that already exists in the backend.
 */
internal class UpdateAlertBlock(
    private val updated: MeterAlert,
    private val model: LeakAlertSettingsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Uses the same handleSaveResult path as creation, so the UI reports update and create
        // outcomes identically.
        MeterAlertManager.updateAlert(updated) { savedAlert, error ->
            model.handleSaveResult(savedAlert, error)
        }
    }
}
