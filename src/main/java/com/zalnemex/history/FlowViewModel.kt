/*
 * Holds consumption-flow history for a set of meters and exposes it to observers as LiveData. Each
 * residential fetch launches a coroutine in viewModelScope, asks FlowRepository for one period
 * starting at a date, and merges a non-null result into a copy of that period's map, so earlier
 * dates stay beside the new one. The calendar grid and calendar list each keep their own month
 * cache and loaded-month set, fetch one month at a time, then rebuild the whole visible list from
 * allMonthKeys, filling months without data with empty placeholders. Reset methods clear a map
 * with setValue, so they must be called on the main thread.
 */
package com.zalnemex.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnemex.DAO.FlowAggregation
import com.zalnemex.DAO.WaveMeter
import java.time.LocalDate
import kotlinx.coroutines.launch

class FlowViewModel : ViewModel() {

    /**
     * Compared with startDate at the top of the matching fetch method.
     */
    private var lastAllYearLoaded: String? = null
    private var lastYearLoaded: String? = null
    private var lastMonthLoaded: String? = null
    private var lastWeekLoaded: String? = null
    private var lastDayLoaded: String? = null
    private var lastFlowDataLoaded: String? = null


    /**
     * Each map goes from a start-date string to the FlowValue for that period; only this class
     * writes the mutable holder, and the public getter exposes it read-only.
     */
    private val _allYearFlowDataMap = MutableLiveData<Map<String, FlowValue>>()
    val allYearFlowDataMap: LiveData<Map<String, FlowValue>> get() = _allYearFlowDataMap

    private val _yearlyFlowDataMap = MutableLiveData<Map<String, FlowValue>>()
    val yearlyFlowDataMap: LiveData<Map<String, FlowValue>> get() = _yearlyFlowDataMap

    private val _monthlyFlowDataMap = MutableLiveData<Map<String, FlowValue>>()
    val monthlyFlowDataMap: LiveData<Map<String, FlowValue>> get() = _monthlyFlowDataMap

    private val _weeklyFlowDataMap = MutableLiveData<Map<String, FlowValue>>()
    val weeklyFlowDataMap: LiveData<Map<String, FlowValue>> get() = _weeklyFlowDataMap

    private val _dailyFlowDataMap = MutableLiveData<Map<String, FlowValue>>()
    val dailyFlowDataMap: LiveData<Map<String, FlowValue>> get() = _dailyFlowDataMap

    private val _flowDataMap = MutableLiveData<Map<String, FlowValue>>()
    val flowDataMap: LiveData<Map<String, FlowValue>> get() = _flowDataMap

    /**
     * One repository per ViewModel instance; every fetch in this class goes through it.
     */
    private val repository = FlowRepository()

// -------------------------- RESIDENTIAL --------------------------


    /**
     * Fetch all-years consumption flow and update [_allYearFlowDataMap].
     * Stores/overrides data keyed by [startDate].
     */
    fun fetchAllConsumptionFlow(
        meters: List<WaveMeter>,
        startDate: String
    ) {
        if (startDate == lastAllYearLoaded) return
        lastAllYearLoaded == startDate

        viewModelScope.launch {
            val flow = repository.getAllFlowData(meters, startDate)
            // A null result from the repository leaves the map untouched and posts nothing.
            flow?.let {
                // Copying the current map before adding gives observers a new Map instance, and a
                // repeated startDate replaces its old entry.
                val updatedMap =
                    _allYearFlowDataMap.value.orEmpty().toMutableMap().apply { this[startDate] = it }
                // postValue delivers the update on the main thread even though the coroutine may
                // not be running there.
                _allYearFlowDataMap.postValue(updatedMap)
            }
        }
    }

    /**
     * Fetch yearly consumption flow and update [_yearlyFlowDataMap].
     * Stores/overrides data keyed by [startDate].
     */
    fun fetchYearlyConsumptionFlow(
        meters: List<WaveMeter>,
        startDate: String
    ) {
        if (startDate == lastYearLoaded) return
        lastYearLoaded == startDate

        viewModelScope.launch {
            val flow = repository.getYearlyFlowData(meters, startDate)
            flow?.let {
                val updatedMap =
                    _yearlyFlowDataMap.value.orEmpty().toMutableMap().apply { this[startDate] = it }
                _yearlyFlowDataMap.postValue(updatedMap)
            }
        }
    }

