/*
 * Gson maps the snake_case JSON keys to the two email status fields, and each field stays null
 * when its key is absent.
 */
package com.zalnemex.changeEmail

import com.google.gson.annotations.SerializedName

data class EmailStatus(
    @SerializedName("confirmation_email_status")
    val confirmationEmailStatus: String? = null,
    @SerializedName("verification_email_status")
    val verificationEmailStatus: String? = null
)
