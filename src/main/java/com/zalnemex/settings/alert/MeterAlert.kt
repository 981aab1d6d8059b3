/*
 * MeterAlert models a continuous-flow alert for one meter and converts it to and from the
 * AlertsItem message. from() reads an incoming message, turning empty or negative flow limits into
 * null and falling back to INACTIVE and a one-day reminder. init, createDefaultAlert and preview
 * build alerts in the app, and updateRequestBody writes an alert back out. Limits sent as -1.0
 * come back as null when parsed by from(). Every builder sets all lateinit fields, which
 * updateRequestBody and copy read. The companion extensions gather active alerts, contacts and the
 * shortest reminder across a list.
 */
package com.zalnemex.settings.alert

import com.zalnemex.preferences.WaterPreferences
import java.io.Serializable

/**
 * MeterAlert data
 *
 */
class MeterAlert : Serializable {

    /**
     * Alert ID
     */
    lateinit var id: String

    /**
     * Tenant ID
     */
    lateinit var tenantId: String

    /**
     * Meter UUID
     */
    lateinit var meterUUID: String

    /**
     * Meter unit
     */
    lateinit var unit: String

    /**
     * Set flow interval
     */
    var interval: String? = null

    /**
     * Creation date of the alert
     */
    var dateCreated: String? = null

    /**
     * Last modified date of the alert
     */
    var dateModified: String? = null

    /**
     * Alert State
     */
    lateinit var state: State

    /**
     * Minimum flow restriction
     */
    var minGallonsPerHour: Double? = null

    /**
     * Maximum flow restriction
     */
    var maxGallonsPerHour: Double? = null

    /**
     * List of emails to notify
     */
    var emails: MutableList<String> = mutableListOf()

    /**
     * List of phone numbers to notify
     */
    var phoneNumbers: MutableList<PhoneNumber> = mutableListOf()

    /**
     * Reminder frequency
     */
    lateinit var reminderFrequency: ReminderFrequency

    /**
     * Build [AlertsItem] request to update meter alert; missing flow limits are sent as "-1.0"
     */
    fun updateRequestBody(): AlertsItem = AlertsItem(
        phoneNumbers = phoneNumbers,
        mgp = null,
        approvedHeight = null,
        displayName = null,
        notificationGroup = "Continuous Flow",
        state = state.value,
        id = id,
        restrictionTypeName = null,
        params = Params(
            unit,
            (minGallonsPerHour ?: "-1.0").toString(),
            (maxGallonsPerHour ?: "-1.0").toString(),
            interval,
            reminderFrequency.doubleValue.toString()
        ),
        type = "CONTINUOUS_FLOW",
        meterUuid = meterUUID,
        users = emails,
        tenantId = tenantId
    )

    val isActive: Boolean
        get() = state == State.ACTIVE

    /**
     * Only a minimum limit makes this true; an alert with just a maximum, like the one from
     * createDefaultAlert, reports false.
     */
    val isContinuousFlow: Boolean
        get() = minGallonsPerHour != null

    /***
     * User will only start receiving messages if the alert is active and if there is at least one email or phone number
     */
    val willSendMessages: Boolean
        get() {
            return when (isActive) {
                true -> emails.isNotEmpty() || phoneNumbers.isNotEmpty()
                else -> false
            }
        }

