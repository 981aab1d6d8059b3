/*
 * Gson request body pairing an optional query with optional parameters.
 */
package com.zalnemex.history

import com.google.gson.annotations.SerializedName

data class V2FlowRequest(
        @SerializedName("query")
        val query: Query? = null,

        @SerializedName("params")
        val params: Params? = null
)
