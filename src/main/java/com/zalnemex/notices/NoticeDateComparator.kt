/*
 * Sorts UtilityNotice elements by date, oldest first; a null date sorts first.
 */
package com.zalnemex.notices

import kotlin.comparisons.compareValues

class NoticeDateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as UtilityNotice).date, (b as UtilityNotice).date)
}
