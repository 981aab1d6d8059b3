/*
 * Request body for getAccessToken; every field is nullable and defaults to null.
 */
package com.zalnemex.Retrofit

import com.google.gson.annotations.SerializedName

data class TokenRequest(
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("masquerade")
    val masquerade: String? = null
)