    /**
     * Fetch monthly consumption flow and update [_monthlyFlowDataMap].
     * Stores/overrides data keyed by [startDate].
     */
    fun fetchMonthlyConsumptionFlow(
        meters: List<WaveMeter>,
        startDate: String
    ) {
        if (startDate == lastMonthLoaded) return
        lastMonthLoaded == startDate

        viewModelScope.launch {
            val flow = repository.getMonthlyFlowData(meters, startDate)
            flow?.let {
                val updatedMap =
                    _monthlyFlowDataMap.value.orEmpty().toMutableMap().apply { this[startDate] = it }
                _monthlyFlowDataMap.postValue(updatedMap)
            }
        }
    }

    /**
     * Fetch weekly consumption flow and update [_weeklyFlowDataMap].
     * Stores/overrides data keyed by [startDate].
     */
    fun fetchWeeklyConsumptionFlow(
        meters: List<WaveMeter>,
        startDate: String
    ) {
        if (startDate == lastWeekLoaded) return
        lastWeekLoaded == startDate

        viewModelScope.launch {
            val flow = repository.getWeeklyFlowData(meters, startDate)
            flow?.let {
                val updatedMap =
                    _weeklyFlowDataMap.value.orEmpty().toMutableMap().apply { this[startDate] = it }
                _weeklyFlowDataMap.postValue(updatedMap)
            }
        }
    }

    fun resetDailyConsumptionFlow() {
        // setValue notifies observers at once with an empty map, dropping every cached day, and
        // must be called on the main thread.
        _dailyFlowDataMap.value = mapOf()
    }

    /**
     * Fetch daily consumption flow and update [_dailyFlowDataMap].
     * Stores/overrides data keyed by [startDate].
     */
    fun fetchDailyConsumptionFlow(
        meters: List<WaveMeter>,
        startDate: String,
        aggregation: FlowAggregation,
    ) {
        if (startDate == lastDayLoaded) return
        lastDayLoaded == startDate

        viewModelScope.launch {
            // The daily endpoint takes the aggregation as its string value, whereas
            // fetchConsumptionFlow passes the FlowAggregation itself.
            val stringAgg = aggregation.value()
            val flow = repository.getDailyFlowData(meters, startDate, stringAgg)

            flow?.let {
                val updatedMap =
                    _dailyFlowDataMap.value.orEmpty().toMutableMap().apply { this[startDate] = it }
                _dailyFlowDataMap.postValue(updatedMap)
            }
        }
    }

    fun resetConsumptionFlow() {
        // Clears every cached custom-aggregation entry; like the daily reset it uses setValue, so
        // it must be called on the main thread.
        _flowDataMap.value = mapOf()
    }

    /**
     * Fetch custom-aggregation consumption flow and update [_flowDataMap].
     * Stores/overrides data keyed by [startDate].
     */
    fun fetchConsumptionFlow(
        meters: List<WaveMeter>,
        startDate: String,
        aggregation: FlowAggregation
    ) {
        if (startDate == lastFlowDataLoaded) return

        lastFlowDataLoaded == startDate

        viewModelScope.launch {
            val flow = repository.getResidentialFlow(meters, startDate, aggregation)
            flow?.let {
                val updatedMap =
                    _flowDataMap.value.orEmpty().toMutableMap().apply { this[startDate] = it }
                _flowDataMap.postValue(updatedMap)
            }
        }
    }

    // -------------------------- Calendar --------------------------

    fun getEmptyCalendarList(monthKeys: List<String>): List<FlowValue> {
        // Builds one data-free placeholder per key in the same order, e.g. two keys give two
        // FlowValues with empty lists.
        return monthKeys.map { FlowValue(it, emptyList()) }
    }

    // -------------------------- Calendar Grid --------------------------
    private val _calendarGridData = MutableLiveData<List<Any>>()
    /**
     * Items are either String year headers or FlowValue months, in the order built by
     * updateCalendarGridData.
     */
    val calendarGridData: LiveData<List<Any>> = _calendarGridData
    /**
     * Cache of fetched months keyed by monthKey; it outlives each call, so every rebuild reuses
     * earlier results.
     */
    private val allCalendarGridData = mutableMapOf<String, FlowValue>()
    /**
     * A month is marked before its coroutine starts, so a second call for the same month while the
     * first is running returns at once.
     */
    private val loadedCalendarGridMonths = mutableSetOf<String>()
    /**
     * Set true when a fetch starts and false when a fetch finishes, whichever month that fetch was
     * for.
     */
    var isCalendarGridDataLoading: Boolean = false

