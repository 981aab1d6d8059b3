/*
 * Checks DateIntervalEx splitting at a date and trimming to an available range, using Dates built
 * as whole UTC days since the epoch.
 */
package com.zalnemex.Utility

import com.zalnemex.Utility.DateIntervalEx.Companion.split
import com.zalnemex.Utility.DateIntervalEx.Companion.trimmed
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DateIntervalExTest {
    /**
     * day(n) is midnight UTC n days after the epoch, so day(4) lies strictly inside the span from
     * day(1) to day(10).
     */
    private fun day(n: Int) = Date(n * 86_400_000L)

    @Test
    fun splitsAtMeterSwapDateOnlyInsideTheInterval() {
        val parts = DateIntervalEx(day(1), day(10)).split(day(4))
        assertEquals(listOf(day(1) to day(4), day(4) to day(10)), parts.map { it!!.start to it.end })
        // A split date outside the interval leaves the interval whole, as a single part.
        assertEquals(1, DateIntervalEx(day(1), day(10)).split(day(12)).size)
    }

    @Test
    fun trimsToTheAvailableHistoryAndDropsEmptyIntervals() {
        val trimmed = DateIntervalEx(day(1), day(10)).trimmed(day(3), day(8))!!
        assertEquals(day(3) to day(8), trimmed.start to trimmed.end)
        // With history starting at day 5 and no end, nothing is left of the span from day 1 to day
        // 3, so trimmed gives null.
        assertNull(DateIntervalEx(day(1), day(3)).trimmed(day(5), null))
    }
}
