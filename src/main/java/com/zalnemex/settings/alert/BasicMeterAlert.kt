/*
 * Builds the three preset leak-alert levels for a meter and turns each one into display text. The
 * companion factories derive each level's gallons-per-hour threshold from a meter's minimum
 * resolution values. Normal is clamped to at least 1.0, and large is ten times normal. Sensitive
 * uses the raw gallons value only when the resolution is below 1.0; otherwise it is marked
 * unsupported and borrows normal's threshold. localizedContent picks a title, body and badge per
 * level, reading strings through Env.appContext and formatting volumes in the unit stored in
 * WaterPreferences, and list extensions find a preset by level or by a stored MeterAlert.
 */
package com.zalnemex.settings.alert

import com.zalnemex.DAO.WaveMeter
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env
import java.io.Serializable
import kotlin.math.max

/**
 * An alert default initializer. By default a meter has three alert level options.
 */
data class BasicMeterAlert(
    val level: AlertLevel,
    val isSupported: Boolean,
    val maxGallonsPerHour: Double
): Serializable {

    /**
     * The fields are joined with joinToString's default ", " separator, e.g. "NORMAL, true, 1.0",
     * so alerts with equal fields get equal ids.
     */
    val id: String get() = listOf(
        level.name,
        isSupported.toString(),
        maxGallonsPerHour.toString()
    ).joinToString()

    /**
     * Only the sensitive level can be unsupported; its body then switches to the can't-detect
     * message built from the same threshold.
     */
    fun localizedContent() = when (level) {
        AlertLevel.SENSITIVE -> {
            BasicMeterAlert.LocalizedContent(
                Env.appContext.getString(R.string.sensitive),
                if (isSupported) flow(maxGallonsPerHour) else unableToDetect(maxGallonsPerHour),
            )
        }

        // Normal is the only level given a badge, the recommended string.
        AlertLevel.NORMAL -> {
            BasicMeterAlert.LocalizedContent(
                Env.appContext.getString(R.string.normal),
                flow(maxGallonsPerHour),
                Env.appContext.getString(R.string.recommended)
            )
        }

        AlertLevel.LARGE -> {
            BasicMeterAlert.LocalizedContent(
                Env.appContext.getString(R.string.large_only),
                flow(maxGallonsPerHour),
            )
        }
    }
    enum class AlertLevel {
        SENSITIVE,
        NORMAL,
        LARGE
    }

    data class LocalizedContent(
        val title: String,
        val body: String,
        val badge: String? = null
    )

    companion object {

        /**
         * With no meter, both resolutions fall back to 0.1, so sensitive is supported at 0.1
         * gal/h, normal is 1.0 and large is 10.0.
         */
        fun basicSettings(meter: WaveMeter?) = basicSettings(
            meter?.minResolution ?: 0.1,
            meter?.minResolutionGallons ?: 0.1
        )

        /**
         * Falls back to NORMAL when SENSITIVE is unsupported, which happens when the meter's
         * minResolution is 1.0 or more.
         */
        fun mostSensitiveAvailable(meter: WaveMeter): BasicMeterAlert {
            return with(AlertLevel.SENSITIVE, meter).let {
                if (it.isSupported) it else with(AlertLevel.NORMAL, meter)
            }
        }

        /**
         * The list order is fixed as sensitive, normal, large, matching the level order of the
         * enum.
         */
        fun basicSettings(minResolution: Double, minResolutionGallons: Double): List<BasicMeterAlert> {
            return listOf(
                sensitive(minResolution, minResolutionGallons),
                normal(minResolutionGallons),
                large(minResolutionGallons)
            )
        }

        /**
         * meter.minResolution is force-unwrapped here, so a null value throws instead of
         * defaulting to 0.1 as basicSettings(meter) does.
         */
        fun with(level: AlertLevel, meter: WaveMeter): BasicMeterAlert {
            return with(level, meter.minResolution!!, meter.minResolutionGallons)
        }

        fun with(level: AlertLevel, minResolution: Double, minResolutionGallons: Double): BasicMeterAlert {
            return when (level) {
                AlertLevel.SENSITIVE -> sensitive(minResolution, minResolutionGallons)
                AlertLevel.NORMAL -> normal(minResolutionGallons)
                AlertLevel.LARGE -> large(minResolutionGallons)
            }
        }

        /**
         * Example: minResolution 0.5 with gallons 0.2 gives a supported threshold of 0.2, while
         * minResolution 2.0 with gallons 3.0 gives an unsupported alert at max(3.0, 1.0) = 3.0.
         */
        fun sensitive(minResolution: Double, minResolutionGallons: Double): BasicMeterAlert {
            return if (minResolution < 1.0) {
                BasicMeterAlert(
                    level = AlertLevel.SENSITIVE,
                    isSupported = true,
                    maxGallonsPerHour = minResolutionGallons,
                )
            } else {
                BasicMeterAlert(
                    level = AlertLevel.SENSITIVE,
                    isSupported = false,
                    maxGallonsPerHour = normal(minResolutionGallons).maxGallonsPerHour,
                )
            }
        }

        /**
         * The threshold is never below 1.0 gal/h: 0.1 becomes 1.0, while 2.5 stays 2.5.
         */
        fun normal(minResolutionGallons: Double): BasicMeterAlert {
            return BasicMeterAlert(
                level = AlertLevel.NORMAL,
                isSupported = true,
                maxGallonsPerHour = max(minResolutionGallons, 1.0),
            )
        }

        /**
         * Example: gallons 0.1 gives normal 1.0, so large is 10.0.
         */
        fun large(minResolutionGallons: Double): BasicMeterAlert {
            val normal = normal(minResolutionGallons)
            return BasicMeterAlert(
                level = AlertLevel.LARGE,
                isSupported = true,
                maxGallonsPerHour = (normal.maxGallonsPerHour * 10.0),
            )
        }

        /**
         * Converts the gallons value to text in the user's chosen volume unit, lowercases it and
         * fills the leak-over template.
         */
        fun flow(over: Double): String {
            return String.format(
                Env.appContext.getString(R.string.leak_over_s_per_hour),
                Util.convertFromGallons(WaterPreferences.get().checkRbVolume, over).lowercase()
            )
        }

        /**
         * Each value is converted and wrapped in the per-hour template on its own before both fill
         * the under-or-over template.
         */
        fun flow(under: Double, over: Double): String {
            return String.format(
                Env.appContext.getString(R.string.flow_under_or_over),
                String.format(Env.appContext.getString(R.string._per_hour), Util.convertFromGallons(WaterPreferences.get().checkRbVolume, under)).lowercase(),
                String.format(Env.appContext.getString(R.string._per_hour),Util.convertFromGallons(WaterPreferences.get().checkRbVolume, over)).lowercase(),
            )
        }

        /**
         * Here only the converted volume is lowercased, before it goes into the per-hour template,
         * whereas flow(under, over) lowercases the whole per-hour text.
         */
        fun unableToDetect(under: Double): String {
            return String.format(
                Env.appContext.getString(R.string.error_when_meter_not_detect_certain_leak),
                String.format(
                    Env.appContext.getString(R.string._per_hour),
                    Util.convertFromGallons(WaterPreferences.get().checkRbVolume, under).lowercase()))
        }

        /**
         * Returns the first preset with that level, or null if the list has none.
         */
        fun List<BasicMeterAlert>.with(level: AlertLevel): BasicMeterAlert? {
            return firstOrNull { it.level == level }
        }

        /**
         * Matching needs exact Double equality with a supported preset, so an unsupported
         * sensitive entry sharing normal's threshold is skipped and normal is returned.
         */
        fun List<BasicMeterAlert>.forAlert(alert: MeterAlert?): BasicMeterAlert? {
            // An alert carrying a minimum never maps to a preset; a null alert returns null on the
            // next line.
            if (alert?.minGallonsPerHour != null) return null
            alert ?: return null
            val max = alert.maxGallonsPerHour ?: return null
            return firstOrNull { it.maxGallonsPerHour == max && it.isSupported }
        }
    }
}
