/*
 * Pairs a list of SeriesItem entries from JSON with aggregation and units strings; any absent key
 * leaves its property null.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

data class Consumption(
	@SerializedName("series")
	val series: List<SeriesItem>? = null,
	@SerializedName("aggregation")
	val aggregation: String? = null,
	@SerializedName("units")
	val units: String? = null
)
