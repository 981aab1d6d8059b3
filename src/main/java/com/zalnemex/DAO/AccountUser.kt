/*
 * Holds one user record that Gson fills from JSON, binding each property to the key named in its
 * SerializedName annotation.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key absent from the JSON leaves that
 * property null; workOrderAccess being null is therefore distinct from false.
 */
data class AccountUser(
    @SerializedName("dateCreated")
    val dateCreated: String? = null,

    @SerializedName("timezone")
    val timezone: String? = null,

    @SerializedName("utilityUUID")
    val utilityUUID: String? = null,

    @SerializedName("fullName")
    val fullName: String? = null,

    @SerializedName("userUUID")
    val userUUID: String? = null,

    @SerializedName("userName")
    val userName: String? = null,

    @SerializedName("cellCarrier")
    val cellCarrier: String? = null,

    @SerializedName("email")
    val email: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("workOrderAccess")
    val workOrderAccess: Boolean? = null
)
