package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

/**
 * Holds one alias entry's source, type and target strings from JSON; any absent key leaves its
 * property null.
 */
data class AliasesItem(
    @SerializedName("source")
    val source: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("target")
    val target: String? = null
)
