/*
 * Orders UtilityNotice elements newest date first; any other element type throws
 * ClassCastException.
 */
package com.zalnemex.notices

import kotlin.comparisons.compareValues

class NoticesNewestFirstComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((b as UtilityNotice).date, (a as UtilityNotice).date)
}
