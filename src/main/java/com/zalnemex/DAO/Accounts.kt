/*
 * Maps the snake_case JSON keys account_id and utility_name onto camelCase properties.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

data class Accounts(
	@SerializedName("account_id")
	val accountId: String? = null,
	@SerializedName("utility_name")
	val utilityName: String? = null,
)
