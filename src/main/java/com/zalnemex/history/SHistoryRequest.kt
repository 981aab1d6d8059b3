/*
 * Gson-mapped body carrying account_id, entity_key and a list of entity_value strings, each
 * optional and null by default.
 */
package com.zalnemex.history

import com.google.gson.annotations.SerializedName

data class SHistoryRequest(
    @SerializedName("account_id")
    val accountId: String? = null,
    @SerializedName("entity_key")
    val entityKey: String? = null,
    @SerializedName("entity_value")
    val entityValue: List<String>? = null
)
