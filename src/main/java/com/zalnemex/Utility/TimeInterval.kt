package com.zalnemex.Utility

/**
 * Double second counts; DAY equals 24 HOURs, WEEK seven DAYs.
 */
object TimeInterval {
    /**
     * durations in seconds
     */
    const val DAY = 86400.0
    const val WEEK = 604800.0
    const val HOUR = 3600.0
    const val MINUTE = 60.0
    const val SECOND = 1.0
}
