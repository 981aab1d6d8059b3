/*
 * Parses a raw JSON flow body by hand and inserts one "Reading" row per series element. It visits
 * every entry under "timeseries" and handles those that hold a "series" array. Units come from the
 * stored preferences rather than from the response, and aggregation comes from the constructor.
 * Any parse error stops the work, keeps the rows already inserted, and still reports success.
 */
package com.zalnemex.history

import android.content.ContentValues
import com.zalnemex.DAO.FlowAggregation
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.database.DatabaseMgr
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResidentialFlowCallback(
    private val meter: WaveMeter,
    private val aggregation: String,
    private val completion: (Boolean) -> Unit
) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful && response.body() != null) {
            try {
                // The body can be read only once, so it is turned into a string a single time
                // here.
                val bodyJson = JSONObject(response.body()!!.string())

                if (bodyJson.has("timeseries")) {
                    val timeSeries = bodyJson.getJSONObject("timeseries")
                    val timeSeriesKeys = timeSeries.keys()

                    while (timeSeriesKeys.hasNext()) {
                        val timeSeriesDate = timeSeries.getJSONObject(timeSeriesKeys.next())
                        if (timeSeriesDate.has("series")) {
                            val array = timeSeriesDate.getJSONArray("series")
                            // This walks the array from the last element to the first, so rows are
                            // inserted in reverse of their array order.
                            for (x in array.length() - 1 downTo 0) {
                                // If an element is not an object, the cast throws, and the catch
                                // below drops the rest of the body.
                                val obj = array.get(x) as JSONObject
                                val values = ContentValues().apply {
                                    put("meter_id", meter.id)
                                    put("meterUUID", meter.uuid)
                                    put("units", WaterPreferences.get().readingUnit)
                                    put("aggregation", aggregation)
                                    // getString throws when a key is absent, so every element must
                                    // carry date, start_date, end_date, estimated and value.
                                    val dateTime = obj.getString("date")
                                    // Only quarter-hour aggregation has its timestamp rounded
                                    // through FlowManager; other aggregations keep the raw date.
                                    put(
                                        "date",
                                        if (aggregation == FlowAggregation.QUARTER_HOUR.value())
                                            FlowManager.getRoundedQuarterIntervals(dateTime)
                                        else
                                            dateTime
                                    )
                                    put("startDate", obj.getString("start_date"))
                                    put("endDate", obj.getString("end_date"))
                                    put("estimated", obj.getString("estimated"))
                                    put("value", obj.getString("value"))
                                }
                                // Rows are inserted one at a time, so an exception on a later
                                // element leaves the earlier rows stored.
                                DatabaseMgr.getInstance().insertRow("Reading", values)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Completion is true even after an HTTP error or a caught parse exception.
        completion(true)
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        completion(false)
    }
}
