/*
 * Gson fills this from a search reply: a list of hits, a search_after string, took and a Total.
 */
package com.zalnemex.wave

import com.google.gson.annotations.SerializedName

data class SearchResponse(

	@SerializedName("hits")
	val hits: List<HitsItem>? = null,

	@SerializedName("search_after")
	val searchAfter: String? = null,

	@SerializedName("took")
	val took: Int? = null,

	@SerializedName("total")
	val total: Total? = null
)
