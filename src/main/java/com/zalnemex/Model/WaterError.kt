package com.zalnemex.Model

import androidx.annotation.StringRes
import com.zalnemex.R
import com.zalnemex.ui.components.DialogEvent
import com.water.lib.init.Env
import java.net.URL
import java.util.UUID

/**
 * Error value holding string resource ids, plus an optional URL and HTTP status. Text is looked up
 * through the application context each time it is read. Because id defaults to a new random UUID,
 * two errors built with the same fields still compare unequal.
 */
data class WaterError(
    @StringRes val messageRes: Int,
    @StringRes val titleRes: Int? = null,
    val url: URL? = null,
    val httpStatusCode: Int? = null,
    val id: String = UUID.randomUUID().toString()
) {
    /**
     * Null when no titleRes was given.
     */
    val title: String?
        get() = titleRes?.let { Env.appContext.getString(it) }

    val displayMessage: String
        get() = Env.appContext.getString(messageRes)

    fun asDialogEvent(onDismiss: (() -> Unit)? = null): DialogEvent.Error {
        return DialogEvent.Error(error = this, onDismiss = onDismiss)
    }

    companion object {
        /**
         * One shared instance, so its id stays the same wherever Unknown is used.
         */
        val Unknown = WaterError(messageRes = R.string.error_unknown)
    }
}
