/*
 * Sorts BillingTransaction items by date using compareValues, with nulls first; any other item
 * type fails the cast.
 */
package com.zalnemex.billing

import com.zalnemex.billing.models.BillingTransaction
import kotlin.comparisons.compareValues

class TransactionDateComparator<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as BillingTransaction).date,
            (o2 as BillingTransaction).date)
    }
}
