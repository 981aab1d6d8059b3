/*
 * Gson model of a create-account response; both parts are null when absent.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

data class CreateAccountResponse(
    @SerializedName("user")
    val user: AccountUser? = null,
    @SerializedName("account")
    val account: Account? = null
)
