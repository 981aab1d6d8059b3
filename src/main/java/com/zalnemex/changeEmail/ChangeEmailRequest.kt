/*
 * Gson maps this change-email body to the user_name and locale keys; both default to null.
 */
package com.zalnemex.changeEmail

import com.google.gson.annotations.SerializedName

data class ChangeEmailRequest(
        @SerializedName("user_name")
        val userName: String? = null,
        @SerializedName("locale")
        val locale: String? = null,
)
