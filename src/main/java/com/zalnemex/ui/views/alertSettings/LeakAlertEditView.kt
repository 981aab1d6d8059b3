/*
 * Draws the leak-alert editing screen as a stateless composable: every shown value comes from
 * LeakAlertUiState or currentAlert, and every user action leaves through a callback, so the caller
 * owns all state changes. From top to bottom the screen has a style tab row, then basic or
 * advanced threshold settings, a reminder-frequency tab row, the contacts and push-notification
 * section, a help link, and a turn-off button shown only for an active alert. Each private helper
 * receives just the slice of state it draws. The tab rows convert between list positions and
 * values, so the order of EditStyle.entries and of frequencyOptions sets what each tab index
 * means.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.settings.alert.BasicMeterAlert
import com.zalnemex.settings.alert.CallingCode
import com.zalnemex.settings.alert.MeterAlert
import com.zalnemex.settings.alert.composableLocalizedTitles
import com.zalnemex.settings.alert.ReminderFrequency
import com.zalnemex.ui.components.IconTextButton
import com.zalnemex.ui.components.InfoPopup
import com.zalnemex.ui.components.NativeSwitch
import com.zalnemex.ui.components.SecondaryWaterTabRow
import com.zalnemex.ui.theme.waterColors
import com.zalnemex.ui.theme.H2GO_AndriodTheme

/**
 * Nothing here changes uiState itself, so the caller must recompose with a new state after each
 * callback, or the tap has no visible effect. currentAlert is read only for isActive, and a null
 * alert hides the turn-off button.
 */
@Composable
fun LeakAlertEditView(
    modifier: Modifier = Modifier,
    currentAlert: MeterAlert?,
    uiState: LeakAlertUiState,
    onTabSelected: (EditStyle) -> Unit,
    onFrequencySelected: (Int) -> Unit,
    onBasicAlertLevelSelected: (BasicMeterAlert.AlertLevel) -> Unit,
    onContactRemoved: (ContactInfo) -> Unit,
    onAddContactClick: () -> Unit,
    onTurnOffClick: () -> Unit,
    onPushNotificationClick: () -> Unit,
    onMinFlowChanged: (Double?) -> Unit,
    onMaxFlowChanged: (Double?) -> Unit,
    onToggleContinuousFlow: (Boolean) -> Unit,
) {
    // The whole form scrolls as one column with 16dp between sections, and the horizontal padding
    // is applied inside the scroll.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The context is read here during composition because the help-link click lambda runs
        // outside composition, where LocalContext cannot be read.
        val context = androidx.compose.ui.platform.LocalContext.current
        // 1. Edit Style Tabs
        AlertTypeSelector(
            selectedStyle = uiState.editStyle,
            onTabSelected = onTabSelected
        )

        // 2. Settings Content based on Tab
        if (uiState.editStyle == EditStyle.BASIC) {
            // Only the branch that matches editStyle is composed. The basic and advanced values
            // both stay in uiState, so switching tabs back shows the values held there.
            BasicAlertSettings(
                basicAlerts = uiState.basicAlerts,
                selectedAlert = uiState.selectedBasicAlert,
                onAlertLevelSelected = onBasicAlertLevelSelected
            )
        } else {
            AdvancedAlertSettings(
                minFlow = uiState.advancedMinFlow,
                maxFlow = uiState.advancedMaxFlow,
                isContinuousFlow = uiState.advancedContinuousFlow,
                onMinFlowChanged = onMinFlowChanged,
                onMaxFlowChanged = onMaxFlowChanged,
                onToggleContinuousFlow = onToggleContinuousFlow
            )
        }

        // 3. Frequency Selector
        FrequencySelector(
            options = uiState.frequencyOptions,
            selected = uiState.frequency,
            onFrequencySelected = onFrequencySelected
        )

        // 4. Contacts and Push Notifications
        ContactsSection(
            contacts = uiState.contacts,
            onContactRemoved = onContactRemoved,
            onAddContactClick = onAddContactClick,
            onPushNotificationClick = onPushNotificationClick,
            notificationsEnabled = uiState.notificationsEnabled
        )

        // The locale path segment is fetched when the link is clicked, not when the screen is
        // composed.
        TextButton(content = {
            Text(
                text = stringResource(R.string.alert_learn_more),
                color = MaterialTheme.colorScheme.primary,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Start,
                modifier = Modifier.fillMaxWidth()
            )
        }, onClick = {
            Util.navigateToWebView(
                "https://support.example/${Util.getDefaultLocaleForWeb()}/setting-alerts-2/",
                context
            )
        })

        // 5. Turn Off Notifications Button (if alert is active)
        if (currentAlert?.isActive == true) {
            // The text resolved here serves as the button's description for the turn-off action.
            val description = stringResource(R.string.turn_off_leak_notifications)
            IconTextButton(
                iconResId = R.drawable.ic_svg_mute,
                onClick = onTurnOffClick,
                color = MaterialTheme.waterColors.darkGray,
                description = description
            )
        }
    }
}

/**
 * The selected tab index is the style's ordinal, and tapping tab idx reports
 * EditStyle.entries[idx], so tab positions follow the enum's declaration order and the tab count
 * matches the number of entries.
 */
@Composable
private fun AlertTypeSelector(
    selectedStyle: EditStyle,
    onTabSelected: (EditStyle) -> Unit
) {
    SecondaryWaterTabRow(
        onTabClick = { idx -> onTabSelected(EditStyle.entries[idx]) },
        selectedTabIndex = selectedStyle.ordinal,
        tabCount = EditStyle.entries.size,
        text = { idx ->
            stringResource(EditStyle.entries[idx].stringRes)
        }
    )
}

/**
 * onFrequencySelected receives the raw tab index into options, not a ReminderFrequency, so the
 * caller must resolve that index against the same options list it put in the state.
 */
