/*
 * Turns a Retrofit consumption response into rows for the "Reading" table. It takes only the first
 * meter entry, and stores nothing unless that entry has a consumption with a non-empty series.
 * Each series item becomes one row, tagged with this meter's id and uuid and with the
 * consumption's units and aggregation. All rows are inserted in a single call.
 */
package com.zalnemex.history

import android.content.ContentValues
import com.zalnemex.DAO.MeterConsumptionResponse
import com.zalnemex.DAO.SeriesItem
import com.zalnemex.DAO.WaveMeter
import com.water.lib.database.DatabaseMgr
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CurrentFlowCallback(
    private val meter: WaveMeter,
    private val completion: (Boolean) -> Unit
) : Callback<MeterConsumptionResponse> {
    override fun onResponse(
        call: Call<MeterConsumptionResponse>,
        response: Response<MeterConsumptionResponse>
    ) {
        if (response.isSuccessful && response.body() != null) {
            val res = response.body()!!
            val meterItem = res.meters?.getOrNull(0)
            val consumption = meterItem?.consumption
            val series = consumption?.series

            // A missing meter, a missing consumption or an empty series skips storage, and the
            // call still completes as a success.
            if (consumption != null && series?.isNotEmpty() == true) {
                val values = mutableListOf<ContentValues>()

                // A null item still adds a row that has the meter and consumption fields but null
                // date, range, estimated and value.
                series.forEach { item: SeriesItem? ->
                    val cValue = ContentValues().apply {
                        put("meter_id", meter.id)
                        put("meterUUID", meter.uuid)
                        put("units", consumption.units)
                        put("aggregation", consumption.aggregation)
                        put("date", item?.date)
                        put("startDate", item?.startDate)
                        put("endDate", item?.endDate)
                        put("estimated", item?.estimated)
                        put("value", item?.value)
                    }
                    values.add(cValue)
                }

                DatabaseMgr.getInstance().insertRows("Reading", values)
            }
        }

        // This reports true for HTTP errors and for empty bodies too, so true means only that a
        // response arrived.
        completion(true)
    }

    override fun onFailure(call: Call<MeterConsumptionResponse>, t: Throwable) {
        // False is reported only when the request itself failed, such as a network error.
        completion(false)
    }
}
