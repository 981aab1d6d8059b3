/*
 * Builds a suggested leak-notification setting for one meter from that meter's existing alerts.
 * forAlerts counts the active alerts and picks one of the private builders (no active alert,
 * normal, sensitive, large, several alerts). Each builder chooses a gallons-per-hour threshold and
 * the message text, then calls init. init wraps a new ACTIVE MeterAlert and the display fields
 * into a RecommendedMeterAlert. Text comes from the app context and the user's preferences at call
 * time, and forAlerts returns null when no change is suggested.
 */
package com.zalnemex.settings.alert

import android.text.TextUtils
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.DAO.WaveMeter.Companion.getAlertGallonsPerHourLarge
import com.zalnemex.DAO.WaveMeter.Companion.getAlertGallonsPerHourNormal
import com.zalnemex.DAO.WaveMeter.Companion.getMinAlertGallonsPerHour
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.settings.alert.MeterAlert.Companion.active
import com.zalnemex.settings.alert.MeterAlert.Companion.allEmails
import com.zalnemex.settings.alert.MeterAlert.Companion.allPhoneNumbers
import com.zalnemex.settings.alert.MeterAlert.Companion.minimumReminderFrequency
import com.water.lib.init.Env
import java.util.Locale

/**
 * Plain holder filled only by init through apply; tenantId and meterUUID are lateinit, so reading
 * them on an instance made with the bare constructor throws.
 */
