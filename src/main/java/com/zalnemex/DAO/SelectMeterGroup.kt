/*
 * Combines one account and one of its locations into an expandable list group whose children are
 * the location's meters. The init block copies their values, builds a combined uuid and works out
 * selection; companion extensions search, count and select among lists of groups by that uuid and
 * isSelected.
 */
package com.zalnemex.DAO

import com.zalnemex.widgets.ExpRVAdapter

class SelectMeterGroup(account: Account, location: Location, noOfLeaks: Int) :
    ExpRVAdapter.ExpandableGroup<WaveMeter>() {
    var utilityUUID: String? = null
    var utilityName: String? = null

    var accountName: String? = null
    var accountUUID: String? = null

    var locationUUID: String? = null
    var locationName: String? = null
    var locationAddress: String? = null
    /**
     * Kept by reference so locationSummary reads the location's current values.
     */
    var location: Location? = null

    var meters: List<WaveMeter>? = null
    var uuid: String? = null
    var isSelected = false
    var searchedText: String? = null
    var noOfLeaks = 0
    get() {
        return field
    }

    // Built from the location's name, its address when not already part of the name,
    // and the meter name when the location has exactly one meter
    var locationSummary: String? = ""
        get() {
            // Recomputed on every read, so the initial "" is never returned. Example: name "Home",
            // address "1 Main St" and one meter "Kitchen" give "Home\n1 Main St\nKitchen".
            var summary = location?.displayName
            val address = location?.displayAddress
            if (address != null && summary?.contains(address) == false) {
                summary = "$summary\n${location?.displayAddress}"
            }
            if (location?.meters?.size == 1) {
                summary = "$summary\n${location?.meters!!.first().displayName}"
            }
            return summary
        }
    /**
     * With zero or one meter the list is empty, so the group does not expand and a lone meter
     * shows in locationSummary instead; throws if meters is null.
     */
    override fun getExpandingItems(): MutableList<WaveMeter> {
        val waveMeters: MutableList<WaveMeter> = ArrayList()
        if (meters!!.size > 1) {
            for (meter in meters!!) {
                waveMeters.add(meter)
            }
        }
        return waveMeters
    }

    companion object {
        /**
         * The last matching index wins and no match gives 0, the same as a match at the first
         * position. Example: uuids A-1, B-2, A-1 with id A-1 give 2.
         */
        fun List<SelectMeterGroup>.getItemPositionById(id: String?): Int {
            var position = 0
            for ((index, meterGroup: SelectMeterGroup) in this.withIndex()) {
                if (meterGroup.uuid?.equals(id) == true) {
                    position = index
                }
            }
            return position
        }

        /**
         * The last selected index wins; 0 when nothing is selected.
         */
        fun List<SelectMeterGroup>.getSelectedItemPosition(): Int {
            var position = 0
            for ((index, meterGroup: SelectMeterGroup) in this.withIndex()) {
                if (meterGroup.isSelected) {
                    position = index
                }
            }
            return position
        }

        /**
         * Returns the first selected group, unlike getSelectedItemPosition.
         */
        fun List<SelectMeterGroup>.getSelectedItem(): SelectMeterGroup? {
            for (meterGroup: SelectMeterGroup in this) {
                if (meterGroup.isSelected) {
                    return meterGroup
                }
            }
            return null
        }

        fun SelectMeterGroup.isMeterSelected(): Boolean {
            var meterSelected = false
            if (this.isSelected) {
                // False whenever the group is unselected or meters is null; otherwise depends on
                // WaveMeter's getSelectedMeter.
                meterSelected = this.meters?.let { with(WaveMeter) { it.getSelectedMeter() } } != null
            }
            return meterSelected
        }

        fun List<SelectMeterGroup>.unSelectAll() {
            for (meterGroup: SelectMeterGroup in this) {
                meterGroup.isSelected = false
            }
        }

        fun List<SelectMeterGroup>.getSelectedAccountCount(): Int {
            var selectedCount = 0
            for (meterGroup: SelectMeterGroup in this) {
                if (meterGroup.isSelected) {
                    selectedCount += 1
                }
            }
            return selectedCount
        }

        /**
         * Returns the first group whose utilityUUID equals tenantId; a null utilityUUID never
         * matches.
         */
        fun List<SelectMeterGroup>.getMeterGroup(tenantId: String): SelectMeterGroup? {
            for (meterGroup: SelectMeterGroup in this) {
                if (meterGroup.utilityUUID.equals(tenantId)) {
                    return meterGroup
                }
            }
            return null
        }

        /**
         * A null or empty query yields an empty list, not the whole list; otherwise keeps groups
         * whose accountName or locationSummary contains it, ignoring case.
         */
        fun List<SelectMeterGroup>.searchResult(query: String?): List<SelectMeterGroup> {
            val searchList = ArrayList<SelectMeterGroup>()
            if (query.isNullOrEmpty()) {
                return emptyList()
            } else {
                val selectedGroupList = this
                selectedGroupList.forEach {
                    if (it.accountName?.contains(query, ignoreCase = true) == true ||
                        it.locationSummary?.contains(query, ignoreCase = true) == true ||
                        it.accountName?.contains(
                            query,
                            ignoreCase = true
                        ) == true
                    ) {
                        searchList.add(it)
                    }
                }
            }
            return searchList
        }
    }

    /**
     * With a single location the account's flag decides selection; with several, the account and
     * this location must both be selected.
     */
    init {
        utilityName = account.utilityName
        utilityUUID = account.utilityUUID
        accountUUID = account.accountUUID
        accountName = account.displayName
        locationUUID = location.locationUUID
        locationName = location.displayName
        locationAddress = location.displayAddress
        this.location = location
        meters = location.meters
        this.noOfLeaks = noOfLeaks
        isSelected = account.isSelected
        if (account.locationSize > 1) {
            isSelected = account.isSelected && location.isSelected
        }
        // Used by getItemPositionById; account A1 and location L7 give "A1-L7", and a null part
        // becomes "null".
        uuid = String() + account.accountUUID + "-" + location.locationUUID
    }
}
