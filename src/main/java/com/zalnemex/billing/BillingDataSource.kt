/*
 * Builds Retrofit calls for billing data: current balance, transactions, consumption reads and
 * bill PDFs. Each call creates an API client for the currently stored base URL and adds
 * Util.getAuthorization(). Transaction and consumption queries go through WaveSearch, filtered by
 * account id, each with its own comma-separated field list. Every function only returns the Call,
 * so the caller must execute or enqueue it.
 */
package com.zalnemex.billing

import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.APIInterface
import com.zalnemex.Utility.Util
import com.zalnemex.billing.models.BillingBalanceSummary
import com.zalnemex.billing.models.BillingTransaction
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.wave.Comparison
import com.zalnemex.wave.SearchFilter
import com.zalnemex.wave.SearchIndex
import com.zalnemex.wave.SearchResponse
import com.zalnemex.wave.SortByItem
import com.zalnemex.wave.WaveSearch

import okhttp3.ResponseBody

import retrofit2.Call

class BillingDataSource {

    // NETWORK CALLS

    fun getCurrentBalance(utilityUUID: String): Call<List<BillingBalanceSummary>> {
        // The client is built on every call from the stored URL, so a changed URL applies to the
        // next request.
        val apiService = APIClient.getClient(WaterPreferences.get().currentBwtUrl).create(APIInterface::class.java)
        return apiService.getCurrentBalance(Util.getAuthorization(), utilityUUID)
    }

    fun getTransactions(
        accountId: String,
        tenantId: String
    ): Call<SearchResponse> {
        // Limits the results to records whose account_id equals the given accountId.
        val filters = mutableListOf(
            SearchFilter(
                "account_id",
                Comparison.IS_EQUAL_TO.value(),
                accountId
            )
        )

        // Adds a single SortByItem built from "desc".
        val sorts = mutableListOf(
            SortByItem("desc")
        )

        // Builds one comma-joined string; the "!" and "@" prefixes on some names are sent exactly
        // as written.
        val fields = "".plus(
            "account_id" +
            ",!amount" +
            ",transaction_date" +
            ",@utility_uuid" +
            ",transaction_type")

        // The fields argument is passed by name.
        return WaveSearch.getSearchRecords(
            Util.getAuthorization(),
            tenantId,
            SearchIndex.TRANSACTIONS,
            filters,
            sorts,
            fields = fields
        )
    }

    fun getConsumption(
        accountId: String,
        tenantId: String
    ): Call<SearchResponse> {
        val filters = mutableListOf(
            SearchFilter(
                "account_id",
                Comparison.IS_EQUAL_TO.value(),
                accountId
            )
        )

        // Applies no sort, leaving result order to the search service.
        val sorts = emptyList<SortByItem>()

        // Asks for billing dates, meter metadata, consumption and start/end reads in one field
        // list.
        val fields = "".plus(
            "account_id" +
            ",billing_accounting_date" +
            ",billing_cycle_end_date" +
            ",billing_cycle_start_date" +
            ",billing_date" +

            // Metadata
            ",meter_id" +
            ",location_id" +
            ",billing_unit_of_measure" +

            // Consumption
            ",billing_cycle_consumption" +

            // Reads
            ",billing_cycle_start_read" +
            ",billing_cycle_end_read")

        return WaveSearch.getSearchRecords(
            Util.getAuthorization(),
            tenantId,
            SearchIndex.BILLING_READS,
            filters,
            sorts,
            fields = fields
        )
    }

    companion object {

        /**
         * Sits in the companion object, so it can be called without a BillingDataSource instance.
         * It identifies the bill by the transaction's utility UUID, account id and billDate().
         */
        fun getBillPDF(transaction: BillingTransaction): Call<ResponseBody> {
            val service = APIClient.getClient(WaterPreferences.get().currentBwtUrl)
                .create(APIInterface::class.java)

            return service.getBillPDF(
                Util.getAuthorization(),
                transaction.utilityUuid,
                transaction.accountId,
                transaction.billDate())
        }
    }
}
