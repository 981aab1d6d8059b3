/*
 * Holds one push-message payload in the shape Gson maps it. Each property reads the JSON key given
 * in its SerializedName annotation. Every property is nullable, so a key missing from the payload
 * leaves that property null. Only title and body are var, so they can be changed after parsing.
 */
package com.zalnemex.notifications

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter defaults to null, Kotlin also generates a no-argument constructor. Gson
 * matches the dotted campaign key as one literal name, not as a nested path. Only timeStamp is
 * numeric, so values such as the leak volume arrive as text.
 */
data class FCMessage(
    @SerializedName("tenant_id")
    val tenantId: String? = null,
    @SerializedName("leak_start")
    val leakStart: String? = null,
    @SerializedName("leak_end")
    val leakEnd: String? = null,
    @SerializedName("leak_volume")
    val leakVolume: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("body")
    var body: String? = null,
    @SerializedName("pinpoint.campaign.campaign_id")
    val pinpointCampaignCampaignId: String? = null,
    @SerializedName("meter_uuid")
    val meterUuid: String? = null,
    @SerializedName("location_id")
    val locationId: String? = null,
    @SerializedName("location_uuid")
    val locationUuid: String? = null,
    @SerializedName("timeStamp")
    val timeStamp: Long? = null,
    @SerializedName("badge")
    val badge: String? = null,
    @SerializedName("location_name")
    val locationName: String? = null,
    @SerializedName("rate")
    val rate: String? = null,
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("meter_id")
    val meterId: String? = null,
    @SerializedName("document_id")
    val documentId: String? = null,
    @SerializedName("mutable-content")
    val mutableContent: String? = null
)
