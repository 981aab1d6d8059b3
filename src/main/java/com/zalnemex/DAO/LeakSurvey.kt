/*
 * Builds a leak survey entry from a leak and its meter. It copies the leak's rate, volume and
 * limit, builds a prefilled survey link, and makes a localized title from the leak's duration and
 * its volume in the user's chosen unit. It then loads any stored reminder, keyed by meter UUID
 * joined to the leak start date. updateReminder and completed change that reminder and save it
 * through LeakSurveyDAO, while isCompleted and formattedCompletedDate read its completion date.
 */
package com.zalnemex.DAO

import android.net.Uri
import androidx.core.net.toUri

import com.zalnemex.BuildConfig
import com.zalnemex.Database.AccountDAO
import com.zalnemex.Database.DbManagerTM
import com.zalnemex.Database.LeakSurveyDAO
import com.zalnemex.R
import com.zalnemex.Utility.Constants
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.survey.LeakSurveyReminder
import com.water.lib.init.Env

import java.io.Serializable
import java.util.concurrent.TimeUnit

import org.joda.time.format.DateTimeFormat

class LeakSurvey(leak: Leak, meter: WaveMeter) : Serializable {
    var title: String? = null
    var meterUUID: String? = null
    var rate: Double? = null
    var volumeGallons: Double? = null
    var alertLimit: Double? = null
    var utilityUUID: String? = null
    var url: String? = null
    var reminder: LeakSurveyReminder? = null
    var leakUUID: String? = null

    init {
        this.meterUUID = leak.meterUUID
        this.rate = leak.latestRate
        this.volumeGallons = leak.volume
        // alertLimit must be set before url() runs below, because the link's limit field reads
        // this property.
        this.alertLimit = leak.maxFlow
        this.utilityUUID = meter.utilityUUID
        this.url = "${url(leak, meter)}"
        this.reminder = reminder
        val duration = leak.getDateIntervalFormatted()
        val volume = Util.convertFromGallons(
            WaterPreferences.get().checkRbVolume,
            leak.volume
        )
        // Both values are forced non-null, so a null duration or a failed volume conversion throws
        // during construction.
        title(duration!!, volume!!)
        // The key is a plain concatenation, so meterUUID "m1" and startDate "s1" give "m1s1". It
        // must be set before the lookup below, which uses it.
        leakUUID = leak.meterUUID + leak.startDate
        reminder = LeakSurveyDAO.getSurveyReminder(leakUUID!!)
    }

    private fun baseUrl(): Uri {
        // Only the "uat" and "stage" flavors get their own survey link; every other flavor falls
        // to the last branch.
        return when (BuildConfig.FLAVOR) {
            "uat" -> "https://survey123.arcgis.com/share/544736d624d845bdbc1cf78d2d3527c0".toUri()
            "stage" ->
                "https://survey123.arcgis.com/share/5bbab5ea9ece4b3486c9e1c72398b9f8".toUri()
            else -> "https://survey123.arcgis.com/share/6488ee4994c74144ab7bb194aae66255".toUri()
        }
    }

