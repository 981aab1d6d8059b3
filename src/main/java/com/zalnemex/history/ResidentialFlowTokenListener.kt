/*
 * Reacts to a token check. On success with code 200 it loads flow history for each meter on the IO
 * dispatcher; otherwise it reports false to onCompletion on the main thread. For each meter, the
 * requested range is clipped to the meter's service history and split at its latest swap. Each
 * piece becomes request dates chosen by the aggregation, and those dates are fetched in bulk.
 * Successful bodies are parsed only after all meters are done, and any exception goes to onError
 * on the main thread.
 */
package com.zalnemex.history

import com.zalnemex.DAO.FlowAggregation
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Retrofit.TokenValidator
import com.zalnemex.Utility.DateIntervalEx
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.joda.time.LocalDate
import org.json.JSONObject
import retrofit2.Response

class ResidentialFlowTokenListener internal constructor(
    private val meters: List<WaveMeter>,
    private val startDate: String,
    private val endDate: String,
    private val aggregation: String,
    private val onCompletion: (Boolean) -> Unit,
    private val onError: (Throwable) -> Unit
) : TokenValidator.TokenValidationListener {
    override fun onValidationResult(isSuccess: Boolean, result: Any?, code: Int) {
        if (isSuccess && code == 200) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Responses from all meters and intervals gather here, and none is parsed
                    // until every request has returned.
                    val residential = mutableListOf<Response<ResponseBody>>()
                    meters.forEach { meter ->
                        val meterHistory = FlowManager.getMeterServiceHistory(meter)
                        val startDateAgreement = with(ServiceHistory) { meterHistory.serviceAgreementStartDate() }
                        val swapDate = with(ServiceHistory) { meterHistory.mostRecentSwapDate() }
                        // beginDate, taken from ServiceHistory.minDate of the agreement start and
                        // swap date, becomes the lower bound for trimming.
                        val beginDate = ServiceHistory.minDate(startDateAgreement, swapDate)
                        // The start of tomorrow is the upper bound for the trim below; the endTmp
                        // values declared inside the branches do not replace it.
                        val endTmp: Date = LocalDate.now().plusDays(1).toDateTimeAtStartOfDay().toDate()
                        val dateInterval: DateIntervalEx?
                        if (startDate == endDate) {
                            val startTmp: Date = LocalDate.parse(startDate).toDateTimeAtStartOfDay().toDate()
                            val endTmp: Date = LocalDate.parse(endDate).toDateTimeAtStartOfDay().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).toDate()
                            dateInterval = DateIntervalEx.init(startTmp, endTmp)
                        } else {
                            val startTmp: Date = LocalDate.parse(startDate).toDate()
                            val endTmp: Date = LocalDate.parse(endDate).toDate()
                            dateInterval = DateIntervalEx.init(startTmp, endTmp)
                        }
                        val trimmedInterval = dateInterval?.let { with(DateIntervalEx) { it.trimmed(beginDate, endTmp) } }
                        // Splitting at the swap date keeps each interval on one side of it; a null
                        // interval falls back to a list holding the untrimmed value.
                        val intervals = trimmedInterval?.let { with(DateIntervalEx) { it.split(swapDate) } } ?: listOf(dateInterval)
                        intervals.forEach { interval ->
                            val datesToRequest = mutableListOf<Date>()
                            // Dates come from dailyDates, monthlyDates or yearlyDates, or 1
                            // January of the start year for YEAR; any other aggregation leaves the
                            // list empty.
                            if (aggregation == FlowAggregation.QUARTER_HOUR.value() || aggregation == FlowAggregation.HOUR.value()) {
                                datesToRequest.addAll(with(DateIntervalEx) { interval!!.dailyDates() })
                            } else if (aggregation == FlowAggregation.DAY.value()) {
                                datesToRequest.addAll(with(DateIntervalEx) { interval!!.monthlyDates() })
                            } else if (aggregation == FlowAggregation.MONTH.value()) {
                                datesToRequest.addAll(with(DateIntervalEx) { interval!!.yearlyDates() })
                            } else if (aggregation == FlowAggregation.YEAR.value()) {
                                datesToRequest.addAll(listOf(LocalDate.fromDateFields(interval!!.start).withDayOfYear(1).toDate()))
                            }
                            // The bulk helper receives this interval's dates, the argument 5, and
                            // a fetcher bound to this meter and aggregation.
                            val responses = FlowManager.bulkRetrofitCalls(
                                datesToRequest,
                                5,
                                ResidentialFlowTokenListenerFetcher(meter, aggregation)
                            )
                            residential.addAll(responses)
                        }
                    }
                    // Only responses that are successful and carry a body are parsed; the others
                    // are skipped without error.
                    residential.forEach { response ->
                        response.body()?.let { body ->
                            if (response.isSuccessful) {
                                // body.string() consumes the response stream, so each body is read
                                // only once.
                                val json = JSONObject(body.string())
                                FlowManager.parseResidentialResponse(json, aggregation)
                            }
                        }
                    }
                    // Completion runs on the main dispatcher only after every collected response
                    // has been handled.
                    withContext(Dispatchers.Main, ResidentialFlowSuccessBlock(onCompletion))
                } catch (ex: java.lang.Exception) {
                    withContext(Dispatchers.Main, ResidentialFlowErrorBlock(onError, ex))
                }
            }
        } else {
            // A failed validation, or any code other than 200, reports false without sending any
            // request.
            CoroutineScope(Dispatchers.Main).launch { onCompletion(false) }
        }
    }
}