    companion object {
        /**
         * Instantiate [alert] from list item message
         */
        fun from(alert: AlertsItem?, tenantId: String? = null): MeterAlert? {
            // Any missing piece gives null, including the tenantId argument, so a caller relying
            // on its null default always gets null back.
            alert ?: return null
            alert.id ?: return null
            tenantId ?: return null

            return MeterAlert().apply {
                id = alert.id.toString()
                // An empty tenantId argument falls back to the message's tenantId; a null value on
                // either path turns into the text "null" through toString.
                this.tenantId = (tenantId.takeIf { it.isNotEmpty() } ?: alert.tenantId).toString()
                meterUUID = alert.meterUuid.toString()
                dateCreated = alert.dateCreated
                dateModified = alert.dateModified
                // Users and phone numbers are copied only when present, so the alert's own lists
                // stay empty otherwise.
                alert.users?.apply {
                    if (isNotEmpty()) emails.addAll(this)
                }
                alert.phoneNumbers?.apply {
                    if (isNotEmpty()) phoneNumbers.addAll(this)
                }
                // A missing state throws through !!, while a state value that State.from does not
                // match becomes INACTIVE.
                state = State.from(alert.state!!) ?: State.INACTIVE
                // Throws when params or its unit is missing.
                unit = alert.params?.unit!!
                // A missing frequency, or one ReminderFrequency.from does not map, falls back to
                // Days(1).
                reminderFrequency = ReminderFrequency.from(alert.params?.frequency?.toDouble())
                    ?: ReminderFrequency.Days(1)
                interval = alert.params?.interval
                // Negative flow limits mean "not set"
                alert.params?.minFlow?.takeIf { it.isNotEmpty() }?.toDouble()?.let {
                    // Only strictly negative values clear the limit: "-1.0" gives null, but "0.0"
                    // is kept as 0.0. An empty string leaves the field null.
                    minGallonsPerHour = if (it < 0.0) null else it
                }
                alert.params?.maxFlow?.takeIf { it.isNotEmpty() }?.toDouble()?.let {
                    maxGallonsPerHour = if (it < 0.0) null else it
                }
            }
        }

        /**
         * Instantiate new [MeterAlert] with the given values
         */
        fun init(
            tenantId: String,
            meterUUID: String,
            minGallonsPerHour: Double? = null,
            maxGallonsPerHour: Double?,
            frequency: ReminderFrequency,
            emails: List<String>,
            phoneNumbers: List<PhoneNumber>,
            state: State,
            id: String? = null
        ): MeterAlert = MeterAlert().apply {
            // Without an id, "-1" is stored and later sent as the id by updateRequestBody.
            this.id = id ?: "-1"
            this.tenantId = tenantId
            this.meterUUID = meterUUID
            this.dateCreated = null
            this.dateModified = null
            // Alerts built here always use gallons and have no interval set.
            unit = "GAL"
            reminderFrequency = frequency
            interval = null
            this.state = state
            this.minGallonsPerHour = minGallonsPerHour
            this.maxGallonsPerHour = maxGallonsPerHour
            // The given lists are copied into this alert's own lists, so later changes to the
            // caller's lists do not reach it.
            this.emails.addAll(emails)
            this.phoneNumbers.addAll(phoneNumbers)
        }

        /**
         * Create a default alert for a meter, notifying the current user's email
         */
        fun createDefaultAlert(
            tenantId: String,
            meterUUID: String
        ): MeterAlert = MeterAlert().apply {
            this.id = "-1"
            this.tenantId = tenantId
            this.meterUUID = meterUUID
            this.dateCreated = null
            this.dateModified = null
            unit = "GAL"
            reminderFrequency = ReminderFrequency.Days(1)
            // The default watches only a maximum of 1.0 per hour, with no minimum.
            interval = "hour"
            state = State.ACTIVE
            minGallonsPerHour = null
            maxGallonsPerHour = 1.0
            // The current username is read from WaterPreferences at call time and becomes the only
            // email; no phone numbers are set.
            emails = mutableListOf(WaterPreferences.get().username)
            phoneNumbers = mutableListOf()
        }

        /**
         * Fixed sample values with every lateinit field set and no phone numbers.
         */
        fun preview(): MeterAlert {
            return MeterAlert().apply {
                this.id = "1"
                this.tenantId = "tenant-123"
                this.meterUUID = "meter-123"
                this.dateCreated = "2023-10-01T00:00:00Z"
                this.dateModified = "2023-10-01T00:00:00Z"
                unit = "GAL"
                reminderFrequency = ReminderFrequency.Days(1)
                interval = "hour"
                state = State.ACTIVE
                minGallonsPerHour = 0.5
                maxGallonsPerHour = 2.0
                emails = mutableListOf("demo@sample.example")
            }
        }

        /**
         * Filter active alerts
         */
        fun List<MeterAlert>.active(): List<MeterAlert> = filter { it.isActive }

        /**
         * List of all associated emails for the alerts
         */
        fun List<MeterAlert>.allEmails(): List<String> {
            // Emails are joined in list order and duplicates are kept, so an address on two alerts
            // appears twice.
            return fold(mutableListOf()) { acc, alert ->
                acc.apply {
                    addAll(alert.emails)
                }
            }
        }

        /**
         * Works the same way as allEmails, but for phone numbers.
         */
        fun List<MeterAlert>.allPhoneNumbers(): List<PhoneNumber> {
            return fold(mutableListOf()) { acc, alert ->
                acc.apply {
                    addAll(alert.phoneNumbers)
                }
            }
        }

        /**
         * Return the minimum reminder frequency from the list of [MeterAlert]
         */
        fun List<MeterAlert>.minimumReminderFrequency(): ReminderFrequency? {
            // Picks the smallest doubleValue and keeps the first one on a tie. For example,
            // frequencies with doubleValue 2.0 and 1.0 give the 1.0 one. An empty list gives null.
            return mapNotNull { it.reminderFrequency }.minByOrNull { it.doubleValue }
        }
    }

    /**
     * By default the copy gets new lists, so editing its emails or phone numbers leaves this alert
     * unchanged, but lists passed in are used as they are. Reading an unset lateinit default
     * throws.
     */
    fun copy(
        id: String = this.id,
        tenantId: String = this.tenantId,
        meterUUID: String = this.meterUUID,
        unit: String = this.unit,
        interval: String? = this.interval,
        dateCreated: String? = this.dateCreated,
        dateModified: String? = this.dateModified,
        state: State = this.state,
        minGallonsPerHour: Double? = this.minGallonsPerHour,
        maxGallonsPerHour: Double? = this.maxGallonsPerHour,
        emails: MutableList<String> = this.emails.toMutableList(),
        phoneNumbers: MutableList<PhoneNumber> = this.phoneNumbers.toMutableList(),
        reminderFrequency: ReminderFrequency = this.reminderFrequency
    ) = MeterAlert().apply {
        this.id = id
        this.tenantId = tenantId
        this.meterUUID = meterUUID
        this.unit = unit
        this.interval = interval
        this.dateCreated = dateCreated
        this.dateModified = dateModified
        this.state = state
        this.minGallonsPerHour = minGallonsPerHour
        this.maxGallonsPerHour = maxGallonsPerHour
        this.emails = emails
        this.phoneNumbers = phoneNumbers
        this.reminderFrequency = reminderFrequency
    }
}
