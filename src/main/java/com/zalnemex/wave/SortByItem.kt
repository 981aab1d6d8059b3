/*
 * Each property maps to a dotted index field path such as meter.leak.rate for the sort_by list;
 * Gson omits null properties by default, so only the fields that are set are sent.
 */
package com.zalnemex.wave

import com.google.gson.annotations.SerializedName

data class SortByItem(

	@SerializedName("transaction_date")
	val transactionDate: String? = null,

	@SerializedName("meter.leak.rate")
	val meterLeakRate: String? = null,

	@SerializedName("utility.utility_uuid")
	val utility: String? = null,

	@SerializedName("account.account_id")
	val account: String? = null,

	@SerializedName("location.location_id")
	val location: String? = null,

	@SerializedName("meter.meter_id")
	val meter: String? = null
)
