/*
 * Downloads consumption readings for a list of meters and stores them as rows in the local
 * "Reading" table. It first checks that the device is online and that the token is valid. Then it
 * starts one request per meter and uses Observable.zip to wait until every request has answered.
 * For each successful response, a zero-valued row is written for each day of a fixed window,
 * followed by the rows from the meter's returned series. The caller's completion receives true
 * only after the zipped stream emits, and false on being offline, on a failed token check or on a
 * stream error.
 */
package com.zalnemex.Model

import android.content.ContentValues
import android.util.Log

import com.zalnemex.DAO.MeterConsumptionResponse
import com.zalnemex.DAO.MeterItem
import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.APIInterface
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.database.DatabaseMgr
import com.water.lib.init.Env

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class ConsumptionController {
    companion object {
        /**
         * Runs asynchronously. Apart from the offline case, completion is called from Rx or
         * token-validation callbacks rather than before this method returns.
         */
        fun fetchConsumptionData(
            meterUUIDs: List<String>,
            startDate: String,
            endDate: String,
            completion: (Boolean) -> Unit,
        ) {
            // Aggregation and reading unit are read once, so every request and every zero row in
            // this fetch uses the same pair.
            val aggregation = WaterPreferences.get().aggregation
            val readingUnit = WaterPreferences.get().readingUnit
            // When offline, completion(false) is called synchronously and the token check is never
            // reached.
            if (!Util.isDeviceOnline(false, Env.appContext)) {
                completion(false)
                return
            }
            // Work continues only when validation both succeeds and reports code 200. Any other
            // code, even with success true, ends with completion(false).
            TokenValidation.tokenValidation { success, _, code ->
                if (success && code == 200) {
                    val observables: MutableList<Observable<Response<MeterConsumptionResponse?>?>?> =
                        java.util.ArrayList<Observable<Response<MeterConsumptionResponse?>?>?>()
                    for (meterUUID in meterUUIDs) {
                        // A new API instance is built for each meter, and the base URL is read
                        // again from preferences on every iteration.
                        val api = APIClient.getClientJ(WaterPreferences.get().currentBaseUrl)
                            .create(APIInterface::class.java)
                        // Each request subscribes on its own new thread. Its result is observed on
                        // the main thread, so the zip function and its database inserts run on the
                        // main thread.
                        val observable = api.getFlow(
                            Util.getAuthorization(),
                            meterUUID,
                            startDate,
                            endDate,
                            aggregation,
                            readingUnit
                        )
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                        observables.add(observable)
                    }
                    // zip emits once, after every request has emitted. The responses array follows
                    // the order of meterUUIDs. A transport error in any single request fails the
                    // whole stream.
                    Observable.zip(observables)
                    { responses: Array<Any?>? ->
                        responses?.forEach { response ->
                            (response as Response<*>).let {
                                // A non-2xx status or an empty body does not fail the stream. That
                                // response is skipped, so completion can still be true when some
                                // meters returned nothing.
                                if (it.isSuccessful && it.body() != null) {
                                    val resp = it.body() as MeterConsumptionResponse
                                    // Only the first meter in each response is used.
                                    val meterItem: MeterItem? = resp.meters?.get(0)
                                    // Zero rows for this meter are written before its real series,
                                    // in a separate insertRows call. This happens even when the
                                    // series turns out to be empty.
                                    insertEmptyReadings(meterItem?.meterId, meterItem?.meterUUID,aggregation, readingUnit)
                                    // The comparison with false is true only when series is
                                    // non-null and non-empty. A null meterItem gives null, which
                                    // skips the block.
                                    if (meterItem?.consumption?.series?.isNullOrEmpty() == false) {
                                        val readings: MutableList<ContentValues> = java.util.ArrayList()
                                        for (seriesItem in meterItem?.consumption?.series!!) {
                                            // The column keys match those written by
                                            // insertEmptyReadings, so both kinds of row share the
                                            // same shape.
                                            val mContentValues = ContentValues()
                                            mContentValues.put(
                                                "meter_id",
                                                meterItem?.meterId
                                            )
                                            mContentValues.put(
                                                "meterUUID",
                                                meterItem?.meterUUID
                                            )
                                            mContentValues.put(
                                                "units",
                                                meterItem?.consumption?.units
                                            )
                                            mContentValues.put(
                                                "aggregation",
                                                meterItem?.consumption?.aggregation
                                            )
                                            mContentValues.put(
                                                "date",
                                                seriesItem?.date
                                            )
                                            mContentValues.put(
                                                "startDate",
                                                seriesItem?.startDate
                                            )
                                            mContentValues.put(
                                                "endDate",
                                                seriesItem?.endDate
                                            )
                                            mContentValues.put(
                                                "estimated",
                                                seriesItem?.estimated
                                            )
                                            mContentValues.put(
                                                "value",
                                                seriesItem?.value
                                            )
                                            readings.add(
                                                mContentValues
                                            )
                                        }
                                        // Each meter's series is written in one batch call.
                                        DatabaseMgr.getInstance().insertRows(
                                            "Reading",
                                            readings
                                        )
                                    }
                                }
                            }
                        }
                    }.subscribe({
                        // The zipped value carries no readings. Reaching this branch only signals
                        // that every request emitted.
                        Log.d("Success", it.toString())
                        completion(true) // Successfully fetched data
                    }, { error ->
                        Log.d("error", error.message ?: error.toString())
                        completion(false) // Error occurred
                    })
                } else {
                    completion(false)
                }
            }
        }

        // Inserts a zero-valued reading for every day in the range
        private fun insertEmptyReadings(
            selectedMeterId: String?,
            selectedMeterUUID: String?,
            selectedAggregation: String,
            selectedUnit: String
        ) {
            val readings: MutableList<ContentValues> = java.util.ArrayList()
            // The window runs from Util.get37DayOldDaTE() up to today in the stored time zone. It
            // does not use the startDate and endDate given to fetchConsumptionData.
            val dates = Util.getDaysBetweenDatesMonth(
                Util.get37DayOldDaTE(),
                Util.getToDaysDateUsingTimeZone(
                    WaterPreferences.get().timeZone
                )
            )
            for (date in dates) {

                val mContentValues = ContentValues()
                mContentValues.put(
                    "meter_id",
                    selectedMeterId
                )
                mContentValues.put(
                    "meterUUID",
                    selectedMeterUUID
                )
                mContentValues.put(
                    "units",
                    selectedUnit
                )
                mContentValues.put(
                    "aggregation",
                    selectedAggregation
                )
                // Single quotes are stripped from each day string before it is stored.
                mContentValues.put(
                    "date",
                    date.replace("'","")
                )
                // startDate and endDate are the day string with fixed suffixes appended, T00:00:01
                // and T23:59:59 respectively.
                mContentValues.put(
                    "startDate",
                    date.replace("'","")+"T00:00:01"
                )
                // estimated and value are stored as the string "0", not as numbers.
                mContentValues.put(
                    "estimated",
                    "0"
                )
                mContentValues.put(
                    "endDate",
                    date.replace("'","")+"T23:59:59"
                )
                mContentValues.put(
                    "value",
                    "0"
                )
                readings.add(
                    mContentValues
                )
            }
            // All zero rows for the window go to the database in one insertRows call.
            DatabaseMgr.getInstance().insertRows(
                "Reading",
                readings
            )
        }
    }
}
