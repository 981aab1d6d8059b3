/*
 * Gives ReminderFrequency a pluralized title for Compose; for Hours the plural form is picked from
 * the truncated integer while the original value is formatted.
 */
package com.zalnemex.settings.alert

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.res.pluralStringResource
import com.zalnemex.R

val ReminderFrequency.composableLocalizedTitles: String
    @Composable
    @ReadOnlyComposable
    get() = when (this) {
        is ReminderFrequency.Hours -> pluralStringResource(R.plurals.hour_plurals, value.toInt()).format(value)
        is ReminderFrequency.Days -> pluralStringResource(R.plurals.day_plurals, value).format(value)
    }
