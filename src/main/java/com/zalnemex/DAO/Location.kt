/*
 * Holds a service location's account keys, address parts, coordinates and meters, and derives the
 * text shown for it. The nickname getter queries the utility's nicknames in WaterPreferences on
 * every read, matching by location type and locationUUID. displayName uses that nickname's target
 * first, then locationName, then a localized location label followed by locationId. getAddress
 * joins the display address, city, state and zip into one line, while setAddress writes a separate
 * private field.
 */
package com.zalnemex.DAO

import android.text.TextUtils

import com.zalnemex.R
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env

import java.io.Serializable

class Location : Serializable {
    var accountUUID: String? = null
    var utilityUUID: String? = null
    var locationUUID: String? = null
    var locationId: String? = null
    private var address: String? = null
    var displayAddress: String? = null
    var locationName: String? = null
    var city: String? = null
    var state: String? = null
    var zipCode: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var meterUUIDs: Set<String>? = null
    var meters: List<WaveMeter>? = null
    var nickname: Nickname? = null
        get() {
            val nicknames =
                WaterPreferences.get().getNicknames(utilityUUID)
            return with(Nickname) { nicknames.forItem(TargetType.location, locationUUID) }
        }
    var isSelected = false

    private val displayId: String
        get() = Env.appContext.getString(R.string.Location) + " " + locationId

    val displayName: String?
        get() {
            if (nickname == null) {
                val nicknames =
                    WaterPreferences.get().getNicknames(utilityUUID)
                nickname = with(Nickname) { nicknames.forItem(TargetType.location, locationUUID) }
            }

            // An empty locationName counts as absent and falls through to the generated label.
            return if (nickname != null) nickname?.target
            else if (!TextUtils.isEmpty(locationName)) locationName else displayId
        }

    /**
     * Each empty part is skipped along with its separator. Display address "A", city "B", state
     * "C" and zip "D" give "A B, C D", and without a display address the result is " B, C D",
     * starting with a space.
     */
    fun getAddress(): String {
        var address = ""
        if (!TextUtils.isEmpty(displayAddress)) {
            address = displayAddress!!
        }
        if (!TextUtils.isEmpty(city)) {
            address += " $city"
        }
        if (!TextUtils.isEmpty(state)) {
            address += ", $state"
        }
        if (!TextUtils.isEmpty(zipCode)) {
            address += " " + zipCode
        }
        return address
    }

    fun setAddress(address: String?) {
        this.address = address
    }
}