    fun fetchCalendarGridData(
        monthKey: String,
        meters: List<WaveMeter>,
        allMonthKeys: List<String>
    ) {
        if (loadedCalendarGridMonths.contains(monthKey)) return
        loadedCalendarGridMonths.add(monthKey)
        isCalendarGridDataLoading = true
        viewModelScope.launch {
            var flow: FlowValue? = null
            try {
                flow = repository.getMonthlyFlowData(meters, monthKey)
            } catch (e: Exception) {
                // Unmarking the month on failure lets a later call request it again, and the grid
                // is still rebuilt so months already loaded stay visible.
                loadedCalendarGridMonths.remove(monthKey)
                isCalendarGridDataLoading = false
                return@launch updateCalendarGridData(allMonthKeys = allMonthKeys)
            }
            try {
                // A non-null result is cached; a null result unmarks the month so it can be
                // requested again.
                flow?.let {
                    allCalendarGridData[monthKey] = it
                    loadedCalendarGridMonths.add(monthKey)
                } ?: loadedCalendarGridMonths.remove(monthKey)
            } catch (e: Exception) {
            }
            isCalendarGridDataLoading = false

            // The grid is rebuilt from every key in allMonthKeys, not only the month just fetched.
            updateCalendarGridData(
                allMonthKeys = allMonthKeys
            )
        }
    }

    fun updateCalendarGridData(overwrite: List<FlowValue>? = null, allMonthKeys: List<String>) {
        // When overwrite is given it is used as is and the cache is ignored; otherwise each cached
        // month is copied with its id set to the key, and missing months become empty
        // placeholders.
        val items =
            overwrite ?: allMonthKeys.map { monthKey ->
                allCalendarGridData[monthKey]?.copy(id = monthKey) ?: FlowValue(monthKey, emptyList())
            }

        // LocalDate.parse needs ISO yyyy-MM-dd ids, so any other id format throws; groupBy keeps
        // years in the order they first appear.
        val grouped = items.groupBy { LocalDate.parse(it.id).year.toString() }

        val finalList = mutableListOf<Any>()
        // Keys 2023-12-01, 2024-01-01 and 2024-02-01 give ["2023", Dec, "2024", Jan, Feb], one
        // header before each year's months.
        for ((year, monthForecasts) in grouped) {
            finalList.add(year)
            finalList.addAll(monthForecasts)
        }

        _calendarGridData.postValue(finalList)
    }

    // -------------------------- Calendar List --------------------------
    private val _calendarListData = MutableLiveData<List<FlowValue>>()
    /**
     * Holds a flat list of months with no year headers, unlike the grid.
     */
    val calendarListData: LiveData<List<FlowValue>> = _calendarListData
    /**
     * Separate from the grid cache, so the same month can be fetched once for each view.
     */
    private val allCalendarListData = mutableMapOf<String, FlowValue>()
    private val loadedCalendarListMonths = mutableSetOf<String>()
    var isCalendarListDataLoading: Boolean = false

    fun fetchCalendarListData(
        monthKey: String,
        meters: List<WaveMeter>,
        allMonthKeys: List<String>,
    ) {
        // Same in-flight guard as the grid: the month is marked before the coroutine starts.
        if (loadedCalendarListMonths.contains(monthKey)) return
        loadedCalendarListMonths.add(monthKey)
        isCalendarListDataLoading = true
        viewModelScope.launch {
            var flow: FlowValue? = null
            try {
                flow = repository.getMonthlyFlowData(meters, monthKey)
            } catch (e: Exception) {
                // Unmarking the month on failure lets a later call request it again, and the list
                // is still rebuilt from what is cached.
                loadedCalendarListMonths.remove(monthKey)
                isCalendarListDataLoading = false
                return@launch updateCalendarListData(allMonthKeys = allMonthKeys)
            }
            try {
                // A non-null result is cached; a null result unmarks the month so it can be
                // requested again.
                flow?.let {
                    allCalendarListData[monthKey] = it
                    loadedCalendarListMonths.add(monthKey)
                } ?: loadedCalendarListMonths.remove(monthKey)
            } catch (e: Exception) {
            }
            isCalendarListDataLoading = false

            updateCalendarListData(
                allMonthKeys = allMonthKeys
            )
        }
    }


    fun updateCalendarListData(overwrite: List<FlowValue>? = null, allMonthKeys: List<String>) {
        // Same build as the grid without grouping, so ids are never parsed and any key format
        // works.
        val forecasts = overwrite ?: allMonthKeys.map { monthKey ->
            allCalendarListData[monthKey]?.copy(id = monthKey) ?: FlowValue(monthKey, emptyList())
        }

        _calendarListData.postValue(forecasts)
    }

}
