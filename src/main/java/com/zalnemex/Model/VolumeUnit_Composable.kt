/*
 * Turns a quantity given in gallons into display text in the receiver's volume unit, reading
 * labels through Compose string resources. The private core converts with fromGallons, formats the
 * number, then appends a plural unit label. The public wrapper can lowercase that result, and the
 * per-hour helpers place either the formatted amount or the unit's long name into per-hour string
 * resources.
 */
package com.zalnemex.Model

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.zalnemex.R
import java.text.DecimalFormat

/**
 * Keeps at most two decimals and drops trailing zeros, so 3.5 gives "3.5", 2.0 gives "2" and 1.257
 * gives "1.26"; a new instance is built on each call.
 */
private fun numberFormat(): DecimalFormat = DecimalFormat("0.##")

@Composable
private fun VolumeUnit.formatFromGallonsPluralResourceCoreComposable(valueGallons: Double): String {
    val value = fromGallons(valueGallons)
    val formatted = numberFormat().format(value)
    // Count 1 is passed only when the converted value is exactly 1.0; all other values pass 0.
    val unit = pluralStringResource(id = pluralResId, count = if (value == 1.0) 1 else 0)
    return "$formatted $unit"
}

@Composable
fun VolumeUnit.formatFromGallonsPluralResourceComposable(
    valueGallons: Double,
    lowercase: Boolean = true
): String {
    val s = formatFromGallonsPluralResourceCoreComposable(valueGallons)
    return if (lowercase) s.lowercase() else s
}

@Composable
fun VolumeUnit.fromGalPerHourComposable(valueGallons: Double): String {
    // The label is passed without lowercasing before it fills the per-hour format.
    return stringResource(R.string._per_hour).format(formatFromGallonsPluralResourceComposable(valueGallons, lowercase = false))
}

@Composable
fun VolumeUnit.unitPerHourComposable(): String {
    return stringResource(R.string._hour, stringResource(longNameResId))
}
