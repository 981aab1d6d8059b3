/*
 * Holds serializable reminder state for a leak survey. shouldPrompt is true only while the survey
 * is not completed, not muted and past nextReminderDate, so a fresh object prompts at once.
 * completed() runs only once, stamping local time and zeroing the counters.
 */
package com.zalnemex.survey

import org.joda.time.LocalDateTime
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

class LeakSurveyReminder : Serializable {
    var leakUUID: String? = null
    var lastReminderDate: Long = 0
    var nextReminderDate: Long = 0
    var deferCount: Int = 0
    var completedDate: String? = null
    var isMuted = false

    fun completed() {
        if (completedDate == null) {
            completedDate = LocalDateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss")
            deferCount = 0
            nextReminderDate = 0
            lastReminderDate = 0
        }
    }

    fun deferReminder(interval: Long) {
        val deferInterval = nextDeferInterval()
        // The two-hour interval is 7,200,000 ms, which becomes 120 minutes added to the current
        // local time.
        this.nextReminderDate =
                LocalDateTime.now().plusMinutes(TimeUnit.MILLISECONDS.toMinutes(deferInterval).toInt()).toDate().time
        this.lastReminderDate = LocalDateTime.now().toDate().time
        this.deferCount++
    }

    private fun isComplete(): Boolean {
        return this.completedDate != null
    }

    fun shouldPrompt(): Boolean {
        if (isComplete()) return false
        if (isMuted) return false
        val current = Date().time
        return current > nextReminderDate
    }

    private fun nextDeferInterval(): Long {
        return 60 * 60 * 1000 * 2L //2 Hour
    }
}
