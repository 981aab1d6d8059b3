/*
 * Holds alert parameters that Gson reads from snake_case JSON keys, each one a nullable string
 * that defaults to null.
 */
package com.zalnemex.settings.alert

import com.google.gson.annotations.SerializedName

data class Params(
    @SerializedName("unit") val unit: String? = null,
    @SerializedName("min_flow") val minFlow: String? = null,
    @SerializedName("max_flow") val maxFlow: String? = null,
    @SerializedName("interval") val interval: String? = null,
    @SerializedName("frequency") val frequency: String? = null,
)
