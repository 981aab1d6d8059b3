/*
 * Turns a nullable DialogEvent into a platform Material dialog shown from Compose. The four event
 * kinds are first reduced to title, message, confirm and dismiss resource ids. A DisposableEffect
 * then builds and shows the dialog, and dismisses it when this call leaves composition. Each
 * button or cancel path runs the event's own callback first and onConsumed second, so the caller
 * can clear the event.
 */
package com.zalnemex.ui.components

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.zalnemex.R
import com.zalnemex.ui.theme.H2GO_AndriodTheme
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * [DialogEvent]를 받아 표시하는 컴포저블.
 * [androidx.compose.ui.platform.LocalContext]의 Context에 `MaterialAlertDialogBuilder`로 렌더링한다.
 *
 * 파괴적 확인([DialogEvent.Alert.destructiveConfirm]) 시에만 `DialogSignOutAlert` 스타일을 적용한다.
 *
 * [event]가 null이면 아무것도 렌더링하지 않는다. [onConsumed]는 다이얼로그가 닫힌 직후
 * 호출되어 호출자가 이벤트를 소비/제거하도록 알린다.
 */
@Composable
fun WaterAlertDialog(
    event: DialogEvent?,
    onConsumed: () -> Unit = {},
) {
    // A null event returns before any effect is composed, so if an event later becomes null, the
    // previous effect leaves composition and its onDispose closes the dialog.
    val eventOrNull: DialogEvent = run { event ?: return }

    // An Error takes its title from the wrapped error; a null id here falls back to R.string.error
    // when the title is set.
    val titleResId = when (eventOrNull) {
        is DialogEvent.Info -> eventOrNull.titleRes
        is DialogEvent.Error -> eventOrNull.error.titleRes
        is DialogEvent.Confirm -> eventOrNull.titleRes
        is DialogEvent.Alert -> eventOrNull.titleRes
    }
    val messageResId = when (eventOrNull) {
        is DialogEvent.Info -> eventOrNull.messageRes
        is DialogEvent.Error -> eventOrNull.error.messageRes
        is DialogEvent.Confirm -> eventOrNull.messageRes
        is DialogEvent.Alert -> eventOrNull.messageRes
    }
    val confirmLabelRes = when (eventOrNull) {
        is DialogEvent.Info -> eventOrNull.confirmLabelRes
        is DialogEvent.Error -> eventOrNull.confirmLabelRes
        is DialogEvent.Confirm -> eventOrNull.confirmLabelRes
        is DialogEvent.Alert -> eventOrNull.confirmLabelRes
    }
    // An Error has no dismiss label, so this is null for it; the negative button is still built
    // with the cancel fallback, then hidden below.
    val dismissLabelRes = when (eventOrNull) {
        is DialogEvent.Info -> eventOrNull.dismissLabelRes
        is DialogEvent.Error -> null
        is DialogEvent.Confirm -> eventOrNull.dismissLabelRes
        is DialogEvent.Alert -> eventOrNull.dismissLabelRes
    }

    // True only for an Alert whose destructiveConfirm is true; every other kind uses the default
    // theme.
    val destructiveStyle = (eventOrNull as? DialogEvent.Alert)?.destructiveConfirm == true

    val context = LocalContext.current

    // Keyed on Unit, the dialog is built once when this call enters composition, not rebuilt on
    // later recompositions with the same call.
    DisposableEffect(Unit) {
        // 파괴적 Alert 가 아니면 0을 넘겨 기본 다이얼로그 테마를 쓴다.
        val dialog = MaterialAlertDialogBuilder(
            context,
            if (destructiveStyle) R.style.DialogSignOutAlert else 0,
        )
            .setTitle(context.getString(titleResId ?: R.string.error))
            .setMessage(context.getString(messageResId))
            .setPositiveButton(context.getString(confirmLabelRes)) { _, _ ->
                when (eventOrNull) {
                    is DialogEvent.Info -> eventOrNull.onConfirm?.invoke()
                    is DialogEvent.Error -> eventOrNull.onDismiss?.invoke()
                    is DialogEvent.Confirm -> eventOrNull.onConfirm?.invoke()
                    is DialogEvent.Alert -> eventOrNull.onConfirm?.invoke()
                }
                // Runs after the event's callback, so the event's own action completes before the
                // caller is told to consume it.
                onConsumed()
            }
            .setNegativeButton(context.getString(dismissLabelRes ?: R.string.cancel)) { _, _ ->
                eventOrNull.onDismiss?.invoke()
                onConsumed()
            }
            .setOnCancelListener {
                // Back press or an outside tap cancels the dialog, and that follows the same path
                // as the negative button.
                eventOrNull.onDismiss?.invoke()
                onConsumed()
            }
            .show()

        // dismissLabelRes == null이면 사용하지 않는 음성 버튼을 GONE으로 숨긴다.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility = if (dismissLabelRes == null) {
            android.view.View.GONE
        } else {
            android.view.View.VISIBLE
        }

        onDispose {
            // Closes the window when the call leaves composition, so the dialog does not outlive
            // the composable.
            dialog.dismiss()
        }
    }
}

/**
 * Info preview sets only title, message and onConfirm, so the button labels come from the event's
 * defaults.
 */
@Composable
@Preview
fun PreviewInfoDialog(){
    H2GO_AndriodTheme {
        WaterAlertDialog(
            event = DialogEvent.Info(
                titleRes = R.string.appname,
                messageRes = R.string.loading_note,
                onConfirm = {}
            )
        )
    }
}

@Composable
@Preview
fun PreviewErrorDialog(){
    H2GO_AndriodTheme {
        // The title and message come from the network error's resources, and only the confirm
        // button stays visible.
        WaterAlertDialog(
            event = DialogEvent.Error(ErrorState.Network())
        )
    }
}

@Composable
@Preview
fun PreviewAlertDialog(){
    H2GO_AndriodTheme {
        WaterAlertDialog(
            event = DialogEvent.Alert(
                titleRes = R.string.logout,
                messageRes = R.string.logout_note,
                confirmLabelRes = R.string.logout,
                dismissLabelRes = R.string.cancel,
                onConfirm = {}
            )
        )
    }
}

@Composable
@Preview
fun PreviewConfirmDialog(){
    H2GO_AndriodTheme {
        WaterAlertDialog(
            event = DialogEvent.Confirm(
                titleRes = R.string.logout,
                messageRes = R.string.logout_note,
                confirmLabelRes = R.string.logout,
                dismissLabelRes = R.string.cancel,
                onConfirm = {}
            )
        )
    }
}
