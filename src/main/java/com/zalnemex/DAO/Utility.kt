/*
 * Carries one utility's descriptive fields from JSON through Gson, using SerializedName to match
 * each snake_case key to its property.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

/**
 * Coordinates are nullable Doubles and the rest are Strings; each defaults to null, so a missing
 * key yields null instead of an error.
 */
data class Utility(
    @SerializedName("tenant_id") val tenantId: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("center_lat") val centerLat: Double? = null,
    @SerializedName("utility_type") val utilityType: String? = null,
    @SerializedName("center_lon") val centerLon: Double? = null,
    @SerializedName("timezone") val timezone: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("locale") val locale: String? = null,
    @SerializedName("service_selector_key") val serviceSelectorKey: String? = null
)
