/*
 * Orders elements as BillingTransaction by date ascending; any other element type makes the cast
 * throw ClassCastException.
 */
package com.zalnemex.billing

import com.zalnemex.billing.models.BillingTransaction

class CurrentYearTransactionDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val bill1 = o1 as BillingTransaction
        val bill2 = o2 as BillingTransaction
        return compareValues(bill1.date, bill2.date)
    }

}
