/*
 * Models a water alert event read from JSON by Gson, and turns finished events into Leak records.
 * isOngoing treats an alert with a null or empty end date as still flowing. The ended extension
 * skips those alerts. For each remaining one it runs both dates through
 * DateIntervalEx.convertToUTC and copies the flow figures into a new Leak tagged with the given
 * tenant.
 */
package com.zalnemex.wave

import com.zalnemex.DAO.Leak
import com.zalnemex.Utility.DateIntervalEx
import com.google.gson.annotations.SerializedName

/**
 * Wrapper class for water alert events
 */
data class WaterAlert(
        @SerializedName("volume") val volume: Double? = null,
        @SerializedName("meterUUID") val meterUUID: String? = null,
        @SerializedName("endDate") val endDate: String? = null,
        @SerializedName("latestRate") val latestRate: Double? = null,
        @SerializedName("state") val state: String? = null,
        @SerializedName("maxFlow") val maxFlow: Double? = null,
        @SerializedName("minFlow") val minFlow: Double? = null,
        @SerializedName("startDate") val startDate: String? = null,
        @SerializedName("alertEventUUID") val uuid: String? = null,
        @SerializedName("rate") val rate: Double? = null
) {
    /** Status of the leak (true if not ended) */
    fun isOngoing(): Boolean {
        // A null endDate and an empty "" both count as ongoing, so only alerts with real end text
        // are treated as ended.
        return endDate.isNullOrEmpty()
    }

    companion object {
        /** Alert events where the flow is no longer occurring */
        fun List<WaterAlert>.ended(tenantId: String? = null): List<Leak> {
            val results = mutableListOf<Leak>()
            forEach { alert ->
                if (!alert.isOngoing()) {
                    val startDate = DateIntervalEx.convertToUTC(alert.startDate)
                    val endDate = DateIntervalEx.convertToUTC(alert.endDate)
                    val leak = Leak().apply {
                        // The id joins the meter UUID and the converted start date with an
                        // underscore, so meter "m1" with start "S" gives "m1_S". A null meterUUID
                        // becomes the text "null" in the template.
                        uuid = "${alert.meterUUID}_$startDate"
                        this.startDate = startDate
                        this.endDate = endDate
                        volume = alert.volume
                        latestRate = alert.latestRate
                        minFlow = alert.minFlow
                        maxFlow = alert.maxFlow
                        meterUUID = alert.meterUUID
                        this.tenantId = tenantId
                        // Any non-null minFlow marks the flow as expected, even 0.0.
                        isFlowExpected = alert.minFlow != null
                    }
                    // The comparison ignores case. Alerts whose converted start and end are equal
                    // produce no Leak, and that includes the case where both are null.
                    if (!startDate.equals(endDate, true)) {
                        results.add(leak)
                    }
                }
            }
            return results
        }
    }
}
