/*
 * Each property holds a composable lambda that renders WaterAlertDialog with one DialogEvent
 * subtype, so every variant can be drawn in isolation. All four pair the platform alert title with
 * R.string.error_unknown and pass empty callbacks, so buttons do nothing.
 */
package com.zalnemex.ui.components

import androidx.compose.runtime.Composable
import com.zalnemex.Model.WaterError
import com.zalnemex.R

/**
 * Sample composables showing each dialog type.
 */
object ComposableSingletonsWaterAlertDialog {
    /**
     * Alert, Info and Confirm below take identical arguments, so only the event subtype decides
     * how WaterAlertDialog renders them.
     */
    val alertDialog: @Composable () -> Unit = {
        WaterAlertDialog(
            event = DialogEvent.Alert(
                titleRes = android.R.string.dialog_alert_title,
                messageRes = R.string.error_unknown,
                onDismiss = {},
                onConfirm = {}
            )
        )
    }

    val infoDialog: @Composable () -> Unit = {
        WaterAlertDialog(
            event = DialogEvent.Info(
                titleRes = android.R.string.dialog_alert_title,
                messageRes = R.string.error_unknown,
                onDismiss = {},
                onConfirm = {}
            )
        )
    }

    /**
     * Unlike the others, Error wraps title and message in a WaterError and is given only
     * onDismiss, with no onConfirm.
     */
    val errorDialog: @Composable () -> Unit = {
        WaterAlertDialog(
            event = DialogEvent.Error(
                error = WaterError(
                    titleRes = android.R.string.dialog_alert_title,
                    messageRes = R.string.error_unknown
                ),
                onDismiss = {}
            )
        )
    }

    val confirmDialog: @Composable () -> Unit = {
        WaterAlertDialog(
            event = DialogEvent.Confirm(
                titleRes = android.R.string.dialog_alert_title,
                messageRes = R.string.error_unknown,
                onDismiss = {},
                onConfirm = {}
            )
        )
    }
}
