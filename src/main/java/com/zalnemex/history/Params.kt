/*
 * Gson model of optional request parameters; every field is nullable and defaults to null, so
 * under Gson's default settings unset fields are left out of the JSON.
 */
package com.zalnemex.history

import com.google.gson.annotations.SerializedName

data class Params(
    @SerializedName("date")
    val date: String? = null,

    @SerializedName("compare")
    val compare: Boolean? = null,

    @SerializedName("perspective")
    val perspective: String? = null,

    @SerializedName("units")
    val units: String? = null,

    @SerializedName("source")
    val source: String? = null,

    @SerializedName("aggregate")
    val aggregate: String? = null,

    @SerializedName("combine")
    val combine: Boolean? = null
)
