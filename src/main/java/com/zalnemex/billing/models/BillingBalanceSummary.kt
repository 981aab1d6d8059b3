/*
 * Holds an account's balance summary, with each field mapped by Gson from a JSON key and kept as a
 * string, and turns those strings into display text. The current balance falls back to a fixed
 * zero amount. The due date is localised and placed into a string resource template.
 */
package com.zalnemex.billing.models

import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.google.gson.annotations.SerializedName
import com.water.lib.init.Env

class BillingBalanceSummary {
    @SerializedName("account_id")
    var accountId: String? = null
    @SerializedName("current_balance")
    var currentBalance: String? = null
    @SerializedName("current_balance_formatted")
    var currentBalanceFormatted: String? = null
    @SerializedName("current_balance_due_date")
    var currentBalanceDueDate: String? = null
    @SerializedName("last_payment_amount")
    var lastPaymentAmount: String? = null
    @SerializedName("last_payment_amount_formatted")
    var lastPaymentAmountFormatted: String? = null
    @SerializedName("last_payment_date")
    var lastPaymentDate: String? = null

    fun getDisplayCurrentBalance() : String {
        // A null or an empty formatted value both give the fixed zero text; the raw currentBalance
        // is not used here.
        return currentBalanceFormatted?.let {
            if (it.isNotEmpty()) {
                it
            } else {
                "$0.00"
            }
        } ?: "$0.00"
    }

    fun displayBalanceDue(): String {
        currentBalanceDueDate?.let {
            if (it.isNotEmpty()) {
                // The due date goes through the localised formatter with pattern MMM dd, yyyy, and
                // the result fills the Balance_due resource template.
                return Env.appContext.getString(R.string.Balance_due).format(
                    Util.getLocalisedFormatDate(currentBalanceDueDate, "MMM dd, yyyy")
                )
            }
        }
       // Reached when the due date is null or empty, so no label text is produced.
       return ""
    }
}
