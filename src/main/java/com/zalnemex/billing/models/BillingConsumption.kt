/*
 * Models one billing-cycle consumption reading mapped by Gson, adds date-derived accessors, and
 * builds demo readings. demoConsumption creates one reading per month offset. Each demo reading
 * carries a date string in the same pattern that date2 parses, so chartEndTransaction and the
 * month and year accessors treat it like a fetched reading. Demo amounts are computed from the
 * month and weekday, so a given date always yields the same amount.
 */
package com.zalnemex.billing.models

import com.zalnemex.Database.AccountDAO
import com.zalnemex.Utility.Util
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.round
import org.joda.time.LocalDateTime

class BillingConsumption: Serializable {
    @SerializedName("@_id")
    var id: String? = null
    @SerializedName("account_id")
    var accountId: String? = null
    @SerializedName("meter_id")
    var meterId: String? = null
    @SerializedName("billing_accounting_date")
    var date: String? = null
    @SerializedName("billing_cycle_consumption")
    var gallons: Double? = null
    @SerializedName("billing_unit_of_measure")
    var unit: String? = null

    companion object {
        /**
         * Used to determine the last consumption on a chart.
         *
         * @param consumptions
         * @return The consumption that corresponds to the last consumption on the consumptions graph
         */
        fun chartEndTransaction(consumptions: List<BillingConsumption>): BillingConsumption {
            // Sorting by date2 ascending puts null dates first, so after reversing, the latest
            // parsed date sits at index 0; an empty list throws.
            return consumptions.sortedBy { it.date2 }.reversed()[0]
        }

        fun demoConsumption(accountId: String, meterId: String): ArrayList<BillingConsumption> {
            val consumptions = ArrayList<BillingConsumption>()

            for (n in AccountDAO.DEMO_BILLING_MONTH_RANGE) {

                // This is the first day of the month n months back, keeping the current time of
                // day.
                val month = LocalDateTime.now().minusMonths(n).withDayOfMonth(1)
                val gallons = demoAmount(month)

                val c = BillingConsumption()
                c.accountId = accountId
                c.gallons = gallons
                c.unit = "CCF"
                // The pattern matches the one date2 parses, and the default time zone is used, so
                // the value parses back.
                c.date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(month.toDate())
                c.meterId = meterId

                consumptions.add(c)
            }

            return consumptions
        }

        /**
         * 'Randomly' generate an amount for the given date
         */
        private fun demoAmount(dateTime: LocalDateTime): Double {
            val month = dateTime.monthOfYear
            // Joda numbers Sunday as 7; it is mapped to 0 so weekdays run 0 to 6.
            val dow = if (dateTime.dayOfWeek == 7) { 0 } else { dateTime.dayOfWeek }

            // For example, March on a Wednesday gives (3 + 3 + 2) * 8.18 = 65.44, which stays
            // unscaled because March is in neither range below.
            var amount = (month + dow + 2) * 8.18

            // Make winter months lower
            if (month in listOf(0, 1, 11, 12)) {
                amount *= 0.8
            } else if (month in 4..8) {
                amount *= 1.2 // Make Spring/Summer higher
            }

            // Return to two decimal places
            return round(amount / .01) * .01
        }
    }

    @Transient
    var month: Int = 0
        get() {
            // Derived from date on every read; the result is 0 when date is null or empty.
            return if (!date.isNullOrEmpty()) Util.parseDateReturnMonth("", true, date) else 0
        }
        set(value) {
            field = value
        }

    @Transient
    var year: Int = 0
        get() {
            // Same call as month, but with the flag set to false.
            return if (!date.isNullOrEmpty()) Util.parseDateReturnMonth("", false, date) else 0
        }
        set(value) {
            field = value
        }

    val date2: Date?
        get() {
            return try {
                val dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ"
                // Only a ParseException is caught and turned into null, so date must be non-null
                // here.
                java.text.SimpleDateFormat(dateFormat)
                        .parse(date!!)
            } catch (ex: java.text.ParseException) {
                null
            }

        }
}
