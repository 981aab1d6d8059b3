/*
 * Maps each Calendar day-of-week constant, Sunday through Saturday, to the String that
 * Util.getWeekDay gives for it, through static companion functions that need no instance.
 */
package com.zalnemex.Utility

import java.util.Calendar

/**
 * Holds no state, so every name is computed fresh on each call.
 */
class WeekDayNames {

    companion object {
        fun getSunday(): String {
            return Util.getWeekDay(Calendar.SUNDAY)
        }

        fun getMonday(): String {
            return Util.getWeekDay(Calendar.MONDAY)
        }

        fun getTuesday(): String {
            return Util.getWeekDay(Calendar.TUESDAY)

        }

        fun getWednesday(): String {
            return Util.getWeekDay(Calendar.WEDNESDAY)

        }

        fun getThursday(): String {
            return Util.getWeekDay(Calendar.THURSDAY)

        }

        fun getFriday(): String {
            return Util.getWeekDay(Calendar.FRIDAY)

        }

        fun getSaturday(): String {
            return Util.getWeekDay(Calendar.SATURDAY)

        }
    }

}
