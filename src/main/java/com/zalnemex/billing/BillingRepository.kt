/*
 * Sends billing requests through the data source asynchronously and turns each reply into a result
 * plus a BillingState for a view-model listener. The balance request hands its list body straight
 * to the listener. The transaction and consumption requests share one search callback, which pulls
 * out the hits and converts them with HitsItem extension functions. Each listener is called once
 * per request, from either onResponse or onFailure.
 */
package com.zalnemex.billing

import com.zalnemex.billing.models.BillingBalanceSummary
import com.zalnemex.wave.HitsItem
import com.zalnemex.wave.HitsItem.Companion.getBillingConsumption
import com.zalnemex.wave.HitsItem.Companion.getBillingTransactions
import com.zalnemex.wave.SearchResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BillingRepository(private val dataSource: BillingDataSource) {

    fun getCurrentBalance(utilityUUID: String, listener: BillingViewModel.OnBillingBalanceSummary) {
        dataSource.getCurrentBalance(utilityUUID).enqueue(object : Callback<List<BillingBalanceSummary>> {
            override fun onResponse(call: Call<List<BillingBalanceSummary>>, response: Response<List<BillingBalanceSummary>>) {
                val body = response.body()
                // The data counts as valid only when the HTTP status is successful and a body was
                // parsed; Retrofit gives a null body for error statuses, so those report false.
                listener.completion(body, BillingState(isDataValid = response.isSuccessful && body != null))
            }

            override fun onFailure(call: Call<List<BillingBalanceSummary>>, t: Throwable) {
                // On a network or conversion failure, the listener gets no data and a BillingState
                // built with its default arguments.
                listener.completion(null, BillingState())
            }
        })
    }

    fun getTransactions(accountId: String, utilityUUID: String, listener: BillingViewModel.OnBillingTransaction) {
        dataSource.getTransactions(accountId, utilityUUID).enqueue(searchCallback { hits, state ->
            listener.completion(hits?.getBillingTransactions(), state)
        })
    }

    fun getConsumption(accountId: String, utilityUUID: String, listener: BillingViewModel.OnBillingConsumption) {
        dataSource.getConsumption(accountId, utilityUUID).enqueue(searchCallback { hits, state ->
            listener.completion(hits?.getBillingConsumption(), state)
        })
    }

    private fun searchCallback(completion: (List<HitsItem>?, BillingState) -> Unit) =
        object : Callback<SearchResponse> {
            override fun onResponse(call: Call<SearchResponse>, response: Response<SearchResponse>) {
                // If the body or its hits are missing, the ?. conversion in the caller is skipped,
                // so the listener gets null and the state is marked invalid.
                val hits = response.body()?.hits
                completion(hits, BillingState(isDataValid = response.isSuccessful && hits != null))
            }

            override fun onFailure(call: Call<SearchResponse>, t: Throwable) {
                completion(null, BillingState())
            }
        }
}
