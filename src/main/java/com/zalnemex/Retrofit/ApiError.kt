/*
 * Gson fills this from an error body's reason, code, data and error keys; a missing key leaves its
 * field null.
 */
package com.zalnemex.Retrofit

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("reason")
    val reason: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("error")
    var error: String? = null
)
