/*
 * Gson model that nests an InnerQuery under the JSON key query.
 */
package com.zalnemex.history

import com.google.gson.annotations.SerializedName

data class Query(
    @SerializedName("query")
    val innerQuery: InnerQuery? = null
)
