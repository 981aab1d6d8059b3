package com.zalnemex.ui.views.alertSettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalnemex.R
import com.zalnemex.settings.alert.MeterAlert
import com.zalnemex.ui.theme.H2GO_AndriodTheme

/**
 * Shared composable lambdas used by the alert summary view and its preview.
 */
object ComposableSingletonsAlertSummaryViewKt {
    // Shared lambda instances, so no new ones are created on each composition.
    @JvmField
    val learnHowTextLambda: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.learn_how_leak_detection_works)) }

    /**
     * Renders the summary with the sample alert from MeterAlert.preview().
     */
    @JvmField
    val alertSummaryPreviewLambda: @Composable () -> Unit =
        { AlertSummaryView(alert = MeterAlert.preview()) }

    /**
     * Must stay below alertSummaryPreviewLambda: object fields initialize top to bottom, so
     * declaring this first would pass null as content.
     */
    @JvmField
    val alertSummaryThemeLambda: @Composable () -> Unit =
        { H2GO_AndriodTheme(content = alertSummaryPreviewLambda) }
}
