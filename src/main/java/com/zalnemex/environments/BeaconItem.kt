/*
 * Holds one beacon environment entry parsed by Gson, with each JSON key mapped to a nullable
 * field; region, regions, type and url drive environment selection.
 */
package com.zalnemex.environments

import com.google.gson.annotations.SerializedName

data class BeaconItem(
	@field:SerializedName("noreply")
	val noreply: String? = null,

	@field:SerializedName("api")
	val api: String? = null,

	@field:SerializedName("locale")
	val locale: String? = null,

	@field:SerializedName("regions")
	val regions: List<String?>? = null,

	@field:SerializedName("region")
	val region: String? = null,

	@field:SerializedName("type")
	val type: String? = null,

	@field:SerializedName("url")
	val url: String? = null
)
