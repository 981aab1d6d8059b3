/*
 * Resolves a Joda time zone by ID, falling back to US/Central when forID throws.
 */
package com.zalnemex.Utility

import org.joda.time.DateTimeZone

class DateTimeEx {
    companion object {

        fun getTimeZone(timezoneId: String): DateTimeZone {
            return try {
                DateTimeZone.forID(timezoneId)
            } catch (e: Exception) {
                DateTimeZone.forID("US/Central")
            }
        }
    }
}
