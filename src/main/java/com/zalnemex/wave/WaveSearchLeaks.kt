/*
 * Loads a user's water leaks into local storage, either from two fixed demo leaks or from the
 * remote services of each utility on the account. getLeaks empties the FlowAlert table and then
 * checks the token. It fetches ongoing leaks, saves them and reports that stage, and only then
 * fetches ended leaks, saves them and reports again. The Rx helpers start one request per utility,
 * zip the responses into a single merged list and deliver it on the main thread, or null on any
 * error. The callback-based helpers do the same work for a single utility and tell a transport
 * failure (null) apart from a bad or unparsable response (empty list).
 */
package com.zalnemex.wave

import android.os.Handler
import android.os.Looper
import com.zalnemex.DAO.Leak
import com.zalnemex.DAO.WaterUtility
import com.zalnemex.DAO.WaveMeter.Companion.getMeterIDs
import com.zalnemex.Database.AccountDAO
import com.zalnemex.Database.DbManagerTM
import com.zalnemex.Database.LeakDAO
import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.APIInterface
import com.zalnemex.Retrofit.TokenValidator
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.wave.HitsItem.Companion.getMeterLeaks
import com.zalnemex.wave.WaterAlert.Companion.ended
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WaveSearchLeaks
{
    companion object
    {
        // The first flag of completion marks the ongoing-leak stage as done and the second the
        // past-leak stage; on the live path it is called twice, first (true, false) and then
        // (false, true), while the demo path sends (true, true) once and a failed token check
        // sends (false, false).
        fun getLeaks(completion: (Boolean, Boolean) -> Unit)
        {
            // Runs on every call, demo or not, before any leaks are saved.
            DbManagerTM.deleteTable("FlowAlert")

            if (WaterPreferences.get().isDemoUser)
            {
                LeakDAO.saveLeaks(getDemoLeaks())
                // Runs synchronously on the caller's thread, with no network work.
                completion.invoke(true, true)
            }
            else
            {
                TokenValidator.tokenValidation(object : TokenValidator.TokenValidationListener
                {
                    override fun onValidationResult(isSuccess: Boolean, result: Any?, responseCode: Int)
                    {
                        // A successful validation with any status other than 200 still takes the
                        // failure branch.
                        if (isSuccess && responseCode == 200)
                        {
                            val utilities = AccountDAO.getUtilities()

                            WaveSearchLeaks.getOngoingLeaksRx(utilities)  { leaks1Optional ->
                                if (leaks1Optional != null)
                                {
                                    LeakDAO.saveLeaks(leaks1Optional)
                                }
                                // Reported even when the ongoing fetch failed and returned null,
                                // so the caller always learns that this stage has ended.
                                completion.invoke(true, false)

                                // Starts only inside the ongoing-leak callback, so the two fetches
                                // never overlap and ongoing leaks are saved before past ones.
                                WaveSearchLeaks.getPastLeaksRx(utilities) { leaks2Optional ->
                                    val leaks:ArrayList<Leak> = ArrayList()
                                    if (leaks2Optional != null)
                                    {
                                        LeakDAO.saveLeaks(leaks2Optional)
                                        leaks.addAll(leaks2Optional)
                                    }
                                    completion.invoke(false, true)
                                }
                            }
                        }
                        else
                        {
                            // Posted to the main looper, so this failure arrives on the main
                            // thread like the Rx results, which are observed on mainThread.
                            Handler(Looper.getMainLooper()).post { completion.invoke(false, false) }
                        }
                    }
                })
            }
        }

        // Demo data: one ongoing leak and one leak that has already ended
        private fun getDemoLeaks(): ArrayList<Leak>
        {
            val arrayList = ArrayList<Leak>()

            var leak = Leak()
            leak.meterUUID = WaterPreferences.get().readingMeterUUID
            leak.tenantId = WaterPreferences.get().utilityUuid
            // With no endDate set, this leak is the ongoing one: it started eight days ago at
            // 10:00 UTC with a rate of 5.0 and no volume yet.
            leak.startDate = Util.getDateDaysBefore(8) + "T10:00:00Z"
            leak.latestRate = 5.0
            leak.volume = null
            leak.timezone = WaterPreferences.get().timeZone
            leak.isFlowExpected = false
            // The id pairs the meter UUID with the end of yesterday.
            leak.uuid = WaterPreferences.get().readingMeterUUID + "_" + Util.getDateDaysBefore(1) + "T23:59:59Z"
            arrayList.add(leak)

            leak = Leak()
            leak.meterUUID = WaterPreferences.get().readingMeterUUID
            leak.tenantId = WaterPreferences.get().utilityUuid
            leak.startDate = Util.getDateDaysBefore(21) + "T10:00:00Z"
            leak.endDate = Util.getDateDaysBefore(14) + "T23:59:59Z"
            leak.latestRate = 0.1
            // Volume is rate times hours. From 21 days ago at 10:00 to 14 days ago at 23:59:59 is
            // 7 days 13:59:59, or 655199 seconds, about 182 hours, so the volume comes to roughly
            // 18.
            leak.volume = 0.1 * (Util.getSecondsBetweenTwoDates(leak.startDate,leak.endDate) / 3600)
            leak.maxFlow = 0.1
            leak.timezone = WaterPreferences.get().timeZone
            leak.isFlowExpected = false
            // Unlike the ongoing demo leak, this id uses the leak's own start date.
            leak.uuid = WaterPreferences.get().readingMeterUUID + "_" + leak.startDate
            arrayList.add(leak)

            return arrayList
        }

        // Issues one search per utility and calls completion once with all of their leaks merged,
        // or with null if any request errors.
        internal fun getOngoingLeaksRx(utilities: List<WaterUtility>, completion: (List<Leak>?) -> Unit)
        {
            var observableList = ArrayList<Observable<Response<SearchResponse>>>()

            for (utility in utilities)
            {
                val meterIDs = AccountDAO.getUtilityMeters(utility.utilityUuid).getMeterIDs()

                // Matches only records whose meter_id is one of this utility's meters and that
                // have a leak rate at all.
                val searchFilterArray = mutableListOf(
                    SearchFilter(
                        "meter.meter_id",
                        Comparison.IS_IN.value(),
                        meterIDs),
                    SearchFilter(
                        "meter.leak.rate",
                        Comparison.EXISTS.value()))

                val sortObject = mutableListOf(
                    SortByItem(
                        null,
                        "desc",
                        null,
                        null,
                        null,
                        null))

                // Each request uses the utility's own access token, runs on a new thread and
                // delivers its result on the Android main thread.
                val observable = WaveSearch.getSearchRecordsRx("Bearer ${utility.accessToken}",
                                                               utility.utilityUuid,
                                                               SearchIndex.SERVICES,
                                                               searchFilterArray,
                                                               sortObject,
                                                               null,
                                                               false,
                                                               "meter.leak.rate,meter.leak.time,meter.meter_uuid,meter.meter_id,meter.last_read_time,meter.timezone,groups.continuous_flow,utility.utility_uuid",
                                                               null,
                                                               null)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                observableList.add(observable)
            }

            // Zip waits for exactly one response from every utility before running this function.
            // The responses arrive in the order the observables were added, and an error from any
            // one of them fails the whole combined stream.
            val combined = Observable.zip(observableList, { arrayOfObjects: Array<Any>? ->

                val leaks = ArrayList<Leak>()
                if (arrayOfObjects != null)
                {
                    for (anyObject in arrayOfObjects)
                    {
                        // A response that is not successful, or has no body or no hits, is skipped
                        // silently, so one failing utility only leaves its leaks out of the list.
                        val searchResponse = anyObject as Response<SearchResponse>
                        if (searchResponse.isSuccessful && searchResponse.body() != null)
                        {
                            if (searchResponse.body()?.hits != null)
                            {
                                leaks.addAll(searchResponse.body()?.hits?.getMeterLeaks()!!)
                            }
                        }
                    }
                }

                leaks as List<Leak>
            })

            // With an empty utility list, zip completes without emitting anything, so neither
            // handler runs and completion is not called.
            combined.subscribe(
                { result: List<Leak> ->
                    completion(result)
                },
                { _: Throwable ->
                    completion(null)
                })
        }

        // Same fan-out and zip as the ongoing search, but each utility's past-leak alerts are
        // fetched and only the leaks returned by ended() are kept.
        internal fun getPastLeaksRx(utilities: List<WaterUtility>, completion: (List<Leak>?) -> Unit)
        {
            val observableList = ArrayList<Observable<Response<AlertsResponse>>>()

            for (utility in utilities)
            {
                // Built on the client returned by getClientJ, which the Rx call needs, rather than
                // on getClient as in the callback version.
                val observable =
                    APIClient.getClientJ(WaterPreferences.get().currentBaseUrl)
                        .create(APIInterface::class.java)
                        .getPastLeaksRx("Bearer ${utility.accessToken}")
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                observableList.add(observable)
            }

            val combined = Observable.zip(observableList) { arrayOfObjects: Array<Any>? ->
                val leaks = ArrayList<Leak>()
                if (arrayOfObjects != null)
                {
                    for (anyObject in arrayOfObjects)
                    {
                        val leaksResponse = anyObject as Response<AlertsResponse>
                        if (leaksResponse.isSuccessful && leaksResponse.body() != null)
                        {
                            if (leaksResponse.body()?.alerts != null)
                            {
                                // Uses the form of ended() with no argument, unlike the callback
                                // version, which passes the utility UUID.
                                leaks.addAll(leaksResponse.body()?.alerts?.data?.ended()!!)
                            }
                        }
                    }
                }
                leaks as List<Leak>
            }

            combined.subscribe(
                { result: List<Leak> ->
                    completion(result)
                },
                { _: Throwable ->
                    completion(null)
                })
        }

        // Returns null only on a transport failure; a bad status, an empty body or an exception
        // while reading the alerts all give an empty list.
        private fun getPastLeaks(utility: WaterUtility, completion: (List<Leak>?) -> Unit)
        {
            APIClient.getClient(WaterPreferences.get().currentBaseUrl)
                .create(APIInterface::class.java)
                .getPastLeaks("Bearer ${utility.accessToken}")
                .enqueue(object : Callback<AlertsResponse>
                {
                    override fun onResponse(call: Call<AlertsResponse>, response: Response<AlertsResponse>)
                    {
                        try
                        {
                            if (response.isSuccessful && response.body() != null)
                            {
                                // Passes the utility UUID to ended(); a body without alerts or
                                // data gives null rather than an empty list.
                                completion.invoke(response.body()?.alerts?.data?.ended(utility.utilityUuid))
                            }
                            else
                            {
                                completion.invoke(emptyList())
                            }
                        }
                        catch (ex: Exception)
                        {
                            completion.invoke(emptyList())
                        }
                    }

                    override fun onFailure(call: Call<AlertsResponse>, t: Throwable)
                    {
                        completion.invoke(null)
                    }
                })
        }

        // Runs the same search as getOngoingLeaksRx for one utility, using a Retrofit callback: a
        // network failure gives null and a bad response gives an empty list.
        private fun getOngoingLeaks(utility:WaterUtility, completion: (List<Leak>?) -> Unit)
        {
            val meterIDs = AccountDAO.getUtilityMeters(utility.utilityUuid).getMeterIDs()

            val searchFilterArray = mutableListOf(
                SearchFilter(
                    "meter.meter_id",
                    Comparison.IS_IN.value(),
                    meterIDs),
                SearchFilter("meter.leak.rate",
                             Comparison.EXISTS.value()))

            val sortObject = mutableListOf(
                SortByItem(
                    null,
                    "desc",
                    null,
                    null,
                    null,
                    null))

            WaveSearch.getSearchRecords("Bearer ${utility.accessToken}",
                                        utility.utilityUuid,
                                        SearchIndex.SERVICES,
                                        searchFilterArray,
                                        sortObject,
                                        null,
                                        false,
                                        "meter.leak.rate,meter.leak.time,meter.meter_uuid,meter.meter_id,meter.last_read_time,meter.timezone,groups.continuous_flow,utility.utility_uuid",
                                        null,
                                        null)
                       .enqueue(object : Callback<SearchResponse>
                       {
                           override fun onResponse(call: Call<SearchResponse>, response: Response<SearchResponse>)
                           {
                               if (response.isSuccessful && response.body() != null)
                               {
                                   // A body without hits gives null here, the same value a network
                                   // failure gives.
                                   completion.invoke(response.body()?.hits?.getMeterLeaks())
                               }
                               else
                               {
                                   completion.invoke(emptyList())
                               }
                           }

                           override fun onFailure(call: Call<SearchResponse>, t: Throwable)
                           {
                               completion.invoke(null)
                           }
                       })
        }
    }
}
