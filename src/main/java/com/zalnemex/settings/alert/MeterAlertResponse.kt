/*
 * Declares a Gson model for a meter alert response, with each field bound to a snake_case JSON key
 * through SerializedName. Every property is nullable and defaults to null, so keys missing from
 * the JSON leave their properties null.
 */
package com.zalnemex.settings.alert

import com.google.gson.annotations.SerializedName

data class MeterAlertResponse(

	@field:SerializedName("alerts")
	val alerts: List<AlertsItem?>? = null,

	@field:SerializedName("alert")
	val alert: AlertsItem? = null,

	@field:SerializedName("save_enabled")
	val saveEnabled: Boolean? = null,

	@field:SerializedName("meter_size_desc")
	val meterSizeDesc: String? = null,

	@field:SerializedName("display_address")
	val displayAddress: String? = null,

	@field:SerializedName("continuous_flow")
	val continuousFlow: Any? = null,

	@field:SerializedName("location")
	val location: String? = null,

	@field:SerializedName("serial_number")
	val serialNumber: String? = null,

	@field:SerializedName("target_alert")
	val targetAlert: TargetAlert? = null,

	@field:SerializedName("meter_id")
	val meterId: String? = null
)
