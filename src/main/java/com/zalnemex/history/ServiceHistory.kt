/*
 * Holds one service history record read from JSON through Gson field names, keeping all dates as
 * raw strings and parsing them on demand. The derived getters turn those strings into Date values,
 * and the companion extensions work on lists of records: they filter by a meter's service id, pick
 * the earliest agreement start and pick the latest swap date. maxDate and minDate do the
 * null-aware comparisons. Reading swapDate writes a fallback value into endpointInstallDate, so
 * later reads of that field see the fallback.
 */
package com.zalnemex.history

import com.zalnemex.DAO.WaveMeter
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class ServiceHistory {
    @SerializedName("locations.location_id")
    var locationId: String? = null

    @SerializedName("service_point_id")
    var servicePointId: String? = null

    @SerializedName("sa_start_date")
    var saStartDate: String? = null

    @SerializedName("endpoint_removal_date")
    var endpointRemovalDate: String? = null

    @SerializedName("meters.meter_id")
    var meterId: String? = null

    @SerializedName("meter_install_date")
    var meterInstallDate: String? = null

    @SerializedName("accounts.account_id")
    var accountId: String? = null

    @SerializedName("meter_removal_date")
    var meterRemovalDate: String? = null

    @SerializedName("endpoint_install_date")
    var endpointInstallDate: String? = null

    var tenantId: String? = null

    @SerializedName("meters.timezone")
    var timezone: String? = null
    var updateDate: Date? = null

    /**
     * Joins the two ids with a pipe, for example "L1" and "7" give "L1|7"; a null id is written as
     * the text "null".
     */
    val serviceId: String get() = "${locationId}|${servicePointId}"

    val serviceAgreementStartDate: Date? get() = getDateObj(saStartDate)
    /**
     * Returns the later of the meter and endpoint install dates, so any parsed meter install date
     * after the fallback wins.
     */
    val swapDate: Date? get() {
        // Missing endpoint install dates fall back to a fixed early date
        if (endpointInstallDate == "0" || endpointInstallDate == null || endpointInstallDate == "") {
            endpointInstallDate = "1999-01-01T04:59:59"
        }

        return maxDate(
                getDateObj(meterInstallDate),
                getDateObj(endpointInstallDate)
        )
    }

    /**
     * Parses with the device's default time zone; if the pattern fails, it falls back to the
     * legacy Date string parser, and if that also fails it prints the error and returns null.
     */
    private fun getDateObj(dateStr: String?): Date? {
        if (dateStr == null) return null
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        return try {
            sdf.parse(dateStr)
        } catch (nfe: ParseException) {
            try {
                Date(dateStr)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * A record matches a meter only when both service id strings are equal.
     */
    fun forMeter(meter: WaveMeter) = meter.serviceId == this.serviceId

    companion object {
        fun List<ServiceHistory>.forMeter(meter: WaveMeter) = this.filter { it.forMeter(meter) }

        /**
         * Drops records with no parsable start date and returns the earliest one, or null if none
         * remain.
         */
        fun List<ServiceHistory>.serviceAgreementStartDate(): Date? = this.mapNotNull { it.serviceAgreementStartDate }.sorted().firstOrNull()

        /**
         * sortedBy puts null dates first, so after reversing, the latest date comes first; an
         * empty list makes the [0] access throw.
         */
        fun List<ServiceHistory>.mostRecentSwapDate(): Date? = this.sortedBy { it.swapDate }.reversed()[0].swapDate

        /**
         * A null side loses to any date; on equal dates after() is false, so d2 is returned.
         */
        fun maxDate(d1: Date?, d2: Date?): Date? = when {
            d1 == null && d2 == null -> null
            d1 != null && d2 == null -> d1
            d1 == null && d2 != null -> d2
            d1!!.after(d2) -> d1
            else -> d2
        }

        /**
         * Mirrors maxDate: on equal dates before() is false, so d2 is returned.
         */
        fun minDate(d1: Date?, d2: Date?): Date? = when {
            d1 == null && d2 == null -> null
            d1 != null && d2 == null -> d1
            d1 == null && d2 != null -> d2
            d1!!.before(d2) -> d1
            else -> d2
        }
    }
}
