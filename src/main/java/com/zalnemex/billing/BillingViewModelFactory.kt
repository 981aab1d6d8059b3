/*
 * Builds a BillingViewModel on a new repository and data source for every request, casting it
 * unchecked to whatever class was asked for.
 */
package com.zalnemex.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BillingViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        BillingViewModel(BillingRepository(BillingDataSource())) as T
}
