/*
 * Result of a billing load: optional message texts and a validity flag.
 */
package com.zalnemex.billing

data class BillingState(
    val billNotAvailable: String? = null,
    val unableToLoadBill: String? = null,
    val isDataValid: Boolean = false
)
