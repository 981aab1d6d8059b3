package com.zalnemex.ui.components

import androidx.compose.runtime.Composable
import com.zalnemex.Model.WaterError
import com.zalnemex.R

/**
 * Sample composables showing each dialog type.
 */
object ComposableSingletonsWaterAlertDialog {
    val alertDialog: @Composable () -> Unit = {
        WaterAlertDialog(
            dialogEvent = DialogEvent.Alert(
                title = android.R.string.dialog_alert_title,
                subtitle = R.string.error_unknown,
                onDismiss = {},
                onConfirm = {}
            )
        )
    }

    val infoDialog: @Composable () -> Unit = {
        WaterAlertDialog(
            dialogEvent = DialogEvent.Info(
                title = android.R.string.dialog_alert_title,
                subtitle = R.string.error_unknown,
                onDismiss = {},
                onConfirm = {}
            )
        )
    }

    val errorDialog: @Composable () -> Unit = {
        WaterAlertDialog(
            dialogEvent = DialogEvent.Error(
                error = WaterError(
                    displayTitle = android.R.string.dialog_alert_title,
                    displayMessage = R.string.error_unknown
                ),
                onDismiss = {}
            )
        )
    }

    val confirmDialog: @Composable () -> Unit = {
        WaterAlertDialog(
            dialogEvent = DialogEvent.Confirm(
                title = android.R.string.dialog_alert_title,
                subtitle = R.string.error_unknown,
                onCancel = {},
                onConfirm = {}
            )
        )
    }
}
