package com.zalnemex.history

import android.content.ContentValues
import com.zalnemex.Activities.EyeOnWaterApplication
import com.zalnemex.DAO.FlowAggregation
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Database.AccountDAO
import com.zalnemex.Database.DbManagerTM
import com.zalnemex.Model.TokenValidation
import com.zalnemex.R
import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.APIInterface
import com.zalnemex.Retrofit.ApiServices
import com.zalnemex.Retrofit.ApiException
import com.zalnemex.Retrofit.TokenValidator
import com.zalnemex.Utility.DateIntervalEx
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.database.DatabaseMgr
import com.water.lib.init.Env
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import okhttp3.ResponseBody
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import org.json.JSONObject
import retrofit2.Response
import kotlin.text.toDoubleOrNull
import kotlin.text.toIntOrNull

class FlowManager {

    companion object{

        fun getFlow(meters: List<WaveMeter>, startDate: String, endDate: String,
                    aggregation: String, completion: (Boolean) -> Unit){
            if (!Util.isDeviceOnline(false, Env.appContext)){
                completion.invoke(false)
                return
            }
            TokenValidation.tokenValidation{ tokenValidated, _, responseCode ->
                if (tokenValidated && responseCode == 200){
                    getServiceHistory(meters){ shr, _ ->
                        if (shr != null){
                            try {
                                for (meter in meters){
                                    val mshr = with(ServiceHistory) { shr.forMeter(meter) }
                                    val saStartDate = with(ServiceHistory) { mshr.serviceAgreementStartDate() }
                                    val swapDate = with(ServiceHistory) { mshr.mostRecentSwapDate() }
                                    val dbStartDate = ServiceHistory.minDate(saStartDate, swapDate)
                                    val maxHistoryLookback = LocalDateTime.fromDateFields(swapDate).minusMonths(6).withDayOfMonth(1).toDate()
                                    val earliestHistoricalAvailable = ServiceHistory.maxDate(maxHistoryLookback, dbStartDate)
                                    val todayPlusOne = LocalDate.now().plusDays(1).toDateTimeAtStartOfDay().toDate()
                                    val requestStart = LocalDate.parse(startDate).toDate()
                                    val requestEnd = LocalDate.parse(endDate).toDate()
                                    val reqInterval = DateIntervalEx.init(requestStart, requestEnd)
                                    val withinHistoryInterval = reqInterval?.let { with(DateIntervalEx) { it.trimmed(earliestHistoricalAvailable, todayPlusOne) } }

                                    val intervals = withinHistoryInterval?.let { with(DateIntervalEx) { it.split(swapDate) } } ?: listOf(reqInterval)
                                    for (req in intervals){
                                        if (req!!.end > swapDate || earliestHistoricalAvailable!! > req.start){
                                            val reqStart = LocalDateTime.fromDateFields(req.start).toString("yyyy-MM-dd")
                                            val reqEnd = LocalDateTime.fromDateFields(req.end).toString("yyyy-MM-dd")
                                            if (aggregation == FlowAggregation.QUARTER_HOUR.value()){
                                                getResidentialFlow(meter, req.start, aggregation) {
                                                    completion.invoke(true)
                                                }
                                            } else {
                                                getCurrentFlow(meter, reqStart, reqEnd, aggregation) {
                                                    completion.invoke(true)
                                                }
                                            }
                                        } else {
                                            val newest = LocalDateTime.fromDateFields(swapDate).toString("yyyy-MM-dd'T'HH:mm:ss")
                                            WaterPreferences.get().setMostRecentSwapDate(newest)
                                            var months = with(DateIntervalEx) { req.monthlyDates() }
                                            if (FlowAggregation.HOUR.value() == aggregation){
                                                months = listOf(req.start)
                                            }
                                            getHistoricalFlowRx(meter, months, aggregation) {
                                                completion.invoke(true)
                                            }
                                        }
                                    }
                                }
                            }catch (e: Exception){
                                completion.invoke(false)
                            }
                        } else {
                            completion.invoke(false)
                        }
                    }
                } else {
                    completion.invoke(false)
                }
            }
        }

        fun getServiceHistory(meters: List<WaveMeter>, completion: (MutableList<ServiceHistory>?, Throwable) -> Unit)
        {
            val requests = arrayListOf<Observable<Response<SHistoryResponse>>>()
            for (meter in meters){
                val bodyJson = SHistoryRequest(
                    meter.accountId,
                    "@service_id",
                    listOfNotNull(meter.serviceId)
                )
                val call = APIClient.getClientJ(WaterPreferences.get().currentBwtUrl)
                    .create(APIInterface::class.java).getServiceHistory(Util.getAuthorization(),
                        meter.utilityUUID, bodyJson).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                requests.add(call)
            }
            var result = Observable.zip(requests) { objects ->
                val hxList = mutableListOf<ServiceHistory>()
                    for (obj in objects){
                        val response = obj as Response<SHistoryResponse>
                        if (response.isSuccessful && response.body() != null){
                            if (response.body()?.records != null){
                                hxList.addAll(response.body()?.records!!)
                            }
                        }
                    }
                hxList
            }
            result.subscribe(
                { history ->
                    completion.invoke(history, Throwable("history"))
                },
                { error ->
                    completion.invoke(null, error)
                }
            )
        }

        fun getCurrentFlow(meter: WaveMeter, startDate:String, endDate:String,
                           aggregation: String, completion: (Boolean) -> Unit){
            val call = APIClient.getClient(WaterPreferences.get().currentBaseUrl).create(
                APIInterface::class.java).getMeterFlow(Util.getAuthorization(), meter.uuid, startDate,
                endDate, aggregation, WaterPreferences.get().readingUnit)

            call.enqueue(CurrentFlowCallback(meter, completion))
        }

        fun getHistoricalFlowRx(meter: WaveMeter, dates: List<Date>, aggregation: String, completion: (Boolean) -> Unit){
            if (aggregation == FlowAggregation.MONTH.value() || aggregation == FlowAggregation.YEAR.value() || dates.isEmpty()){
                completion.invoke(true)
                return
            }
            val requests = arrayListOf<Observable<Response<ResponseBody>>>()
            for (month in dates){
                var agg = "daily"
                if (aggregation == FlowAggregation.QUARTER_HOUR.value()){
                    agg = "hr"
                }else if (aggregation == FlowAggregation.HOUR.value()) {
                    agg = "hourly"
                }else if (aggregation == FlowAggregation.DAY.value()){
                    agg = "daily"
                }
                val dateString = LocalDateTime.fromDateFields(month).toString("MM/dd/yyyy")
                val params = Params(dateString, false,
                    "billing", "GAL", "barnacle", agg, true)
                val query = Query(InnerQuery(Terms(listOfNotNull(meter.uuid))))
                val batch = V2FlowRequest(query, params)
                val call = APIClient.getClientJ(WaterPreferences.get().currentBaseUrl)
                    .create(APIInterface::class.java).getHistoricalFlowRx(Util.getAuthorization(), batch)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                requests.add(call)
            }
            val response = Observable.zip(requests){
                    objects ->
                val readingRows= arrayListOf<ContentValues>()
                for (obj in objects) {
                    val response = obj as Response<ResponseBody>
                    if (response.isSuccessful && response.body() != null){
                        try{
                            val responseString = response.body()!!.string()
                            val jsonObject = JSONObject(responseString)
                            if (jsonObject.has("timeseries")){
                                val timeseries = jsonObject.getJSONObject("timeseries")
                                val keys = timeseries.keys()
                                while (keys.hasNext()){
                                    val series = timeseries.getJSONObject(keys.next())
                                    if (series.has("series")) {
                                        val measurements = series.getJSONArray("series")
                                        for (i in measurements.length()-1 downTo 0){
                                            val measurement = measurements[i] as JSONObject
                                            val row = ContentValues()
                                            row.put("meter_id", meter.id)
                                            row.put("meterUUID", meter.uuid)
                                            row.put("units", WaterPreferences.get().readingUnit)
                                            row.put("aggregation", aggregation)
                                            row.put("date", measurement.getString("date"))
                                            row.put("startDate", measurement.getString("start_date"))
                                            row.put("endDate", measurement.getString("end_date"))
                                            row.put("estimated", measurement.getString("estimated"))
                                            row.put("value", measurement.getString("value"))
                                            readingRows.add(row)
                                        }
                                    }
                                }
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                }
                //insert the data here
                DatabaseMgr.getInstance().insertRows("Reading", readingRows)
            }
            response.subscribe(
                {
                    completion.invoke(true)
                },
                {
                    completion.invoke(false)
                }
            )
        }

        fun getResidentialFlow(meter: WaveMeter, date: Date, aggregation: String, completion: (Boolean) -> Unit)
        {
            var agg = "daily"
            if (aggregation == FlowAggregation.QUARTER_HOUR.value()){
                agg = "hr"
            } else if (aggregation == FlowAggregation.HOUR.value()){
                agg = "hourly"
            } else if (aggregation == FlowAggregation.DAY.value()){
                agg = "daily"
            }

            val dateString = LocalDateTime.fromDateFields(date).toString("MM/dd/yyyy")
            val params = Params(dateString, false,
                "billing", "GAL", "barnacle", agg, true)
            val query = Query(InnerQuery(Terms(listOfNotNull(meter.uuid))))
            val batch = V2FlowRequest(query, params)

            val call = APIClient.getClient(WaterPreferences.get().currentBaseUrl).create(
                APIInterface::class.java).getResidentialFlow(Util.getAuthorization(), batch)

            call.enqueue(ResidentialFlowCallback(meter, aggregation, completion))
        }

        fun getResidentialFlow(meters: List<WaveMeter>, startDate: String, endDate: String,
                               aggregation: String, onCompletion: (Boolean) -> Unit, onError: (Throwable) -> Unit){
            TokenValidator.tokenValidation(
                ResidentialFlowTokenListener(meters, startDate, endDate, aggregation, onCompletion, onError)
            )
        }

        suspend fun getResidentialFlow(meters: List<WaveMeter>, interval: DateIntervalEx?, aggregation: String): Boolean{
            try {
                try {
                    TokenValidator.tokenValidationKt()
                } catch (e: Exception) {
                    if ((e as? ApiException)?.code != -1) EyeOnWaterApplication.appLogout(Env.appContext.getString(R.string.error_message_submit_request))
                }
                val completion = arrayListOf<Response<ResponseBody>>()
                for (meter in meters){
                    val serviceHistory = getMeterServiceHistory(meter)
                    val saStartDate = with(ServiceHistory) { serviceHistory.serviceAgreementStartDate() }
                    val swapDate = with(ServiceHistory) { serviceHistory.mostRecentSwapDate() }
                    val dbStartDate = ServiceHistory.minDate(saStartDate, swapDate)
                    val todayPlusOne = LocalDate.now().plusDays(1).toDateTimeAtStartOfDay().toDate()

                    val withinDbInterval = interval?.let { with(DateIntervalEx) { it.trimmed(dbStartDate, todayPlusOne) } }
                    val intervals = withinDbInterval?.let {
                        with(DateIntervalEx) { it.split(swapDate) }
                    } ?: listOf(interval)


                    for (req in intervals){

                        val dates = arrayListOf<Date>()

                        if (aggregation == FlowAggregation.QUARTER_HOUR.value() || aggregation == FlowAggregation.HOUR.value()){
                            dates.addAll(with(DateIntervalEx) { req!!.dailyDates() })
                        }else if (aggregation == FlowAggregation.DAY.value()){
                            dates.addAll(with(DateIntervalEx) { req!!.monthlyDates() })
                        }else if (aggregation == FlowAggregation.MONTH.value()){
                            dates.addAll(with(DateIntervalEx) { req!!.yearlyDates() })
                        }else if (aggregation == FlowAggregation.YEAR.value()){
                            val yearStart = LocalDate.fromDateFields(req!!.start)
                            dates.add(yearStart.withDayOfYear(1).toDate())
                        }
                        val responses = bulkRetrofitCalls(dates, 5, ResidentialFlowFetcher(meter, aggregation))
                        completion.addAll(responses)
                    }
                }
                // parse the data
                for (response in completion){
                    if (response.isSuccessful && response.body() != null){
                        val jsonObject = JSONObject(response.body()!!.string())
                        parseResidentialResponse(jsonObject, aggregation)
                    }
                }
                return true
            }catch (e: Exception){
                return false
            }
        }

        suspend fun getMeterServiceHistory(meter: WaveMeter): List<ServiceHistory> {
            // Check if we already have service history for this meter
            val existingValue = EyeOnWaterApplication.meterServiceHistoryMap[meter.uuid]
            if (existingValue != null) return existingValue

            // Get custom service history as fallback
            var mServiceHistory = getCustomServiceHistory(meter)

            // Create request body for the API
            val bodyJson = SHistoryRequest(
                meter.accountId,
                "@service_id",
                listOfNotNull(meter.serviceId)
            )

            var serviceHistoryResponse = SHistoryResponse(emptyList())

            // Try to get service history from API
            try {
                serviceHistoryResponse = APIClient.getClient(WaterPreferences.get().currentBwtUrl)
                    .create(ApiServices::class.java)
                    .getServiceHistory(Util.getAuthorization(),
                        meter.utilityUUID.toString(), bodyJson)
            } catch (e: Exception) {
                // If API call fails, use default/empty response
            }

            // Update service history if API returned data
            if (!serviceHistoryResponse.records.isNullOrEmpty()) {
                mServiceHistory = with(ServiceHistory) { serviceHistoryResponse.records!!.forMeter(meter) }
            }

            // Store in global map for future use
            EyeOnWaterApplication.meterServiceHistoryMap[meter.uuid] = mServiceHistory

            return mServiceHistory
        }

        fun getCustomServiceHistory(meter: WaveMeter): List<ServiceHistory> {
            val mServiceHistory = ServiceHistory()
            val serviceStartDate = AccountDAO.getServiceStartDate()
            mServiceHistory.saStartDate = serviceStartDate
            mServiceHistory.meterInstallDate = serviceStartDate
            mServiceHistory.accountId = meter.accountId

            return listOf(mServiceHistory)
        }

        suspend fun <T, R> bulkRetrofitCalls(
            inputs: List<T>,
            maxConcurrent: Int = 5,
            call: suspend (T) -> R
        ): List<R> {
            // At most maxConcurrent calls hold a permit at the same time
            val semaphore = Semaphore(maxConcurrent)
            return coroutineScope(ThrottledBulkCallsBlock(inputs, semaphore, call))
        }

        fun getResidentialRequest(meter: WaveMeter, date: Date, aggregation: String): V2FlowRequest{
            var agg = "daily"
            if (aggregation == FlowAggregation.QUARTER_HOUR.value()){
                agg = "hr"
            } else if (aggregation == FlowAggregation.HOUR.value()){
                agg = "hourly"
            } else if (aggregation == FlowAggregation.DAY.value()){
                agg = "daily"
            } else if (aggregation == FlowAggregation.MONTH.value()){
                agg = "monthly"
            } else if (aggregation == FlowAggregation.YEAR.value()){
                agg = "yearly"
            }

            val dateString = LocalDateTime.fromDateFields(date).toString("MM/dd/yyyy")
            val params = Params(dateString, false,
                "billing", "GAL", "barnacle", agg, true)
            val query = Query(InnerQuery(Terms(listOfNotNull(meter.uuid))))
            val batch = V2FlowRequest(query, params)
            return batch
        }

        fun parseResidentialResponse(jsonObject:  JSONObject, aggregation: String){
            try {
                var meterID: String? = null
                var meterUUID: String? = null
                if (jsonObject.has("hit")){
                    val hit = jsonObject.getJSONObject("hit")
                    meterID = hit.getJSONArray("meter.meter_id").getString(0)
                    meterUUID = hit.getJSONArray("meter.meter_uuid").getString(0)
                    hit.getJSONArray("meter.timezone").getString(0)
                }
                val readingRows: MutableMap<String, ContentValues> = mutableMapOf()
                if (jsonObject.has("timeseries")) {
                    val timeseries = jsonObject.getJSONObject("timeseries")
                    val keys = timeseries.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val obj = timeseries.getJSONObject(key)
                        if (obj.has("series")){
                            val series = obj.getJSONArray("series")
                            for (i in 0 until series.length()){
                                val serie = series[i] as JSONObject
                                var date = serie.getString("date")
                                // Month and year dates are padded to a full day only for the comparison below
                                var dateToParse = date
                                var format = ""
                                if (aggregation == FlowAggregation.QUARTER_HOUR.value() || aggregation == FlowAggregation.HOUR.value()){
                                    format = "yyyy-MM-dd HH:mm:ss"
                                }else if (aggregation == FlowAggregation.DAY.value()){
                                    format = "yyyy-MM-dd"
                                }else if (aggregation == FlowAggregation.MONTH.value()){
                                    dateToParse = "$date-01"
                                    format = "yyyy-MM-dd"
                                }else if (aggregation == FlowAggregation.YEAR.value()){
                                    dateToParse = "$date-01-01"
                                    format = "yyyy-MM-dd"
                                }
                                val formatter = DateTimeFormatter.ofPattern(format)
                                val boundary = java.time.LocalDate.parse(DbManagerTM.getAccountServiceStartDate())
                                val dateTime = java.time.LocalDate.parse(dateToParse, formatter)
                                if (dateTime >= boundary){
                                    if (aggregation == FlowAggregation.QUARTER_HOUR.value()){
                                        date = getRoundedQuarterIntervals(date)
                                    }
                                    var estimated: String? = null
                                    if (serie.has("estimated")){
                                        estimated = serie.getString("estimated")
                                    }
                                    val startDate = serie.getString("start_date")
                                    var unit: String
                                    if (serie.has("display_unit")) {
                                        unit = serie.getString("display_unit")
                                    }else{
                                        unit = serie.getString("unit")
                                    }
                                    val endDate = serie.getString("end_date")
                                    val value = serie.getString("value").toDoubleOrNull()
                                    val readNumber = serie.getString("register_number").toIntOrNull()
                                    var billRead: Double? = null
                                    if (serie.has("bill_read")){
                                        billRead = serie.getString("bill_read").toDoubleOrNull()
                                    }
                                    var readingRow = readingRows[date]
                                    if (readingRow != null){
                                        val currentValue: Double = readingRow.getAsDouble("value")
                                        readingRow.put("value", currentValue + (value ?: 0.0))
                                        when (readNumber) {
                                            0 -> readingRow.put("low_read", billRead)
                                            1 -> Unit
                                            2 -> readingRow.put("high_read", billRead)
                                            else -> Unit
                                        }
                                        readingRow.put("startDate",startDate)
                                        readingRow.put("endDate", endDate)
                                        readingRow.put("estimated",estimated)
                                    }else{
                                        readingRow = ContentValues()
                                        readingRow.put("meter_id",meterID)
                                        readingRow.put("meterUUID", meterUUID)
                                        readingRow.put("units", unit)
                                        readingRow.put("aggregation", aggregation)
                                        readingRow.put("date", date)
                                        readingRow.put("startDate", startDate)
                                        readingRow.put("endDate", endDate)
                                        readingRow.put("estimated", estimated)
                                        readingRow.put("value", value ?: 0.0)
                                        when (readNumber) {
                                            0 -> readingRow.put("low_read", billRead)
                                            1 -> {}
                                            2 -> readingRow.put("high_read", billRead)
                                            else -> {}
                                        }
                                        readingRows[date] = readingRow
                                    }
                                }
                            }
                        }
                    }
                }
                // insert the rows here
                DatabaseMgr.getInstance().insertRows("Reading", readingRows.values.toList())
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        fun getRoundedQuarterIntervals(dateString: String): String {
            return try {
                val formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                val dateTime = LocalDateTime.parse(dateString, formatter)
                val minutes = dateTime.minuteOfHour
                if (minutes % 15 == 0){
                    dateTime.toString(formatter)
                }else{
                    val preambleMinute = (minutes / 15) * 15
                    dateTime.withMinuteOfHour(preambleMinute).toString(formatter)
                }
            }catch (e: Exception){
                dateString
            }
        }
    }
}