    /**
     * Returns null when either date is null or empty, or when the start is later than the end.
     */
    fun url(leak: Leak, meter: WaveMeter): Uri? {
        if (leak.startDate.isNullOrEmpty()) return null
        if (leak.endDate.isNullOrEmpty()) return null
        if (leak.getDateObj(leak.startDate).time > leak.getDateObj(leak.endDate).time) return null
        val difference: Long = leak.getDateObj(leak.endDate).time - leak.getDateObj(
            leak.startDate
        ).time
        // toMinutes truncates, so a gap of 5,430,000 ms (90.5 minutes) is sent as 90.
        val duration = TimeUnit.MILLISECONDS.toMinutes(difference)

        val profile = DbManagerTM.getLocationProfileByLocationUUID(meter.locationUUID)
        val geocode = "${meter.latitude},${meter.longitude}"

        //this call fetches zipcode.
        val location = meter.locationUUID?.let {
            AccountDAO.getLocation(it)
        }

        var zipCode = location?.zipCode

        // An empty profile stands in when none is stored, so every profile field below falls back
        // to its default.
        val safeProfile = profile ?: LocationProfile()

        // Null or empty profile values are sent as "-1", and the irrigation area as "-1.0".
        val numPeople = safeProfile.number_of_people?.takeIf { it.isNotEmpty() } ?: "-1"
        val irrArea = safeProfile.irrigation_area?.takeIf { it.isNotEmpty() } ?: "-1.0"
        val hasPool = safeProfile.has_pool?.takeIf { it.isNotEmpty() } ?: "-1"
        val irrHours = safeProfile.irrigation_hour_per_week?.takeIf { it.isNotEmpty() } ?: "-1"

        baseUrl()?.let {
            return it.buildUpon()
                .appendQueryParameter("field:tenant_id", meter.utilityUUID)
                .appendQueryParameter("field:location_id", meter.locationUUID)
                .appendQueryParameter("field:service_point_id", "1")
                .appendQueryParameter("field:meter_id", meter.id)
                .appendQueryParameter("field:leak_start_time", leak.startDate)
                .appendQueryParameter("field:leak_end_time", leak.endDate)
                .appendQueryParameter("field:leak_duration", "$duration")
                .appendQueryParameter("field:leak_min_gals", "${leak.volume}")
                .appendQueryParameter(
                    "field:eow_settings_limits",
                    if (alertLimit == 0.0) "-1" else "$alertLimit"
                )
                .appendQueryParameter("field:operating_sys", Util.getOsVersion())
                .appendQueryParameter("field:geo_code", geocode)
                .appendQueryParameter("field:user_agent", Constants.USER_AGENT)
                .appendQueryParameter("field:zipcode", zipCode)
                .appendQueryParameter("field:profile_people", numPeople)
                .appendQueryParameter("field:profile_pool", hasPool)
                .appendQueryParameter("field:profile_irr_sqft", irrArea)
                .appendQueryParameter("field:profile_irr_hours", irrHours)
                .build()
        } ?: return null
    }

    fun title(duration: String, volume: String) {
        val headerText =
            Env.appContext.getString(R.string.leak_survey_title)
        // The string resource takes duration as its first format argument and volume as its
        // second.
        title = String.format(headerText, duration, volume)
    }

    /*
    * replaces the reminder with a fresh deferred one and saves it
    */
    fun updateReminder() {
        if (reminder == null) reminder = LeakSurveyReminder()
        // Any reminder already held is dropped, so the saved reminder carries only the leak key
        // and the deferral.
        reminder = LeakSurveyReminder()
        reminder?.leakUUID = leakUUID
        reminder?.deferReminder(0L)
        LeakSurveyDAO.saveSurveyReminder(reminder)
    }

    fun formattedCompletedDate(): String {
        // This returns the completion date rewritten from yyyy-MM-dd'T'HH:mm:ss to MM/dd/yy. It
        // returns an empty string when there is no reminder or no completion date. Joda throws
        // IllegalArgumentException if the stored text does not match the input pattern.
        if (reminder != null && isCompleted()) {
            val fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")
            val dt = fmt.parseDateTime(reminder?.completedDate).toString(
                DateTimeFormat.forPattern(
                    "MM/dd/yy"
                )
            )
            return dt
        } else {
            return ""
        }
    }

    fun nilIfDeferred(): Boolean {
        if (reminder == null) {
            // The fresh reminder is kept in memory but not saved, so the result comes from its
            // default shouldPrompt state.
            reminder = LeakSurveyReminder()
        }

        return reminder != null && reminder!!.shouldPrompt()
    }

    fun isCompleted(): Boolean {
        return reminder?.completedDate != null
    }

    /*
    * marks the survey as completed and saves the reminder
    */
    fun completed() {
        // The existing reminder is reused when present, unlike updateReminder, so its other stored
        // fields survive the save.
        if (reminder == null) reminder = LeakSurveyReminder()
        reminder?.leakUUID = leakUUID
        reminder?.completed()
        LeakSurveyDAO.saveSurveyReminder(reminder)
    }
}
