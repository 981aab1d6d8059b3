/*
 * Holds one shared composable lambda that shows the localized save label inside a button row.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalnemex.R

/**
 * Label content for the save TextButton.
 */
object ComposableSingletonsLeakAlertSettingsActivityKt {
    /**
     * Kept as a single field so every composition reuses the same lambda instance.
     */
    @JvmField
    val saveButtonTextLambda: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.save)) }
}
