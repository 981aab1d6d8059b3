/*
 * Holds the Gson-mapped change-email reply, where each snake_case JSON key fills a nullable field,
 * so absent keys leave null.
 */
package com.zalnemex.changeEmail

import com.google.gson.annotations.SerializedName

/**
 * Date fields stay raw strings and are not parsed here. Only emailStatus is typed, as EmailStatus.
 */
data class ChangeEmailResponse(
        @SerializedName("utility_uuid")
        val utilityUuid: String? = null,
        @SerializedName("date_created")
        val dateCreated: String? = null,
        @SerializedName("pending_user_request")
        val pendingUserRequest: String? = null,
        @SerializedName("date_expires")
        val dateExpires: String? = null,
        @SerializedName("pending_user_uuid")
        val pendingUserUuid: String? = null,
        @SerializedName("date_invited")
        val dateInvited: String? = null,
        @SerializedName("email_status")
        val emailStatus: EmailStatus? = null,
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("token")
        val token: String? = null,
)
