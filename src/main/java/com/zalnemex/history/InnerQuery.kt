/*
 * Gson model carrying an optional Terms object under the JSON key terms.
 */
package com.zalnemex.history

import com.google.gson.annotations.SerializedName

data class InnerQuery(
    @SerializedName("terms")
    val terms: Terms? = null
)
