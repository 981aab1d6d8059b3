/*
 * Holds a utility's contact details, read from JSON by Gson with each contact_ key mapped to a
 * nullable String.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers must handle any absent value.
 */
data class UtilityContacts(
    @SerializedName("contact_name") val contactName: String? = null,
    @SerializedName("contact_phone") val contactPhone: String? = null,
    @SerializedName("contact_url") val contactUrl: String? = null,
    @SerializedName("contact_zip") val contactZip: String? = null,
    @SerializedName("contact_state") val contactState: String? = null,
    @SerializedName("contact_city") val contactCity: String? = null,
    @SerializedName("contact_address") val contactAddress: String? = null,
    @SerializedName("contact_email") val contactEmail: String? = null
)
