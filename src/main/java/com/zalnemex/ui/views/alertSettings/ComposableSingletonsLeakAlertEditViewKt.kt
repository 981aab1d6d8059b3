/*
 * Holds shared composable lambdas for the leak alert edit view: a learn-more label, a delete icon,
 * and a preview that drives LeakAlertEditView from local state. The preview keeps a remembered
 * LeakAlertUiState seeded from LeakAlertUiState.preview() and passes every editing callback
 * through applyEdit, which swaps in a copied state object. previewSetupLambda wraps that preview
 * in PreviewPreferences.Setup.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.zalnemex.R
import com.zalnemex.preferences.PreviewPreferences
import com.zalnemex.settings.alert.MeterAlert

/**
 * Shared composable lambdas used by the leak alert edit view and its preview.
 */
object ComposableSingletonsLeakAlertEditViewKt {
    @JvmField
    val learnMoreTextLambda: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.learn_more_about_leak_detection)) }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services read no
     * label for it.
     */
    @JvmField
    val deleteIconLambda: @Composable () -> Unit =
        { Image(painterResource(R.drawable.ic_svg_delete), null) }

    /**
     * The contact callbacks do nothing, so only the style, frequency, level, notification and
     * limit edits change what the preview shows.
     */
    @JvmField
    val editorPreviewLambda: @Composable () -> Unit =
        {
        val state = remember { mutableStateOf(LeakAlertUiState.preview()) }
        val alert = MeterAlert.preview()

        fun applyEdit(transform: LeakAlertUiState.() -> LeakAlertUiState) {
            // Assigning a new value to the MutableState is what triggers recomposition, and
            // transform reads the current value, so successive edits build on each other.
            state.value = state.value.transform()
        }

        LeakAlertEditView(
            state = state.value,
            meterAlert = alert,
            onEditStyleChanged = { editStyle ->
                applyEdit { copy(editStyle = editStyle) }
            },
            onFrequencySelected = { index ->
                val freq = state.value.frequencyOptions.getOrNull(index)
                if (freq != null) {
                    // An index outside frequencyOptions, such as 5 in a three-item list, gives
                    // null from getOrNull and leaves the state unchanged.
                    applyEdit {
                        copy(
                            currentFrequency = freq
                        )
                    }
                }
            },
            onAlertLevelSelected = { level ->
                val alertForLevel = state.value.basicAlerts.firstOrNull { it.level == level }
                applyEdit { copy(editBasicAlertLevel = alertForLevel) }
            },
            onContactSelected = { _ -> },
            onAddContact = {},
            onRemoveContact = {},
            onNotificationsToggled = {
                applyEdit { copy(notificationsEnabled = !state.value.notificationsEnabled) }
            },
            onLowerLimitChanged = { limit ->
                applyEdit { copy(editAdvancedLowerLimit = limit) }
            },
            onUpperLimitChanged = { limit ->
                applyEdit { copy(editAdvancedUpperLimit = limit) }
            },
            onSilentChanged = { isSilent ->
                applyEdit { copy(editAdvancedSilent = isSilent) }
            }
        )
        }

    @JvmField
    val previewSetupLambda: @Composable () -> Unit =
        { PreviewPreferences.Setup(editorPreviewLambda) }
}
