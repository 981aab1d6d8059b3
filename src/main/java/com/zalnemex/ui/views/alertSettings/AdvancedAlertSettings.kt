/*
 * Draws a card of flow alert settings: a continuous-flow switch, a minimum-flow field shown only
 * while that switch is on, and a maximum-flow field that is always shown. AdvancedAlertSettings
 * keeps no state of its own. Each value arrives as a parameter and each edit leaves through a
 * callback, so the caller must pass changed values back in for the card to update. Both limit
 * fields are drawn by LimitRow, which reads the volume unit from WaterPreferences to build a
 * per-hour label. The preview holds the values in remembered state and passes them to listener
 * objects.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.zalnemex.Model.VolumeUnit
import com.zalnemex.Model.unitPerHourComposable
import com.zalnemex.R
import com.zalnemex.preferences.PreviewPreferences
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.ui.components.DoubleValueField
import com.zalnemex.ui.components.WaterCard
import com.zalnemex.ui.theme.Styles
import com.zalnemex.ui.theme.H2GO_AndriodTheme

@Composable
fun AdvancedAlertSettings(
    minFlow: Double? = null,
    maxFlow: Double? = null,
    isContinuousFlow: Boolean = false,
    onMinFlowChanged: (Double?) -> Unit = {},
    onMaxFlowChanged: (Double?) -> Unit = {},
    onToggleContinuousFlow: (Boolean) -> Unit = {}
) {
    // The context is captured here because the semantics block is not composable and cannot call
    // stringResource, so its on/off text comes from context.getString.
    val context = LocalContext.current
    WaterCard {
        Column(
            Modifier
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(
                text = stringResource(R.string.advanced_settings),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.semantics { heading() }
            )
            // Merging descendants and setting the Switch role with an on/off state makes the label
            // and switch read as one switch control.
            Row(
                Modifier
                    .fillMaxWidth()
                    .semantics(mergeDescendants = true) {
                        role = Role.Switch
                        stateDescription = context.getString(if (isContinuousFlow) R.string.on else R.string.off)
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(R.string.is_there_continuous_flow_at_this_meter),
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyLarge
                )
                // Its own semantics are cleared so the switch is not announced a second time
                // inside the merged row.
                Switch(
                    checked = isContinuousFlow,
                    onCheckedChange = { onToggleContinuousFlow(it) },
                    modifier = Modifier
                        .clearAndSetSemantics { },
                    colors = Styles.Colors.switchColors
                )
            }
            // Hiding the field does not clear minFlow; whatever value the caller holds stays and
            // reappears when the switch is turned back on.
            AnimatedVisibility(visible = isContinuousFlow) {
                LimitRow(
                    stringResource(R.string.alert_if_flow_drop_below),
                    minFlow,
                    onMinFlowChanged
                )
            }
            LimitRow(stringResource(R.string.alert_if_flow_exceeds), maxFlow, onMaxFlowChanged)
        }
    }
}

@Composable
fun LimitRow(label: String, value: Double?, onValueChange: (Double?) -> Unit) {
    val context = LocalContext.current
    // If the stored string does not map to a VolumeUnit, rbVolume is null and the per-hour label
    // falls back to an empty string.
    val rbVolume = WaterPreferences.get().checkRbVolume.let { VolumeUnit.fromString(it) }
    val perHour = rbVolume?.unitPerHourComposable() ?: ""
    // A null value is announced with the not_set string; for example, 5.0 becomes "5.0".
    val valueDescription = value?.toString() ?: context.getString(R.string.not_set)
    Row(
        Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {
                // For label X, value 10.0 and unit text U, this reads "X 10.0 U". A blank unit
                // drops the trailing space, giving "X 10.0".
                contentDescription =
                    "$label ${valueDescription}${if (perHour.isNotBlank()) " $perHour" else ""}"
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier, verticalArrangement = Arrangement.Top) {
            Text(label, style = MaterialTheme.typography.bodyLarge)
            // The unit text is hidden from accessibility because the row's merged description
            // already includes it.
            Text(
                perHour,
                Modifier.semantics { hideFromAccessibility() },
                style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface)
            )
        }
        // Edits go straight to onValueChange; the field shows only the value the caller passes
        // back.
        DoubleValueField(value = value, onValueChange = onValueChange, Modifier.width(100.dp))
    }
}

@Composable
@PreviewLightDark
fun AdvancedAlertSettingsPreview() {
    // The toggle starts off, so the minimum of 5.0 stays hidden until the switch is turned on.
    val isContinuousFlow = remember { mutableStateOf(false) }
    val minFlow = remember { mutableStateOf<Double?>(5.0) }
    val maxFlow = remember { mutableStateOf<Double?>(10.0) }

    H2GO_AndriodTheme {
        PreviewPreferences.Setup {
            // The listeners are built inside remember, so each recomposition passes the same
            // objects instead of new ones.
            AdvancedAlertSettings(
                minFlow = minFlow.value,
                maxFlow = maxFlow.value,
                isContinuousFlow = isContinuousFlow.value,
                onMinFlowChanged = remember { PreviewMinFlowChangedListener(minFlow) },
                onMaxFlowChanged = remember { PreviewMaxFlowChangedListener(maxFlow) },
                onToggleContinuousFlow = remember {
                    PreviewContinuousFlowToggleListener(isContinuousFlow)
                }
            )
        }
    }
}
