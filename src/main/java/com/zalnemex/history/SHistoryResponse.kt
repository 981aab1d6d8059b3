/*
 * Gson-mapped body whose records array becomes a nullable list of ServiceHistory.
 */
package com.zalnemex.history

import com.google.gson.annotations.SerializedName

data class SHistoryResponse(
    @SerializedName("records")
    val records: List<ServiceHistory>? = null
)