@Composable
private fun FrequencySelector(
    options: List<ReminderFrequency>,
    selected: ReminderFrequency,
    onFrequencySelected: (Int) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.reminder_frequency),
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.onBackground,
            modifier = Modifier.align(Alignment.Start).semantics {
                // Marking the title as a heading lets screen-reader users jump between sections.
                heading()
            }
        )

        // indexOf uses equals and returns the first match. If selected is not in options, it
        // returns -1, and that value is passed to the tab row unchanged.
        val selectedOrdinal = options.indexOf(selected)
        SecondaryWaterTabRow(
            onTabClick = onFrequencySelected,
            selectedTabIndex = selectedOrdinal,
            tabCount = options.size,
            text = { idx ->
                options[idx].composableLocalizedTitles
            }
        )
    }
}

/**
 * Shows the push-notification toggle, one row per contact with its own remove button, and an
 * add-contact button that stays visible whatever the number of contacts.
 */
@Composable
private fun ContactsSection(
    contacts: List<ContactInfo>,
    onContactRemoved: (ContactInfo) -> Unit,
    onAddContactClick: () -> Unit,
    onPushNotificationClick: () -> Unit,
    notificationsEnabled: Boolean
) {
    Column(
        modifier = Modifier.padding(vertical = 10.dp),
        verticalArrangement =  Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The context is needed because the semantics lambda below is not composable, so
        // stringResource cannot be called inside it.
        val context = androidx.compose.ui.platform.LocalContext.current

        Text(
            text = stringResource(R.string.contact_options),
            modifier = Modifier.fillMaxWidth().semantics { heading() },
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.onBackground
        )

        // Push Notifications Section
        Row(
            modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true){
                // Set custom description for the switch state
                role = Role.Switch
                // Merging the row and giving it Role.Switch makes the label, info icon and switch
                // read as a single switch, and this On/Off text is its spoken state. The text
                // follows notificationsEnabled only, not the preview override below.
                stateDescription = if (notificationsEnabled) context.getString(R.string.on)else context.getString(R.string.off)
            },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(
                    text = stringResource(R.string.push_notifications),
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onBackground
                )

                InfoPopup(infoText = stringResource(R.string.push_notifications_desc))
            }

            // In inspection mode, as in the preview, the switch always draws checked. At runtime
            // it mirrors notificationsEnabled, and the actual toggle is left to
            // onPushNotificationClick.
            NativeSwitch(
                checked = LocalInspectionMode.current || notificationsEnabled, // Force on for preview if needed
                onCheckedChange =  onPushNotificationClick,
            )
        }
        // An empty contact list skips this column entirely, and the add button below is still
        // shown.
        if (contacts.isNotEmpty()) {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each item gets its own lambda that captures its contact, so onContactRemoved
                // receives the exact instance from the list.
                contacts.forEach { contact ->
                    ContactItem(
                        contact = contact,
                        onRemove = { onContactRemoved(contact) }
                    )
                    // A divider follows every item, including the last one. Each divider is hidden
                    // from accessibility so screen readers skip it.
                    HorizontalDivider(modifier = Modifier.semantics(mergeDescendants = false) { hideFromAccessibility() })
                }
            }        }
        IconTextButton(
            iconResId = R.mipmap.ic_add,
            modifier = Modifier.align(Alignment.Start),
            containerPadding = PaddingValues(0.dp, 0.dp),
            onClick = onAddContactClick,
            description = stringResource(R.string.add_contact)
        )
    }
}

/**
 * Both the visible text and the spoken labels come from the contact's toString(), so ContactInfo's
 * string form decides what the user sees and hears.
 */
@Composable
private fun ContactItem(
    contact: ContactInfo,
    onRemove: () -> Unit
) {

    val context = androidx.compose.ui.platform.LocalContext.current

    Row(
        modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true){
            // The merged row is read as a single node whose description is the contact's string
            // form.
            contentDescription = contact.toString();
        },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "$contact",
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.weight(1f)
        )
        // The button keeps its own semantics node rather than merging into the row, so "remove" is
        // a separate focus target. Its label is the remove_contact text formatted with the contact
        // string.
        IconButton(onClick = onRemove,
            modifier = Modifier.semantics(mergeDescendants = false) {
                contentDescription = context.getString(R.string.remove_contact, "$contact")
                role = Role.Button

        }
            ) {
            // The content description is null because the button's semantics already label the
            // action, so the icon adds no second announcement.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null
            )
        }
    }
}

/**
 * The preview passes currentAlert as null, so the turn-off button is hidden. It sets only the
 * listed state fields, leaving the others at their LeakAlertUiState defaults. All callbacks are
 * no-ops, so taps in the preview change nothing.
 */
@Preview(showBackground = true)
@Composable
private fun LeakAlertSettingsPreview() {
    H2GO_AndriodTheme(){
        LeakAlertEditView(
            currentAlert = null,
            uiState = LeakAlertUiState(
                selectedBasicAlert = BasicMeterAlert(BasicMeterAlert.AlertLevel.NORMAL, true, 10.0),
                advancedMinFlow = 5.0,
                advancedMaxFlow = 100.0,
                advancedContinuousFlow = true,
                phoneNumbers = listOf(ContactInfo.Phone(CallingCode.unitedStates(), "5550100000")),
                emails = listOf(ContactInfo.Email("contact@mail.example"))
            ),
            onTabSelected = {},
            onFrequencySelected = {},
            onBasicAlertLevelSelected = {},
            onContactRemoved = {},
            onAddContactClick = {},
            onTurnOffClick = {},
            onPushNotificationClick = {},
            onMinFlowChanged = {},
            onMaxFlowChanged = {},
            onToggleContinuousFlow = {}
        )
    }
}
