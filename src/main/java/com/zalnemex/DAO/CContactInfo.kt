/*
 * Wraps the JSON primary_contact object and exposes it under the property name contactInfo.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

data class CContactInfo(
	@SerializedName("primary_contact")
	val contactInfo: ContactInfo? = null
)
