/*
 * Compose counterpart of BasicMeterAlert.localizedContent. Strings come from stringResource, and
 * the threshold is formatted with unit helpers for the unit stored in WaterPreferences. Both
 * members read resources through Compose, so they can only be called from a composable context.
 */
package com.zalnemex.settings.alert

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalnemex.Model.VolumeUnit
import com.zalnemex.Model.formatFromGallonsPluralResourceComposable
import com.zalnemex.Model.fromGalPerHourComposable
import com.zalnemex.R
import com.zalnemex.preferences.WaterPreferences

@Composable
fun unableToDetectComposable(under: Double): String {
    // The per-hour amount comes from fromGalPerHourComposable here rather than from the _per_hour
    // template used by unableToDetect.
    return String.format(
        stringResource(R.string.error_when_meter_not_detect_certain_leak),
        (VolumeUnit.fromString(WaterPreferences.get().checkRbVolume)?.fromGalPerHourComposable(under))
    )
}

val BasicMeterAlert.composableLocalizedContent: BasicMeterAlert.LocalizedContent
    @Composable
    get() {
        // max is computed once and shared by all levels; when the stored unit is not recognised,
        // it is null and an empty string fills the template.
        val max = (VolumeUnit.fromString(WaterPreferences.get().checkRbVolume))?.
        formatFromGallonsPluralResourceComposable(valueGallons = maxGallonsPerHour)
        val content = stringResource(R.string.leak_over_s_per_hour, max?: "")
        // The branching matches localizedContent: only sensitive can show the can't-detect text,
        // and only normal gets a badge.
        return when (level) {
            BasicMeterAlert.AlertLevel.SENSITIVE -> {
                BasicMeterAlert.LocalizedContent(
                    stringResource(R.string.sensitive),
                    if (isSupported) content else unableToDetectComposable(maxGallonsPerHour),
                )
            }
            BasicMeterAlert.AlertLevel.NORMAL -> {
                BasicMeterAlert.LocalizedContent(
                    stringResource(R.string.normal),
                    content,
                    stringResource(R.string.recommended)

                )
            }

            BasicMeterAlert.AlertLevel.LARGE -> {
                BasicMeterAlert.LocalizedContent(
                    stringResource(R.string.large_only),
                    content,
                )
            }
        }
    }
