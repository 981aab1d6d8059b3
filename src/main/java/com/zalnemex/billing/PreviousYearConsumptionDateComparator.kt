/*
 * Orders elements as BillingConsumption by date2 ascending; any other element type makes the cast
 * throw ClassCastException.
 */
package com.zalnemex.billing

import com.zalnemex.billing.models.BillingConsumption

class PreviousYearConsumptionDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val bill1 = o1 as BillingConsumption
        val bill2 = o2 as BillingConsumption
        return compareValues(bill1.date2, bill2.date2)
    }

}
