package com.zalnemex.ui.views.alertSettings

import com.zalnemex.Model.WaterError
import com.zalnemex.settings.alert.MeterAlert
import com.zalnemex.settings.alert.MeterAlertManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Deactivates the given alert.
 * On success the UI moves to COMPLETE with the saved alert; on failure it goes
 * back to EDITING and an error event is emitted.
 */
internal class DeactivateAlertBlock(
    private val alert: MeterAlert,
    private val model: LeakAlertSettingsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MeterAlertManager.updateAlert(alert) { savedAlert, error ->
            if (savedAlert != null) {
                model._uiState.update {
                    it.copy(state = Step.COMPLETE, savedAlert = savedAlert)
                }
            } else {
                model._uiState.update { it.copy(state = Step.EDITING) }
                model._events.tryEmit(LeakAlertEvent.ShowError(error ?: WaterError.Unknown))
            }
        }
    }
}
