/*
 * Maps a search hit, whose Gson keys mix billing fields with literal dotted meter and leak keys,
 * into one flat record. Companion extension functions turn lists of hits into leak, billing
 * transaction or billing consumption models. Each conversion reads only its own group of fields.
 * Only the leak conversion changes values, converting times to UTC, and filters results.
 */
package com.zalnemex.wave

import com.zalnemex.DAO.Leak
import com.zalnemex.Utility.DateIntervalEx
import com.zalnemex.billing.models.BillingConsumption
import com.zalnemex.billing.models.BillingTransaction
import com.google.gson.annotations.SerializedName

/**
 * Fields past the marked comment are filled only for leak hits; leakRate defaults to 0.0 instead
 * of null, so a missing rate later reads as no leak.
 */
data class HitsItem(
    @SerializedName("@_id")
    val id: String? = null,
    @SerializedName("account_id")
    val accountId: String? = null,
    @SerializedName("meter_id")
    val meterId: String? = null,
    @SerializedName("location_id")
    val locationId: String? = null,
    @SerializedName("billing_accounting_date")
    val billingAccountingDate: String? = null,
    @SerializedName("billing_cycle_consumption")
    val billingCycleConsumption: Double? = null,
    @SerializedName("billing_cycle_end_date")
    val billingCycleEndDate: String? = null,
    @SerializedName("billing_cycle_end_read")
    val billingCycleEndRead: Any? = null,
    @SerializedName("billing_unit_of_measure")
    val billingUnitOfMeasure: String? = null,
    @SerializedName("billing_date")
    val billingDate: String? = null,
    @SerializedName("billing_cycle_start_read")
    val billingCycleStartRead: Any? = null,
    @SerializedName("billing_cycle_start_date")
    val billingCycleStartDate: String? = null,
    @SerializedName("transaction_date")
    var transactionDate: String? = null,
    @SerializedName("@utility_uuid")
    var tenantId: String? = null,
    @SerializedName("transaction_type")
    var transactionType: String? = null,
    @SerializedName("!amount")
    var amount: String? = null,
    //occasional values, may or may not be present
    @SerializedName("meter.leak.rate")
    var leakRate: Double = 0.0,
    @SerializedName("meter.leak.time")
    var leakTime: String? = null,
    @SerializedName("meter.meter_uuid")
    var meterUUID: String? = null,
    @SerializedName("meter.last_read_time")
    var leakLastReadTime: String? = null,
    @SerializedName("meter.timezone")
    var meterTimeZone: String? = null,
    @SerializedName("groups.continuous_flow")
    var leakContinuousFlow: String? = null,
    @SerializedName("utility.utility_uuid")
    var leakTenantId: String? = null,
    ) {
    companion object{
        /**
         * Builds one Leak per hit. Both times go through DateIntervalEx.convertToUTC before use.
         */
        fun List<HitsItem>.getMeterLeaks(): List<Leak> {
            return this.mapNotNull {
                val leakTime = DateIntervalEx.convertToUTC(it.leakTime)
                val leakLastTime = DateIntervalEx.convertToUTC(it.leakLastReadTime)
                val meterLeak = Leak()
                // The uuid joins meter UUID and last read time, so meter "m1" with an empty
                // converted time gets "m1_" plus the current UTC time; a null meterUUID becomes
                // the text "null".
                meterLeak.uuid = it.meterUUID + "_" + (leakLastTime.ifEmpty { DateIntervalEx.getCurrentUTCDateTime() })
                meterLeak.meterUUID = it.meterUUID
                meterLeak.tenantId = it.leakTenantId
                meterLeak.startDate = leakTime
                meterLeak.latestRate = it.leakRate
                meterLeak.timezone = it.meterTimeZone
                // Nullable equals returns false for null, so only "No" in any letter case marks
                // flow as unexpected.
                meterLeak.isFlowExpected =  !it.leakContinuousFlow.equals("No",ignoreCase = true)

                // Rates strictly inside (-0.0001, 0.0001) count as zero and mapNotNull drops the
                // leak: 0.00005 is dropped, 0.0001 and -0.0002 are kept.
                if((meterLeak.latestRate ?: 0.0) > -0.0001 &&
                    (meterLeak.latestRate ?: 0.0) < 0.0001){
                    null
                } else{
                    meterLeak
                }
            }
        }

        /**
         * One transaction per hit, with no filtering; amount stays a string as received.
         */
        fun List<HitsItem>.getBillingTransactions(): List<BillingTransaction> {
            return this.map {
                val bt = BillingTransaction()
                bt.id = it.id
                bt.accountId = it.accountId
                bt.transactionType = it.transactionType
                bt.transactionDate = it.transactionDate
                bt.utilityUuid = it.tenantId
                bt.amount = it.amount
                bt
            }
        }

        /**
         * One consumption record per hit; the date comes from the accounting date, not the cycle
         * start or end dates.
         */
        fun List<HitsItem>.getBillingConsumption(): List<BillingConsumption> {
            return this.map {
                val bc = BillingConsumption()
                bc.id = it.id
                bc.accountId = it.accountId
                bc.meterId = it.meterId
                bc.date = it.billingAccountingDate
                bc.gallons = it.billingCycleConsumption
                bc.unit = it.billingUnitOfMeasure
                bc
            }
        }
    }
}
