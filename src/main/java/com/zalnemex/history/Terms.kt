/*
 * JSON request terms holding a list of meter uuids.
 */
package com.zalnemex.history

import com.google.gson.annotations.SerializedName

data class Terms(
        @SerializedName("meter.meter_uuid")
        val meterMeterUuid: List<String>? = null
)
