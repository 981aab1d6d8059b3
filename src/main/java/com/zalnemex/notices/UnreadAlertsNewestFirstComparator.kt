/*
 * Swaps the arguments to compareValues, so later UtilityNotice dates sort ahead of earlier ones.
 */
package com.zalnemex.notices

import kotlin.comparisons.compareValues

class UnreadAlertsNewestFirstComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((b as UtilityNotice).date, (a as UtilityNotice).date)
}
