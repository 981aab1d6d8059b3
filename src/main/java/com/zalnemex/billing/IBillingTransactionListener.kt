/*
 * Callback for a tap on a billing transaction item, with its view and position.
 */
package com.zalnemex.billing

import android.view.View

import com.zalnemex.billing.models.BillingTransaction

interface IBillingTransactionListener {

    fun onItemClick(view: View, transaction: BillingTransaction, position: Int)
}
