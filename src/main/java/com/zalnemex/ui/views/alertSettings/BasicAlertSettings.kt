/*
 * Shows a vertical list of alert-level cards, one per BasicMeterAlert, each behaving as a radio
 * option. BasicAlertSettings walks the list and hands every card the same selectedAlert and
 * callback. Each card compares its own alert to that selection with equality, and uses the result
 * both for the check mark and for the accessibility selected state. A card reports its level
 * upward only when its alert is supported. No selection state is kept here: the caller owns
 * selectedAlert and must change it in response to the callback, or the check mark never moves.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zalnemex.settings.alert.BasicMeterAlert
import com.zalnemex.settings.alert.composableLocalizedContent
import com.zalnemex.ui.components.CheckMarkCircleView
import com.zalnemex.ui.components.WaterCard
import com.zalnemex.ui.theme.H2GO_AndriodTheme
import com.zalnemex.ui.theme.waterColors

/**
 * The modifier applies only to the outer Column, and the cards get their default modifier. The
 * default callback does nothing, so taps in the preview have no effect.
 */
@Composable
fun BasicAlertSettings(
    modifier: Modifier = Modifier,
    basicAlerts: List<BasicMeterAlert>,
    selectedAlert: BasicMeterAlert?,
    onAlertLevelSelected: (BasicMeterAlert.AlertLevel) -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // An empty list renders an empty column. If two entries are equal to selectedAlert, both
        // are shown as selected because the match uses ==.
        basicAlerts.forEach { alert ->
            BasicAlertCard(
                selectedAlert = selectedAlert,
                alert = alert,
                onAlertLevelSelected = onAlertLevelSelected,
            )
        }
    }
}

/**
 * The modifier parameter is applied to the inner Row, not to the WaterCard itself.
 */
@Composable
private fun BasicAlertCard(
    modifier: Modifier = Modifier,
    selectedAlert: BasicMeterAlert?,
    alert: BasicMeterAlert,
    onAlertLevelSelected: (BasicMeterAlert.AlertLevel) -> Unit
) {
    WaterCard(
        modifier = Modifier.semantics(mergeDescendants = true) {
            role = Role.RadioButton
            if (selectedAlert == alert) {
                selected = true
            }
        },
        onClick = {
            if (alert.isSupported) {
                onAlertLevelSelected(alert.level)
            }
        }

    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A weight of 1f gives the text column all remaining width, so long text wraps instead
            // of pushing the check mark off the end.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = alert.composableLocalizedContent.title,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The badge is optional. When it is null, no pill is drawn next to the title.
                    alert.composableLocalizedContent.badge?.let {
                        Surface(
                            modifier = Modifier.padding(start = 8.dp),
                            shape = MaterialTheme.shapes.small,
                            color = MaterialTheme.waterColors.badgeBackground,
                        ) {
                            Text(
                                text = it,
                                modifier = Modifier
                                    .padding(horizontal = 5.dp, vertical = 4.dp),
                                style = MaterialTheme.typography.labelMedium.copy(
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                ),
                            )
                        }
                    }
                }
                Text(
                    text = alert.composableLocalizedContent.body,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            if (alert.isSupported) {
                // The mark is hidden from accessibility because the card's merged semantics
                // already announce the selected state.
                CheckMarkCircleView(
                    isSelected = selectedAlert == alert,
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .semantics { hideFromAccessibility() }
                )
            }
        }
    }
}

@Preview
@Composable
fun BasicAlertSettingsPreview() {
    val basicAlerts = listOf(
        BasicMeterAlert(
            level = BasicMeterAlert.AlertLevel.SENSITIVE,
            isSupported = false,
            maxGallonsPerHour = 1.0
        ),
        BasicMeterAlert(
            level = BasicMeterAlert.AlertLevel.NORMAL,
            isSupported = true,
            maxGallonsPerHour = 5.0
        ),
        BasicMeterAlert(
            level = BasicMeterAlert.AlertLevel.LARGE,
            isSupported = true,
            maxGallonsPerHour = 10.0
        )
    )
    // Index 1 is the supported NORMAL alert, so the preview shows it checked. SENSITIVE is
    // unsupported and shows no mark, and LARGE shows an unchecked one.
    val selectedAlert = basicAlerts[1]
    H2GO_AndriodTheme {
        BasicAlertSettings(
            modifier = Modifier
                .padding(16.dp)
                .widthIn(max = 400.dp),
            basicAlerts = basicAlerts,
            selectedAlert = selectedAlert
        )
    }
}
