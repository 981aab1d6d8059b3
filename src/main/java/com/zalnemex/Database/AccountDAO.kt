/*
 * Builds Location and WaveMeter objects from joined SQL and works out which account, location and
 * meters are selected. Selection is stored in list_check columns. setAccountSelection rewrites
 * those flags, and the getters read them back, taking the flagged row or else the first one. The
 * private builders locations and meters append a caller's WHERE fragment to a fixed SELECT and map
 * each cursor row through the str extension.
 */
package com.zalnemex.Database

import android.database.Cursor
import com.water.lib.database.DatabaseMgr
import com.zalnemex.DAO.Account
import com.zalnemex.DAO.FlowAlertData
import com.zalnemex.DAO.Location
import com.zalnemex.DAO.SelectMeterGroup
import com.zalnemex.DAO.WaterUtility
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.preferences.WaterPreferences

class AccountDAO {

    companion object {
        /**
         * Both ranges hold 24 month offsets. This one runs from 0 to 23, because until excludes
         * 24; the demo range runs from 1 to 24 inclusive.
         */
        val BILLING_MONTH_RANGE = 0 until 24
        val DEMO_BILLING_MONTH_RANGE = 1..24

        /**
         * The text ends in "WHERE ", so the caller's condition completes it. The leaks column
         * counts only ONGOING alerts per meter. The left joins keep a meter whose location or
         * account row is missing, with those columns left null.
         */
        private const val METERS = "SELECT m.*, l.account_uuid AS account_uuid, a.accountId AS accountId, a.utility_uuid AS utility_uuid," +
                " (SELECT COUNT(*) FROM FlowAlert fa WHERE fa.meterUUID=m.meter_uuid AND fa.state='ONGOING') AS leaks" +
                " FROM Meter m LEFT JOIN Multiple_Location l ON l.location_uuid=m.location_UUID" +
                " LEFT JOIN Account a ON a.account_uuid=l.account_uuid WHERE "

        /**
         * JvmName renames the getter so that on the JVM it does not clash with the getUtilities
         * function it calls. Each read runs a fresh query.
         */
        @get:JvmName("utilitiesProperty")
        val utilities: List<WaterUtility>
            get() = getUtilities()

        @get:JvmName("accountMetersProperty")
        val accountMeters: List<WaveMeter>
            get() = getAccountMeters()

        fun getUtilities(): List<WaterUtility> = DbManagerTM.getAllUtilitiesFromDb()

        fun getUtility(utilityUUID: String?): WaterUtility? = getUtilities().firstOrNull { it.utilityUuid == utilityUUID }

        fun isUtilityExist(utilityUUID: String?): Boolean = getUtility(utilityUUID) != null

        fun getAccountData(): Account? = DbManagerTM.getAccountData().firstOrNull { it.isSelected }

        fun getAccountsToDelete(): List<Account> = DbManagerTM.getAccountData()

        fun getUtilityAccounts(utilityUUID: String?): List<Account> =
            DbManagerTM.getAccountData().filter { it.utilityUUID == utilityUUID }

        fun getServiceStartDate(): String? = DbManagerTM.getAccountServiceStartDate()

        fun getAccountServiceStarDate(meterUUID: String?): String? = DbManagerTM.string(
            "SELECT a.startDate FROM Account a JOIN Multiple_Location l ON l.account_uuid=a.account_uuid" +
                    " JOIN Meter m ON m.location_UUID=l.location_uuid WHERE m.meter_uuid=?", meterUUID
        )

        fun getLocation(locationUUID: String): Location? = locations("l.location_uuid=?", locationUUID).firstOrNull()

        fun getLocationsByAccount(accountUUID: String?): List<Location> =
            locations("l.account_uuid=? ORDER BY l.Location_name", accountUUID)

        fun getLocationByAccount(accountUUID: String?): Location? {
            val locations = getLocationsByAccount(accountUUID)
            // Falls back to the first location by name when none is flagged. The result is null
            // only when the account has no locations.
            return locations.firstOrNull { it.isSelected } ?: locations.firstOrNull()
        }

        fun getMeter(meterUUID: String): WaveMeter =
            meters("m.meter_uuid=?", meterUUID).firstOrNull() ?: WaveMeter().apply { uuid = meterUUID }

        fun getMeterByLocation(locationUUID: String?): List<WaveMeter> = meters("m.location_UUID=?", locationUUID)

        /**
         * SELECTED_ACCOUNT picks the accounts whose list_check is 1. After setCheckAndDataOrder
         * runs, only the chosen account holds 1.
         */
        fun getAccountMeters(): List<WaveMeter> = meters("l.account_uuid IN " + DbManagerTM.SELECTED_ACCOUNT)

        fun getAccountsMeters(): List<WaveMeter> = meters("1")

        fun getUtilityMeters(utilityUUID: String?): List<WaveMeter> = meters("a.utility_uuid=?", utilityUUID)

        fun getAccountMeter(): WaveMeter? {
            val meters = getAccountMeters()
            return meters.firstOrNull { it.isSelected } ?: meters.firstOrNull()
        }

        /**
         * True only when exactly one meter of the selected account is flagged. Zero or several
         * flagged meters both give false.
         */
        fun leakSurveyAvailable(): Boolean = getAccountMeters().count { it.isSelected } == 1

        /**
         * A null accountUUID falls back to the selected-account subquery. Otherwise the UUID is
         * bound as the last argument, completing the trailing "account_uuid=" of ACCOUNT_METERS.
         * The newest alerts come first.
         */
        fun getLeaksByAccount(accountUUID: String?, state: String): ArrayList<FlowAlertData> =
            if (accountUUID == null)
                DbManagerTM.alerts("fa.state=? AND fa.meterUUID IN (" + DbManagerTM.ACCOUNT_METERS + DbManagerTM.SELECTED_ACCOUNT + ") ORDER BY fa.startDate DESC", state)
            else
                DbManagerTM.alerts("fa.state=? AND fa.meterUUID IN (" + DbManagerTM.ACCOUNT_METERS + "?) ORDER BY fa.startDate DESC", state, accountUUID)

        /**
         * Produces one group per location, with accounts sorted by utility name and then display
         * name. An account with no locations adds no group. Meters and the ongoing leak count are
         * queried separately for each location.
         */
        fun getSelectMeterGroupList(utilityUUID: String? = null): ArrayList<SelectMeterGroup> {
            val groups = ArrayList<SelectMeterGroup>()
            val accounts = DbManagerTM.getAccountData().filter { utilityUUID == null || it.utilityUUID == utilityUUID }
            for (account in accounts.sortedWith(compareBy({ it.utilityName }, { it.displayName }))) {
                val locations = getLocationsByAccount(account.accountUUID)
                account.locationSize = locations.size
                for (location in locations) {
                    location.meters = getMeterByLocation(location.locationUUID)
                    groups.add(SelectMeterGroup(account, location, DbManagerTM.getLeakCount(location.locationUUID)))
                }
            }
            return groups
        }

        fun setAccountSelection(group: SelectMeterGroup) {
            val db = DatabaseMgr.sqLiteDb
            DbManagerTM.setCheckAndDataOrder(group.accountUUID)
            // The comparison evaluates to 1 for the chosen location and 0 for every other
            // location, so one statement both sets and clears the flag.
            db.execSQL("UPDATE Multiple_Location SET list_check=(location_uuid=?)", arrayOf(group.locationUUID))
            val meters = group.meters.orEmpty()
            // If no meter in the group is flagged, all of its meters are selected instead. Meters
            // without a uuid are dropped.
            val selected = meters.filter { it.isSelected }.ifEmpty { meters }.mapNotNull { it.uuid }
            // Clears the flag on every meter in the table first, so meters from a previously
            // selected group do not stay selected.
            db.execSQL("UPDATE Meter SET list_check=0")
            for (uuid in selected) db.execSQL("UPDATE Meter SET list_check=1 WHERE meter_uuid=?", arrayOf(uuid))
        }

        fun setDefaultMeterGroupSelection() {
            val groups = getSelectMeterGroupList()
            // Prefers a group that is already selected, else takes the first group; with no
            // groups, nothing changes.
            val group = groups.firstOrNull { it.isSelected } ?: groups.firstOrNull() ?: return
            setAccountSelection(group)
        }

        fun resetAccountSelection() {
            val saved = WaterPreferences.get().selectMeterGroup
            if (saved != null) setAccountSelection(saved) else setDefaultMeterGroupSelection()
        }

        private fun locations(where: String, vararg args: String?): List<Location> {
            val list = DbManagerTM.rows(
                "SELECT l.*, a.utility_uuid AS utility_uuid FROM Multiple_Location l LEFT JOIN Account a ON a.account_uuid=l.account_uuid WHERE $where",
                args
            ) { c ->
                Location().apply {
                    accountUUID = c.str("account_uuid")
                    utilityUUID = c.str("utility_uuid")
                    locationUUID = c.str("location_uuid")
                    locationId = c.str("location_id")
                    locationName = c.str("Location_name")
                    displayAddress = c.str("Display_address")
                    city = c.str("city")
                    state = c.str("state")
                    zipCode = c.str("zipCode")
                    latitude = c.str("latitude")
                    longitude = c.str("longitude")
                    // Any list_check value other than 1 counts as unselected.
                    isSelected = c.getInt(c.getColumnIndexOrThrow("list_check")) == 1
                }
            }
            for (location in list)
                // Runs one extra query per location to collect its meter UUIDs into a set.
                location.meterUUIDs = DbManagerTM.strings("SELECT meter_uuid FROM Meter WHERE location_UUID=?", location.locationUUID).toSet()
            return list
        }

        private fun meters(where: String, vararg args: String?): List<WaveMeter> {
            return DbManagerTM.rows("$METERS$where ORDER BY m.meter_id", args) { c ->
                WaveMeter().apply {
                    id = c.str("meter_id")
                    uuid = c.str("meter_uuid")
                    serviceId = c.str("serviceId")
                    accountId = c.str("accountId")
                    accountUUID = c.str("account_uuid")
                    locationUUID = c.str("location_UUID")
                    utilityUUID = c.str("utility_uuid")
                    // Takes the smaller of resolution and lowResolution after dropping nulls and
                    // unparseable text. For example, "0.1" and "0.01" give 0.01, and if neither
                    // parses the result is null.
                    minResolution = listOfNotNull(c.str("resolution"), c.str("lowResolution"))
                        .mapNotNull { it.toDoubleOrNull() }.minOrNull()
                    timeZone = c.str("time_zone")
                    noOfLeaks = c.getInt(c.getColumnIndexOrThrow("leaks"))
                    latitude = c.str("latitude")
                    longitude = c.str("longitude")
                    // A missing or non-numeric interval becomes 0.0.
                    readInterval = c.str("min_read_interval")?.toDoubleOrNull() ?: 0.0
                    isSelected = c.getInt(c.getColumnIndexOrThrow("list_check")) == 1
                }
            }
        }

        /**
         * DbManagerTM.str throws when the result set lacks the column.
         */
        private fun Cursor.str(column: String): String? = DbManagerTM.str(this, column)
    }
}
