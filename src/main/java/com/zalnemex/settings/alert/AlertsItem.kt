package com.zalnemex.settings.alert

import com.google.gson.annotations.SerializedName

data class AlertsItem(
    @field:SerializedName("id")
    val id: String? = null,
    @field:SerializedName("tenant_id")
    val tenantId: String? = null,
    @field:SerializedName("meter_uuid")
    val meterUuid: String? = null,
    @field:SerializedName("type")
    val type: String? = null,
    @field:SerializedName("state")
    val state: String? = null,
    @field:SerializedName("notification_group")
    val notificationGroup: String? = null,
    @field:SerializedName("display_name")
    val displayName: String? = null,
    @field:SerializedName("restriction_type_name")
    val restrictionTypeName: String? = null,
    @field:SerializedName("mgp")
    val mgp: Double? = null,
    @field:SerializedName("approved_height")
    val approvedHeight: Double? = null,
    @field:SerializedName("params")
    val params: Params? = null,
    @field:SerializedName("users")
    val users: List<String>? = null,
    @field:SerializedName("phone_numbers")
    val phoneNumbers: List<PhoneNumber>? = null,
    @field:SerializedName("date_created")
    val dateCreated: String? = null,
    @field:SerializedName("date_modified")
    val dateModified: String? = null
)
