/*
 * Describes the dialogs the UI can be asked to show as one sealed set of four immutable variants.
 * Each variant carries string resource ids plus optional callbacks, and every one exposes an
 * optional onDismiss. Because the interface is sealed, a `when` over a DialogEvent can cover all
 * variants without an else branch.
 */
package com.zalnemex.ui.components

import androidx.annotation.StringRes
import com.zalnemex.Model.WaterError
import com.zalnemex.R

sealed interface DialogEvent {

    /**
     * Nullable, and every variant defaults it to null.
     */
    val onDismiss: (() -> Unit)?

    data class Error(
        val error: WaterError,
        val confirmLabelRes: Int = R.string.ok,

        val iconContentDescription: String? = null,
        override val onDismiss: (() -> Unit)? = null
    ) : DialogEvent

    data class Confirm(
        @field:StringRes val messageRes: Int,
        @field:StringRes val titleRes: Int? = null,
        @field:StringRes val confirmLabelRes: Int = R.string.ok,
        @field:StringRes val dismissLabelRes: Int = R.string.cancel,

        val onConfirm: (() -> Unit)? = null,
        override val onDismiss: (() -> Unit)? = null
    ) : DialogEvent

    /**
     * Positional order differs from Confirm: Alert takes titleRes before messageRes, so positional
     * calls are not interchangeable. destructiveConfirm defaults to false.
     */
    data class Alert(
        @field:StringRes val titleRes: Int? = null,
        @field:StringRes val messageRes: Int,
        @field:StringRes val confirmLabelRes: Int = R.string.ok,
        @field:StringRes val dismissLabelRes: Int = R.string.cancel,

        val iconContentDescription: String? = null,
        val onConfirm: (() -> Unit)? = null,
        override val onDismiss: (() -> Unit)? = null,
        val destructiveConfirm: Boolean = false
    ) : DialogEvent

    /**
     * Unlike Confirm and Alert, dismissLabelRes is nullable here, so callers may pass null; it
     * still defaults to R.string.cancel.
     */
    data class Info(
        @field:StringRes val messageRes: Int,
        @field:StringRes val titleRes: Int? = null,
        @field:StringRes val confirmLabelRes: Int = R.string.ok,
        @field:StringRes val dismissLabelRes: Int? = R.string.cancel,

        val iconContentDescription: String? = null,
        val onConfirm: (() -> Unit)? = null,
        override val onDismiss: (() -> Unit)? = null
    ) : DialogEvent
}
