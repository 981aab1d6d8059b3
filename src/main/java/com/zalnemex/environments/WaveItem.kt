/*
 * Gson model of one wave entry, carrying the region, regions, type and url fields used to select
 * the BWT URL.
 */
package com.zalnemex.environments

import com.google.gson.annotations.SerializedName

data class WaveItem(
	@field:SerializedName("regions")
	val regions: List<String?>? = null,

	@field:SerializedName("region")
	val region: String? = null,

	@field:SerializedName("type")
	val type: String? = null,

	@field:SerializedName("url")
	val url: String? = null
)
