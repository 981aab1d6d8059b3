/*
 * Serializable meter record whose derived properties turn readInterval and minResolution into an
 * aggregation level, a graph tab count and flow alert thresholds. Nicknames are read from
 * WaterPreferences, keyed by utilityUUID, and fall back to a displayId that hides the real id for
 * demo users. The companion's list extensions share the mutable isSelected flag: the setters mark
 * meters, and the other extensions count, filter or collect them. The alert getters chain, so
 * sensitive falls back to normal and large scales normal.
 */
package com.zalnemex.DAO

import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env
import java.io.Serializable

class WaveMeter : Serializable {

    var id: String? = null
    var uuid: String? = null
    var serviceId: String? = null
    var accountId: String? = null
    var accountUUID: String? = null
    var locationUUID: String? = null
    var utilityUUID: String? = null
    var minResolution: Double? = null
    var timeZone: String? = null
    var noOfLeaks: Int = 0
    var value: String? = null
    var longitude: String? = null
    var latitude: String? = null
    var readInterval: Double = 0.toDouble()
    /**
     * Falls back to 0.1 when minResolution is null; otherwise converts it through
     * Util.convertToGallons with the "Gallons" unit.
     */
    val minResolutionGallons: Double
        get() = if (minResolution != null)
            Util.convertToGallons("Gallons", minResolution!!)
        else
            0.1

    /**
     * The getter ignores any stored value and looks the nickname up in preferences by this meter's
     * uuid on every read.
     */
    var nickname: Nickname? = null
        get() {
            val nicknames = WaterPreferences.get().getNicknames(utilityUUID)
            return with(Nickname) { nicknames.forItem(TargetType.meter, uuid) }
        }

    var isSelected: Boolean = false

    /**
     * Needs a positive interval no larger than 3600, so 900 qualifies while 0 or 7200 do not.
     */
    val hourlyReadsAvailable: Boolean
        get() = readInterval > 0 && readInterval <= 3600

    val minAggregation: FlowAggregation
        get() = if (hourlyReadsAvailable) FlowAggregation.HOUR else FlowAggregation.DAY

    val continuousFlowExpected: Boolean
        get() = minResolution != null

    /**
     * Get an ID that is safe to display to the user. Demo accounts show
     * a fake meter ID rather than the actual ID.
     *
     * @return Meter ID suitable for displaying to the user.
     */
    val displayId: String
        get() = if (WaterPreferences.get().isDemoUser()) {
            // Demo users always see the same placeholder number, so no real id is shown.
            Env.appContext.getString(R.string.meter) + " 1234567890"
        } else {
            Env.appContext.getString(R.string.meter) + " " + id
        }

    /**
     * Get a string that is suitable for displaying to the user in a user-friendly way.
     */
    val displayName: String?
        get() {
            // The assignment goes through the setter, but later reads still use the preference
            // lookup in the getter.
            if (nickname == null) {
                val nicknames = WaterPreferences.get().getNicknames(utilityUUID)
                nickname = with(Nickname) { nicknames.forItem(TargetType.meter, uuid) }
            }
            // Without a nickname, this returns displayId, so the result is non-null in practice.
            return if (nickname != null) nickname?.target else displayId
        }

    companion object {

        fun List<WaveMeter>.setAllSelected() {
            for (meter in this) {
                meter.isSelected = (true)
            }
        }


        fun List<WaveMeter>.getSelectedCount(): Int {
            return count { it.isSelected }
        }

        fun List<WaveMeter>.getSelectedMeter(): WaveMeter? {
            return firstOrNull { it.isSelected }
        }


        /**
         * Every meter with an equal uuid is updated, duplicates included, and a null uuid never
         * matches.
         */
        fun List<WaveMeter>.setSelected(uuid: String, isSelected: Boolean) {
            for (meter in this) {
                if (meter.uuid.equals(uuid)) {
                    meter.isSelected = (isSelected)
                }
            }
        }


        fun List<WaveMeter>.getSelected(): List<WaveMeter> {
            return filter { it.isSelected }
        }

        /**
         * The default false returns all uuids, and true keeps only selected meters; every
         * collected uuid must be non-null.
         */
        fun List<WaveMeter>.getMeterUUIDs(isSelected: Boolean=false): ArrayList<String> {
            val meterUUIDS = ArrayList<String>()
            if (isSelected) {
                for (meter in this) {
                    if (meter.isSelected) {
                        meterUUIDS.add(meter.uuid!!)
                    }
                }
            } else {
                for (meter in this) {
                    meterUUIDS.add(meter.uuid!!)
                }
            }
            return meterUUIDS
        }

        fun List<WaveMeter>.getMeterIDs(): List<String> {
            return map {
                it.id!!
            }
        }


        fun List<WaveMeter>.hourlyReadsAvailable(): Boolean {
            return any {
                it.hourlyReadsAvailable
            }
        }


        /**
         * Returns null for an empty list.
         */
        fun List<WaveMeter>.minimumReadInterval(): Double? {
            return map {
                it.readInterval
            }.minOrNull()
        }


        /**
         * With a minimum of 900 this returns 6 and with 3600 it returns 5; 7200 or an empty list
         * gives 4, and a zero interval counts as 6.
         */
        fun List<WaveMeter>.supportedDisplayGraphTabs(): Int {
            val minReadInterval = minimumReadInterval()
            if (minReadInterval != null) {
                if (minReadInterval <= 15 * 60) {
                    return 6
                } else if (minReadInterval <= 60 * 60) {
                    return 5
                }
            }
            return 4
        }

        /**
         * Gets an appropriate flow rate threshold for detecting usage given the
         * current WaveMeter's capabilities.
         */
        fun WaveMeter.getMinAlertGallonsPerHour(): Double? {
            // Prefers the sensitive threshold. With minResolution 0.5 that value is used, while
            // with 2.0 or null it falls to the normal threshold.
            val minAlertGallons: Double?
            val minAlertGallonsPerHourSensitive = getAlertGallonsPerHourSensitive()
            if (minAlertGallonsPerHourSensitive != null) {
                minAlertGallons = minAlertGallonsPerHourSensitive.toDouble()
            } else {
                minAlertGallons = getAlertGallonsPerHourNormal()
            }
            return minAlertGallons
        }

        /**
         * Gets an appropriate flow rate threshold for detecting usage given the
         * current WaveMeter's capabilities.
         */
        fun WaveMeter.getAlertGallonsPerHourSensitive(): Double? {
            // Null when minResolution is missing or at least 1.0, so only sub-unit resolutions get
            // a sensitive threshold.
            val minResolution = minResolution ?: return null
            return if (minResolution < 1.0) {
                minResolutionGallons.toDouble()
            } else {
                null
            }
        }

        /**
         * Gets an appropriate flow rate threshold for detectng usage given the
         * current WaveMeter's capabilities.
         */
        fun WaveMeter.getAlertGallonsPerHourNormal(): Double {
            // Never below 1.0; the 0.1 fallback for a null resolution still yields 1.0.
            return Math.max(minResolutionGallons, 1.0)
        }

        fun WaveMeter.getAlertGallonsPerHourLarge(): Double {
            /**
             * The basic normal amount
             */
            val alertGallons = getAlertGallonsPerHourNormal()
            // Ten times the normal threshold, so a normal value of 1.0 gives 10.0.
            return alertGallons * 10
        }
    }

}
