/*
 * Top-level Gson model of the environment list, grouping beacon, eyeonwater and wave entries into
 * separate nullable lists.
 */
package com.zalnemex.environments

import com.google.gson.annotations.SerializedName

data class EnvironmentResponse(
	@field:SerializedName("beacon")
	val beacon: List<BeaconItem?>? = null,

	@field:SerializedName("eyeonwater")
	val eyeonwater: List<EnvironmentItem?>? = null,

	@field:SerializedName("wave")
	val wave: List<WaveItem?>? = null
)
