/*
 * Gson maps the JSON "meter" array onto meters, which defaults to null.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

data class MeterConsumptionResponse(
    @SerializedName("meter")
    val meters: List<MeterItem>? = null
)
