/*
 * Builds search queries against a named index on the current BWT server, in two forms: a Retrofit
 * Call and an RxJava Observable. Both wrap the filters, sort order, optional searchAfter value and
 * time frame into a SearchRequest body. They pass the index name, field list, page size and
 * flatten flag as separate arguments, with a literal false in the same position. The Call form
 * uses getClient and the Observable form uses getClientJ.
 */
package com.zalnemex.wave

import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.APIInterface
import com.zalnemex.preferences.WaterPreferences
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response

/**
 * Search for records in a search index
 */
class WaveSearch {
    companion object {
        /**
         * Get paginated records.
         */
        fun getSearchRecords(
                authToken: String,
                tenantId: String,
                index: SearchIndex,
                filters: List<SearchFilter>,
                sortBy: List<SortByItem>,
                timeFrame: String? = null,
                flatten: Boolean = true,
                fields: String? = null,
                searchAfter: String? = null,
                pageSize: Int? = 500
        ): Call<SearchResponse> {
            // Only filters, sortBy, searchAfter and timeFrame go into the request body. The other
            // parameters are passed to the service call separately.
            val searchRequest = SearchRequest(filters, sortBy, searchAfter = searchAfter, timeFrame = timeFrame)
            val service = APIClient.getClient(WaterPreferences.get().currentBwtUrl).create(APIInterface::class.java)
            // No request is sent here. The caller must execute or enqueue the returned Call.
            return service.searchRecords(authToken, tenantId, index.value(), fields, false, pageSize, flatten, searchRequest)
        }

        /**
         * Rx Search
         */
        fun getSearchRecordsRx(
                authToken: String,
                tenantId: String,
                index: SearchIndex,
                filters: List<SearchFilter>,
                sortBy: List<SortByItem>,
                timeFrame: String? = null,
                flatten: Boolean = true,
                fields: String? = null,
                searchAfter: String? = null,
                pageSize: Int? = 500
        ): Observable<Response<SearchResponse>>{
            val searchRequest = SearchRequest(filters, sortBy, searchAfter = searchAfter, timeFrame = timeFrame)
            // This uses getClientJ rather than the getClient factory used by the Call variant.
            val service = APIClient.getClientJ(WaterPreferences.get().currentBwtUrl).create(APIInterface::class.java)
            // The Observable comes from Retrofit's call adapter, so the request runs when it is
            // subscribed to.
            return service.searchRecordsRx(authToken, tenantId, index.value(), fields, false, pageSize, flatten, searchRequest)
        }

    }
}