class RecommendedMeterAlert {
    companion object {
        /**
         * The proposed MeterAlert goes into alert, while currentAlert keeps the user's existing
         * alert, or null, so both can be shown side by side. Phone numbers reach only the inner
         * alert, not a field of the result.
         */
        fun init(
                meter: WaveMeter,
                title: String,
                body: String,
                highlight: String? = null,
                confirm: String? = null,
                maxGph: Double,
                frequency: ReminderFrequency,
                emails: List<String>,
                phoneNumbers: List<PhoneNumber>,
                currentAlert: MeterAlert? = null
        ): RecommendedMeterAlert {
            val newAlert = MeterAlert.init(
                    tenantId = meter.utilityUUID.toString(),
                    meterUUID = meter.uuid.toString(),
                    maxGallonsPerHour = maxGph,
                    frequency = frequency,
                    emails = emails,
                    phoneNumbers = phoneNumbers,
                    state = State.ACTIVE
            )

            val recommendedMeterAlert = RecommendedMeterAlert().apply {
                this.alert = newAlert
                tenantId = meter.utilityUUID.toString()
                meterUUID = meter.uuid.toString()
                meterName = meter.displayName
                this.title = title
                this.body = body
                // A null confirm falls back to the localized apply label; only noActiveAlert
                // passes its own label.
                this.confirm = confirm ?: Env.appContext.getString(R.string.apply)
                this.highlightBody = highlight
                this.maxGallonsPerHour = maxGph
                // addAll copies the given addresses into this object's own list rather than
                // sharing the caller's list.
                this.emails.addAll(emails)
                this.currentAlert = currentAlert
            }

            return recommendedMeterAlert
        }

        fun forAlerts(alerts: List<MeterAlert>, meter: WaveMeter): RecommendedMeterAlert? {
            // Only alerts kept by active() decide which branch runs, but the zero-active branch
            // still looks at the full list.
            val activeAlerts = alerts.active()
            return when {
                // multiple notifications
                activeAlerts.count() >= 2 -> {
                    multipleAlerts(activeAlerts, meter)
                }

                // has a single active alert
                activeAlerts.count() == 1 -> {
                    val alert = activeAlerts.first()
                    val maxGallonsPerHour = alert.maxGallonsPerHour
                    when {
                        // continuous flow
                        alert.isContinuousFlow -> {
                            normal(alert, meter)
                        }
                        // gph alert setting
                        maxGallonsPerHour != null -> {
                            when {
                                // gph < min
                                maxGallonsPerHour < meter.getMinAlertGallonsPerHour()!! -> {
                                    sensitive(alert, meter)
                                }
                                // gph > large
                                maxGallonsPerHour > meter.getAlertGallonsPerHourLarge() -> {
                                    large(alert, meter)
                                }
                                else -> {
                                    // Null means no suggestion: a threshold from the minimum to
                                    // the large limit, both ends included, is left as it is.
                                    null
                                }
                            }
                        }
                        // gph without value
                        else -> {
                            // An active alert that is neither continuous flow nor has a threshold
                            // also gets the normal suggestion.
                            normal(alert, meter)
                        }
                    }
                }

                // zero active
                else -> {
                    // With an empty list, firstOrNull gives null and every default in
                    // noActiveAlert applies.
                    noActiveAlert(alerts.firstOrNull(), meter)
                }
            }
        }

        /**
         * Offers to turn notifications on at the normal threshold, with its own title and confirm
         * label. It keeps the inactive alert's frequency, emails and phone numbers, or else uses
         * one day, the stored username address and no phones.
         */
        private fun noActiveAlert(alert: MeterAlert?, meter: WaveMeter): RecommendedMeterAlert {
            return init(
                    meter = meter,
                    title = Env.appContext.getString(R.string.recommended_notifications_off_title),
                    body = Env.appContext.getString(R.string.recommended_turn_on_notifications),
                    confirm = Env.appContext.getString(R.string.turn_on),
                    maxGph = BasicMeterAlert.normal(meter.minResolutionGallons).maxGallonsPerHour,
                    frequency = alert?.reminderFrequency ?: ReminderFrequency.Days(1),
                    emails = alert?.emails ?: defaultEmails(),
                    phoneNumbers = alert?.phoneNumbers ?: emptyList(),
                    currentAlert = alert
            )
        }

        /**
         * Suggests the normal threshold for the meter's resolution and copies the rest from the
         * existing alert, with the same defaults as noActiveAlert.
         */
        private fun normal(alert: MeterAlert?, meter: WaveMeter): RecommendedMeterAlert {
            val maxGallonsPerHour = BasicMeterAlert.normal(meter.minResolutionGallons).maxGallonsPerHour
            return init(
                    meter = meter,
                    title = Env.appContext.getString(R.string.recommended_leak_settings_title),
                    body = defaultMessage(maxGallonsPerHour),
                    maxGph = maxGallonsPerHour,
                    frequency = alert?.reminderFrequency ?: ReminderFrequency.Days(1),
                    emails = alert?.emails ?: defaultEmails(),
                    phoneNumbers = alert?.phoneNumbers ?: emptyList(),
                    currentAlert = alert
            )
        }

        /**
         * Used when the threshold is below the meter's minimum; suggests the most sensitive
         * threshold BasicMeterAlert offers for this meter.
         */
        private fun sensitive(alert: MeterAlert?, meter: WaveMeter): RecommendedMeterAlert {
            val maxGallonsPerHour = BasicMeterAlert.mostSensitiveAvailable(meter).maxGallonsPerHour
            return init(
                    meter = meter,
                    title = Env.appContext.getString(R.string.recommended_leak_settings_title),
                    body = defaultMessage(maxGallonsPerHour),
                    maxGph = maxGallonsPerHour,
                    frequency = alert?.reminderFrequency ?: ReminderFrequency.Days(1),
                    emails = alert?.emails ?: defaultEmails(),
                    phoneNumbers = alert?.phoneNumbers ?: emptyList(),
                    currentAlert = alert
            )
        }

        /**
         * Used when the threshold is above the meter's large limit; suggests the large threshold
         * for the meter's resolution.
         */
        private fun large(alert: MeterAlert?, meter: WaveMeter): RecommendedMeterAlert {
            val maxGallonsPerHour = BasicMeterAlert.large(meter.minResolutionGallons).maxGallonsPerHour
            return init(
                    meter = meter,
                    title = Env.appContext.getString(R.string.recommended_leak_settings_title),
                    body = defaultMessage(maxGallonsPerHour),
                    maxGph = maxGallonsPerHour,
                    frequency = alert?.reminderFrequency ?: ReminderFrequency.Days(1),
                    emails = alert?.emails ?: defaultEmails(),
                    phoneNumbers = alert?.phoneNumbers ?: emptyList(),
                    currentAlert = alert
            )
        }

        // picks the first alert threshold within the meter's supported range, else the normal threshold
        private fun multipleAlerts(alerts: List<MeterAlert>, meter: WaveMeter): RecommendedMeterAlert {
            val min = meter.getMinAlertGallonsPerHour()
            val small = meter.getAlertGallonsPerHourNormal()
            val large = meter.getAlertGallonsPerHourLarge()
            // The range test includes both ends, and it fails for every alert when min is null,
            // which makes the normal threshold the result. Example: thresholds [null, 0.2, 3.0]
            // with min 0.5 and large 5.0 give 3.0.
            val maxGallonsPerHour = alerts.map { it.maxGallonsPerHour }.filterNotNull().firstOrNull {
                min != null && it in min..large
            } ?: small
            return init(
                    meter = meter,
                    title = Env.appContext.getString(R.string.recommended_leak_settings_title),
                    body = singleAlertMessage(maxGallonsPerHour),
                    maxGph = maxGallonsPerHour,
                    frequency = alerts.minimumReminderFrequency() ?: ReminderFrequency.Days(1),
                    emails = alerts.allEmails(),
                    phoneNumbers = alerts.allPhoneNumbers(),
                    currentAlert = null
            )
        }

        /**
         * Uses the stored username as the email address; a null or empty name gives an empty list.
         */
        fun defaultEmails(): List<String> {
            val email = WaterPreferences.get().username
            return when {
                TextUtils.isEmpty(email) -> emptyList()
                else -> mutableListOf(email)
            }
        }

        fun defaultMessage(gallonsPerHour: Double): String {
            // Converts the threshold into the user's chosen volume unit and lowercases it with the
            // ROOT locale, so the result does not depend on the device language. That text is put
            // into the per-hour template and then into the message.
            val abbr = Util.convertFromGallons(WaterPreferences.get().checkRbVolume, gallonsPerHour).lowercase(Locale.ROOT)
            val perHour = String.format(Env.appContext.getString(R.string._per_hour), abbr)
            return String.format(Env.appContext.getString(R.string.recommended_incorrect_leak_notification_setting), perHour)
        }

        /**
         * Same formatting steps as defaultMessage, but uses the duplicate-setting template.
         */
        fun singleAlertMessage(gallonsPerHour: Double): String {
            val abbr = Util.convertFromGallons(WaterPreferences.get().checkRbVolume, gallonsPerHour).lowercase(Locale.ROOT)
            val perHour = String.format(Env.appContext.getString(R.string._per_hour), abbr)
            return String.format(Env.appContext.getString(R.string.recommended_incorrect_leak_duplicate_notification_setting), perHour)
        }
    }

    /**
     * The proposed new alert built by init, as opposed to currentAlert.
     */
    var alert: MeterAlert? = null
    lateinit var tenantId: String
    lateinit var meterUUID: String
    var meterName: String? = null
    var title: String? = null
    var body: String? = null
    var confirm: String? = null
    var highlightBody: String? = null
    /**
     * Holds the same threshold that init passes to the inner alert.
     */
    var maxGallonsPerHour: Double? = null
    var emails: MutableList<String> = mutableListOf()
    var currentAlert: MeterAlert? = null
}
