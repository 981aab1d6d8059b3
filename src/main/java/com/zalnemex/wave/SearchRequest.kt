/*
 * Carries the body of a search: filters, sort keys, a search_after string and a time_frame, each
 * nullable and written by Gson under snake_case keys.
 */
package com.zalnemex.wave

import com.google.gson.annotations.SerializedName

class SearchRequest(
    @SerializedName("filters")
    val filters: List<SearchFilter>? = null,

    @SerializedName("sort_by")
    val sortBy: List<SortByItem>? = null,

    @SerializedName("search_after")
    val searchAfter: String? = null,

    @SerializedName("time_frame")
    val timeFrame: String? = null
)
