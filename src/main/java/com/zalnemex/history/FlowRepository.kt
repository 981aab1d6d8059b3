/*
 * Loads flow readings for a list of meters over a period that starts at a date string, and wraps
 * them in a FlowValue tagged with that string. Each method first looks in an in-memory map. On a
 * miss, it calls FlowManager.getResidentialFlow with a computed interval and aggregation, and only
 * then reads Readings from ReadingDAO using the meters' UUIDs. Any exception on that path,
 * including an unparseable date, makes the method return null. Every method reads the same map
 * under the bare start date, whatever granularity it serves.
 */
package com.zalnemex.history

import com.zalnemex.DAO.FlowAggregation
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Utility.DateIntervalEx
import org.joda.time.LocalDate

class FlowRepository {
    /**
     * Start-date string to result; a hit returns before any date parsing, FlowManager call or DAO
     * read.
     */
    private val cache = mutableMapOf<String, FlowValue>()

    /**
     * Requests YEAR aggregation over the single day at startDate, then returns
     * ReadingDAO.getAllYearsData for it.
     */
    suspend fun getAllFlowData(meters: List<WaveMeter>, startDate: String): FlowValue? {
        val flowValue = cache[startDate]
        if (flowValue != null) return flowValue

        return try {
            // Closes the interval at the last second of the same day: "2023-05-10" gives
            // 2023-05-10 00:00:00 to 23:59:59.
            val endDate = LocalDate.parse(startDate).toDateTimeAtStartOfDay().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).toDate()
            FlowManager.getResidentialFlow(
                meters,
                DateIntervalEx.init(LocalDate.parse(startDate).toDateTimeAtStartOfDay().toDate(), endDate),
                FlowAggregation.YEAR.value()
            )
            // with(WaveMeter) brings getMeterUUIDs into scope for the meter list.
            FlowValue(startDate,
                ReadingDAO.getAllYearsData(startDate, with(WaveMeter) { meters.getMeterUUIDs(true) })
            )

        } catch (e: Exception){
            // Parse, FlowManager and DAO failures all end here.
            null
        }
    }

    /**
     * Fetches flow aggregated by month and returns the yearly readings
     */
    suspend fun getYearlyFlowData(meters: List<WaveMeter>, startDate: String): FlowValue? {
        val flowValue = cache[startDate]
        if (flowValue != null) return flowValue

        return try {
            val endDate = LocalDate.parse(startDate).toDateTimeAtStartOfDay().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).toDate()
            // The interval spans one day even though MONTH aggregation is requested.
            FlowManager.getResidentialFlow(
                meters,
                DateIntervalEx.init(LocalDate.parse(startDate).toDateTimeAtStartOfDay().toDate(), endDate),
                FlowAggregation.MONTH.value()
            )
            FlowValue(startDate,
                ReadingDAO.getYearlyData(startDate, with(WaveMeter) { meters.getMeterUUIDs(true) })
            )
        } catch (e: Exception){
            null
        }
    }

    /**
     * DAY aggregation over the single start day, then ReadingDAO.getMonthlyData.
     */
    suspend fun getMonthlyFlowData(meters: List<WaveMeter>, startDate: String): FlowValue? {
        val flowValue = cache[startDate]
        if (flowValue != null) return flowValue

        return try {
            val endDate = LocalDate.parse(startDate).toDateTimeAtStartOfDay().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).toDate()
            FlowManager.getResidentialFlow(
                meters,
                DateIntervalEx.init(LocalDate.parse(startDate).toDateTimeAtStartOfDay().toDate(), endDate),
                FlowAggregation.DAY.value()
            )
            FlowValue(startDate,
                ReadingDAO.getMonthlyData(startDate, with(WaveMeter) { meters.getMeterUUIDs(true) })
            )
        } catch (e: Exception){
            null
        }
    }

    suspend fun getWeeklyFlowData(meters: List<WaveMeter>, startDate: String): FlowValue? {
        val flowValue = cache[startDate]
        if (flowValue != null) return flowValue

        return try {
            // plusDays(6) makes a seven-day window: "2023-05-10" runs to 2023-05-16 23:59:59.
            val endDate = LocalDate.parse(startDate).plusDays(6).toDateTimeAtStartOfDay().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).toDate()
            FlowManager.getResidentialFlow(
                meters,
                DateIntervalEx.init(LocalDate.parse(startDate).toDateTimeAtStartOfDay().toDate(), endDate),
                FlowAggregation.DAY.value()
            )

            FlowValue(startDate,
                ReadingDAO.getWeeklyData(startDate, with(WaveMeter) { meters.getMeterUUIDs(true) })
            )
        } catch (e: Exception){
            null
        }
    }

    /**
     * The caller's aggregation string goes unchanged to both FlowManager and
     * ReadingDAO.getDailyData.
     */
    suspend fun getDailyFlowData(meters: List<WaveMeter>, startDate: String,
                                 aggregation: String): FlowValue? {
        val flowValue = cache[startDate]
        if (flowValue != null) return flowValue

        return try {
            val endDate = LocalDate.parse(startDate).toDateTimeAtStartOfDay().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).toDate()
            FlowManager.getResidentialFlow(
                meters,
                DateIntervalEx.init(LocalDate.parse(startDate).toDateTimeAtStartOfDay().toDate(), endDate),
                aggregation
            )
            FlowValue(startDate,
                ReadingDAO.getDailyData(startDate, aggregation, with(WaveMeter) { meters.getMeterUUIDs(true) })
            )
        } catch (e: Exception){
            null
        }
    }

    /**
     * Enum-driven variant: the interval comes from DateIntervalEx.consumptionInterval and the
     * fetch granularity from the mapping below.
     */
    suspend fun getResidentialFlow(meters: List<WaveMeter>, startDate: String, aggregation: FlowAggregation): FlowValue? {
        val flowValue = cache[startDate]
        if (flowValue != null) return flowValue

        return try {
            val dateInterval = DateIntervalEx.consumptionInterval(startDate, aggregation)
            // Week and month are fetched per day, year per month
            FlowManager.getResidentialFlow(
                meters,
                dateInterval,
                if (aggregation.equals(FlowAggregation.WEEK) || aggregation.equals(FlowAggregation.MONTH))
                    FlowAggregation.DAY.value()
                    else if (aggregation.equals(FlowAggregation.YEAR))
                        FlowAggregation.MONTH.value() else aggregation.value()
            )

            // The UUIDs are computed once and shared by whichever DAO branch runs.
            val meterUUIDs = with(WaveMeter) { meters.getMeterUUIDs(true) }
            val list = mutableListOf<Reading>()
            // At most one branch matches. An aggregation other than WEEK, MONTH or YEAR leaves the
            // list empty, yet the method still returns a FlowValue.
            if (aggregation.equals(FlowAggregation.WEEK)) {
                list.addAll(ReadingDAO.getWeeklyData(startDate, meterUUIDs))
            }
            if (aggregation.equals(FlowAggregation.MONTH)) {
                list.addAll(ReadingDAO.getMonthlyData(startDate, meterUUIDs))
            }
            if (aggregation.equals(FlowAggregation.YEAR)) {
                list.addAll(ReadingDAO.getYearlyData(startDate, meterUUIDs))
            }

            FlowValue(startDate, list)
        } catch (e: Exception){
            // Returns null rather than a partly filled list.
            null
        }
    }

}
