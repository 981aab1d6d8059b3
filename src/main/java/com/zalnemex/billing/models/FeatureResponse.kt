/*
 * Gson-mapped response holding an optional string list from the features key.
 */
package com.zalnemex.billing.models

import com.google.gson.annotations.SerializedName

data class FeatureResponse(
        @SerializedName("features") val features: List<String>? = null
)
