/*
 * Holds the total hit count and its relation string from a search reply.
 */
package com.zalnemex.wave

import com.google.gson.annotations.SerializedName

data class Total(

	@SerializedName("value")
	val value: Int? = null,

	@SerializedName("relation")
	val relation: String? = null
)
