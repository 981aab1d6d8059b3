/*
 * Holds one meter record read by Gson, with each JSON key bound through the SerializedName on its
 * backing field. Every property is nullable and defaults to null, so a key absent from the JSON
 * leaves that property null and callers must check before use.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

/**
 * Coordinates arrive as Doubles, and the nested consumption object is parsed into a Consumption.
 */
data class MeterItem(

	@field:SerializedName("serviceType")
	val serviceType: String? = null,

	@field:SerializedName("classCodeType")
	val classCodeType: String? = null,

	@field:SerializedName("classCode")
	val classCode: String? = null,

	@field:SerializedName("serialNumber")
	val serialNumber: String? = null,

	@field:SerializedName("pitType")
	val pitType: String? = null,

	@field:SerializedName("timezone")
	val timezone: String? = null,

	@field:SerializedName("latitude")
	val latitude: Double? = null,

	@field:SerializedName("consumption")
	val consumption: Consumption? = null,

	@field:SerializedName("isCompound")
	val isCompound: Boolean? = null,

	@field:SerializedName("meterUUID")
	val meterUUID: String? = null,

	@field:SerializedName("route")
	val route: String? = null,

	@field:SerializedName("meterId")
	val meterId: String? = null,

	@field:SerializedName("lastFlowDate")
	val lastFlowDate: String? = null,

	@field:SerializedName("geocodeStatus")
	val geocodeStatus: Int? = null,

	@field:SerializedName("longitude")
	val longitude: Double? = null
)
