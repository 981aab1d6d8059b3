/*
 * Holds the immutable state of the leak alert settings screen: the current step, basic or advanced
 * editing, reminder frequency and its choices, email and phone contacts, flow thresholds and sheet
 * visibility. Two computed properties read the contact lists, one merging them and one checking
 * them against the stored username. The preview function builds a sample state from generated
 * basic settings.
 */
package com.zalnemex.ui.views.alertSettings

import com.zalnemex.Model.VolumeUnit
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.settings.alert.BasicMeterAlert
import com.zalnemex.settings.alert.MeterAlert
import com.zalnemex.settings.alert.ReminderFrequency

data class LeakAlertUiState(
    val state: Step = Step.LOADING,
    val editStyle: EditStyle = EditStyle.BASIC,
    val frequency: ReminderFrequency = ReminderFrequency.Days(1),
    val frequencyOptions: List<ReminderFrequency> =
        listOf(ReminderFrequency.Days(1), ReminderFrequency.Days(2), ReminderFrequency.Days(3)),
    val emails: List<ContactInfo.Email> = emptyList(),
    val phoneNumbers: List<ContactInfo.Phone> = emptyList(),
    val unit: VolumeUnit? = VolumeUnit.fromString(WaterPreferences.get().checkRbVolume),
    val smsEnabled: Boolean = true,
    val selectedBasicAlert: BasicMeterAlert? = null,
    val basicAlerts: List<BasicMeterAlert> = emptyList(),
    val advancedContinuousFlow: Boolean = false,
    val advancedMinFlow: Double? = 0.0,
    val advancedMaxFlow: Double? = 0.0,
    val savedAlert: MeterAlert? = null,
    val notificationsEnabled: Boolean = false,
    val showAddContactSheet: Boolean = false
) {
    /**
     * Rebuilt on every access, with all emails placed before all phone numbers.
     */
    val contacts: List<ContactInfo>
        get() = buildList {
            addAll(emails)
            addAll(phoneNumbers)
        }

    /**
     * True unless some email matches the stored username, ignoring case; an empty email list gives
     * true.
     */
    val displayRecommendedUser: Boolean
        get() =
            emails.isEmpty() ||
                emails.none { it.email.equals(WaterPreferences.get().username, ignoreCase = true) }

    companion object {
        fun preview(): LeakAlertUiState {
            val alerts = BasicMeterAlert.basicSettings(0.01, 0.01)
            val alert = with(BasicMeterAlert) { alerts.with(BasicMeterAlert.AlertLevel.NORMAL) }
            return LeakAlertUiState(
                selectedBasicAlert = alert,
                basicAlerts = alerts,
                advancedMinFlow = alert?.maxGallonsPerHour,
            )
        }
    }
}
