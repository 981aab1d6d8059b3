/*
 * Gson model of the contact-info response, with each JSON section optional and null when absent.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

data class ContactInfoResponse(
    @SerializedName("utility")
    val utility: Utility? = null,
    @SerializedName("contact_info")
    val cContactInfo: CContactInfo? = null,
    @SerializedName("units")
    val units: Units? = null,
    @SerializedName("utility_contacts")
    val utilityContacts: UtilityContacts? = null
)
