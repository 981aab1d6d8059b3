/*
 * Lists billing transaction types, each pairing a value string, which BillingViewModel stores as
 * the filter preference, with a title resolved from string resources through Env.appContext on
 * every call. ALL is the fallback filter that getTransactionType returns for stored values other
 * than the BILL and PAYMENT ones.
 */
package com.zalnemex.billing

import com.zalnemex.R
import com.water.lib.init.Env

enum class TransactionType(val value: String) {

    ADJUSTMENT("adjustment") {
        override fun title(): String = Env.appContext.getString(R.string.Adjustment)
    },
    ADJUSTMENT_CANCEL("adjustment_cancellation") {
        override fun title(): String = Env.appContext.getString(R.string.Adjustment_Cancelled)
    },
    BILL("bill") {
        override fun title(): String = Env.appContext.getString(R.string.Bill_Issued)
    },
    BILL_CANCEL("bill_cancellation") {
        override fun title(): String = Env.appContext.getString(R.string.Bill_Cancelled)
    },
    PAYMENT("payment") {
        override fun title(): String = Env.appContext.getString(R.string.Payment)
    },
    PAYMENT_CANCEL("payment_cancellation") {
        override fun title(): String = Env.appContext.getString(R.string.Payment_Cancelled)
    },
    ALL("all") {
        override fun title(): String = Env.appContext.getString(R.string.all)
    };

    abstract fun title(): String
}
