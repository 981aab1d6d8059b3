/*
 * Holds a reminder interval as either whole days or a possibly fractional number of hours. It
 * builds a localized label for the interval and converts it to and from a plain hour count.
 */
package com.zalnemex.settings.alert

import com.zalnemex.R
import com.water.lib.init.Env
import java.io.Serializable

sealed class ReminderFrequency : Serializable {
    data class Days(val value: Int) : ReminderFrequency()
    data class Hours(val value: Double) : ReminderFrequency()

    val id: ReminderFrequency
        get() = this

    val localizedTitles: String
        get() = when (this) {
            is Days -> {
                val plurals = Env.appContext.resources.getQuantityString(R.plurals.day_plurals, value)
                String.format(plurals, value)
            }
            is Hours -> {
                // The plural form comes from the truncated value while the text shows the full
                // value, so 1.5 hours uses the form for 1.
                val plurals = Env.appContext.resources.getQuantityString(R.plurals.hour_plurals, value.toInt())
                String.format(plurals, value)
            }
        }

    /**
     * Always in hours; Days(2) gives 48.0.
     */
    val doubleValue: Double
        get() = when (this) {
            is Days -> value * 24.0
            is Hours -> value
        }

    companion object {
        fun from(value: Double?): ReminderFrequency? {
            value ?: return null
            // Only exactly 24, 48 and 72 become Days, so Days(4) round-trips as Hours(96.0).
            return when (value) {
                24.0 -> Days(1)
                48.0 -> Days(2)
                72.0 -> Days(3)
                else -> Hours(value)
            }
        }
    }
}
