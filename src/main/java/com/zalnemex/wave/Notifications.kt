/*
 * Gson reads the JSON key continuousFlow into waterNotifications as a list of WaterAlert entries.
 */
package com.zalnemex.wave

import com.google.gson.annotations.SerializedName

data class Notifications(

	@SerializedName("continuousFlow")
	val waterNotifications: List<WaterAlert>? = null
)
