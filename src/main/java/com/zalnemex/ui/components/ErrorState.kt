/*
 * Each call to Network builds a new no-internet WaterError with the generic error title.
 */
package com.zalnemex.ui.components

import com.zalnemex.Model.WaterError
import com.zalnemex.R

/** Errors shown in a [DialogEvent.Error]. */
object ErrorState {
    fun Network(): WaterError =
        WaterError(messageRes = R.string.error_message_no_internet_connection, titleRes = R.string.error)
}
