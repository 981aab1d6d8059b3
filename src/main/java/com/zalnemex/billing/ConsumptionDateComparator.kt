/*
 * Sorts BillingConsumption items by date2 using compareValues, with nulls first; any other item
 * type fails the cast.
 */
package com.zalnemex.billing

import com.zalnemex.billing.models.BillingConsumption
import kotlin.comparisons.compareValues

class ConsumptionDateComparator<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as BillingConsumption).date2,
            (o2 as BillingConsumption).date2)
    }
}
