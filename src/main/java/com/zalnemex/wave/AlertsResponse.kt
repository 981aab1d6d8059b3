/*
 * Gson model of an alerts reply, nesting the WaterAlert list under alerts.data; missing fields
 * stay null.
 */
package com.zalnemex.wave

import com.google.gson.annotations.SerializedName

data class AlertsResponse(
    @SerializedName("alerts")
    val alerts: AlertEvents? = null
) {
    data class AlertEvents(
        @SerializedName("data")
        val data: List<WaterAlert>? = null
    )
}
