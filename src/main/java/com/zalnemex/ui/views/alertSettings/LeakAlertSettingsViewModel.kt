/*
 * Drives the leak-alert settings screen for one meter. initialize resolves the meter's tenant and
 * then fetchMeterAlert loads any saved alert, builds the basic presets, picks the edit style in
 * updateSelection and fills in contacts and frequency before moving to EDITING. UI callbacks
 * replace the immutable LeakAlertUiState through _uiState.update, while one-off actions such as
 * dialogs, errors and finishing go out on events. saveAlert turns the chosen edit style into
 * gallons-per-hour limits, validates them, and launches a create or update block, with
 * handleSaveResult moving the screen to COMPLETE or back to EDITING.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnemex.Database.AccountDAO
import com.zalnemex.Model.WaterError
import com.zalnemex.R
import com.zalnemex.extensions.nullIfBlank
import com.zalnemex.settings.alert.BasicMeterAlert
import com.zalnemex.settings.alert.CallingCode
import com.zalnemex.settings.alert.MeterAlert
import com.zalnemex.settings.alert.MeterAlertManager
import com.zalnemex.settings.alert.ReminderFrequency
import com.zalnemex.settings.alert.State
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LeakAlertSettingsViewModel : ViewModel() {

    /**
     * Internal rather than private, so other code in the module can write it; views read it only
     * through uiState.
     */
    internal val _uiState = MutableStateFlow(LeakAlertUiState())
    val uiState: StateFlow<LeakAlertUiState> = _uiState.asStateFlow()

    /**
     * There is no replay and one extra slot, so tryEmit never suspends: an event sent while nobody
     * collects is lost, and a second event sent while the collector is still busy with the first
     * is dropped.
     */
    internal val _events = MutableSharedFlow<LeakAlertEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<LeakAlertEvent> = _events.asSharedFlow()

    /**
     * Null means the meter has no saved alert, so saveAlert builds a new one instead of copying
     * this one.
     */
    var currentAlert: MeterAlert? = null
    /**
     * Set only by initialize once a tenant is found, so fetchMeterAlert and saveAlert need a
     * successful initialize first.
     */
    private lateinit var meterUUID: String
    private lateinit var tenantId: String

    /**
     * A null or blank UUID returns without any state change, leaving the default state in place.
     */
    fun initialize(meterUUID: String?) {
        if (meterUUID == null || meterUUID.isBlank()) {
            return
        }
        val meter = AccountDAO.getMeter(meterUUID)
        // If the meter's utilityUUID is null or nullIfBlank returns null, the screen shows
        // LOADING_ERROR and neither lateinit field is set.
        val tenantId = meter.utilityUUID?.nullIfBlank() ?: run {
            updateState { it.copy(state = Step.LOADING_ERROR) }
            return
        }
        this.meterUUID = meterUUID
        this.tenantId = tenantId
        fetchMeterAlert()
    }

    fun onTabSelected(editStyle: EditStyle) {
        _uiState.update { it.copy(editStyle = editStyle) }
    }

    /**
     * Whether to ask before leaving comes from shouldDisplayCancelAlert; otherwise Finish goes out
     * directly.
     */
    fun onFinish() {
        val displayCancelAlert = shouldDisplayCancelAlert
        if (displayCancelAlert) {
            _events.tryEmit(LeakAlertEvent.ShowCancelAlert)
            return
        }
        _events.tryEmit(LeakAlertEvent.Finish)
    }

    fun onFrequencySelected(index: Int) {
        val options = _uiState.value.frequencyOptions
        // An index outside the options is ignored; for example, index 3 with three options leaves
        // the frequency unchanged.
        if (index !in options.indices) return
        _uiState.update { current ->
            current.copy(frequency = options[index])
        }
    }

    fun onBasicAlertLevelSelected(alertLevel: BasicMeterAlert.AlertLevel) {
        // If no preset has this level, selectedBasicAlert becomes null, which validation rejects
        // in BASIC mode.
        val basic = _uiState.value.basicAlerts.firstOrNull { it.level == alertLevel }
        _uiState.update { it.copy(selectedBasicAlert = basic) }
    }

    fun onAddContactClicked() {
        _uiState.update { it.copy(showAddContactSheet = true) }
    }

    fun onAddContactDialogDismissed() {
        _uiState.update { it.copy(showAddContactSheet = false) }
    }

    fun onContactAdded(contact: ContactInfo) {
        _uiState.update { current ->
            when (contact) {
                is ContactInfo.Email -> {
                    // A blank email is rejected after trimming, but a non-blank one is stored as
                    // given, untrimmed. distinct drops a contact equal to one already in the list.
                    if (contact.email.trim().isBlank()) return@update current

                    current.copy(
                        emails = (current.emails + contact).distinct()
                    )
                }

                is ContactInfo.Phone -> {
                    // Phone contacts are not checked here; saveAlert later drops those whose value
                    // is null.
                    current.copy(
                        phoneNumbers = (current.phoneNumbers + contact).distinct()
                    )
                }
            }
        }
    }

    fun onContactRemoved(contact: ContactInfo) {
        _uiState.update { current ->
            when (contact) {
                is ContactInfo.Phone -> {
                    // List minus removes only the first equal entry; since adds go through
                    // distinct, there is at most one.
                    current.copy(phoneNumbers = current.phoneNumbers - contact)
                }

                is ContactInfo.Email -> {
                    current.copy(emails = current.emails - contact)
                }

            }
        }
    }

    /**
     * The checks run in order: limits are validated first, then the screen needs either a contact
     * or enabled notifications, and only then does it switch to SAVING and launch the request.
     */
    fun saveAlert() {
        val currentState = _uiState.value
        val limits = deriveLimits(currentState)
        val validationError = validationErrorMessage(currentState, limits)

        if (validationError != null) {
            _events.tryEmit(LeakAlertEvent.ShowError(validationError))
            return
        }

        val noContacts = currentState.emails.isEmpty() && currentState.phoneNumbers.isEmpty()

        // With no email, no phone and notifications off, the alert would reach nobody, so the user
        // is sent to the notification settings.
        if (noContacts && !currentState.notificationsEnabled) {
            _events.tryEmit(LeakAlertEvent.ShowPushNotificationSettings)
            return
        }

        _uiState.update { it.copy(state = Step.SAVING) }
        val builder = currentAlert
        val min = limits.minGallonsPerHour
        val max = limits.maxGallonsPerHour
        val frequency = currentState.frequency
        val emails = currentState.emails.map { it.email }
        // Phone contacts whose value is null are left out of the saved alert.
        val phoneNumbers = currentState.phoneNumbers.mapNotNull { it.value }

        // With no loaded alert a new ACTIVE one is created; otherwise the loaded alert is copied
        // with the edited fields and forced back to ACTIVE.
        if (builder == null) {
            val alert = MeterAlert.init(
                tenantId = tenantId,
                meterUUID,
                minGallonsPerHour = min,
                maxGallonsPerHour = max,
                frequency = frequency,
                emails = emails.toMutableList(),
                phoneNumbers = phoneNumbers.toMutableList(),
                state = State.ACTIVE
            )
            viewModelScope.launch(block = CreateAlertBlock(alert, this))
        } else {
            val updated = builder.copy(
                tenantId = tenantId,
                meterUUID = meterUUID,
                state = State.ACTIVE,
                minGallonsPerHour = min,
                maxGallonsPerHour = max,
                emails = emails.toMutableList(),
                phoneNumbers = phoneNumbers.toMutableList(),
                reminderFrequency = frequency
            )
            viewModelScope.launch(block = UpdateAlertBlock(updated, this))
        }
    }

    /**
     * A non-null alert means success and is kept as savedAlert. Otherwise the form goes back to
     * EDITING, and a null error is reported as WaterError.Unknown.
     */
    internal fun handleSaveResult(alert: MeterAlert?, error: WaterError?) {
        if (alert != null) {
            _uiState.update { it.copy(state = Step.COMPLETE, savedAlert = alert) }
        } else {
            _uiState.update { it.copy(state = Step.EDITING) }
            _events.tryEmit(LeakAlertEvent.ShowError(error ?: WaterError.Unknown))
        }
    }

    fun onTurnOffAlertClicked() {
        _events.tryEmit(LeakAlertEvent.ShowTurnOffDialog)
    }

    fun deactivateAlert() {
        // Does nothing when no alert was loaded.
        val alert = currentAlert ?: return
        _uiState.update { it.copy(state = Step.SAVING) }
        // The state is changed on the held object itself, so currentAlert already reads INACTIVE
        // while the request is running.
        alert.state = State.INACTIVE
        viewModelScope.launch(block = DeactivateAlertBlock(alert, this))
    }

    fun onNotificationToggleRequested() {
        // Notifications that are already on are not turned off here; the user is sent to the
        // notification settings instead.
        if (_uiState.value.notificationsEnabled) {
            _events.tryEmit(LeakAlertEvent.ShowPushNotificationSettings)
            return
        }
        _events.tryEmit(LeakAlertEvent.RequestPushNotificationPermission)
    }

    fun showNotificationsSettingsDialog() {
        _events.tryEmit(LeakAlertEvent.ShowPushNotificationSettings)
    }

    fun onNotificationPermissionResult(granted: Boolean, osLevelEnabled: Boolean) {
        // Either a granted request or notifications already enabled at OS level turns the flag on;
        // if both are false, the user is sent to the settings.
        if (osLevelEnabled || granted) {
            if(!_uiState.value.notificationsEnabled) {
                _uiState.update { it.copy(notificationsEnabled = true) }
            }
        } else {
            _events.tryEmit(LeakAlertEvent.ShowPushNotificationSettings)
        }
    }

    fun syncNotificationStatus(osLevelEnabled: Boolean) {
        if (_uiState.value.notificationsEnabled != osLevelEnabled) {
            _uiState.update { it.copy(notificationsEnabled = osLevelEnabled) }
        }
    }

    fun onMinFlowChanged(value: Double?) {
        _uiState.update { it.copy(advancedMinFlow = value) }
    }

    fun onMaxFlowChanged(value: Double?) {
        _uiState.update { it.copy(advancedMaxFlow = value) }
    }

    fun onToggleContinuousFlow(enabled: Boolean) {
        _uiState.update { it.copy(advancedContinuousFlow = enabled) }
    }

    // region Private helpers

    private val shouldDisplayCancelAlert: Boolean
        get() {
            // This is true when there is no loaded alert or the loaded alert is not active, unless
            // the save has completed. For example, an active saved alert with the form still in
            // EDITING gives false, so the screen finishes without asking.
            val hasUnsavedChanges = (currentAlert?.let { !it.isActive } ?: true) && _uiState.value.state != Step.COMPLETE
            return hasUnsavedChanges
        }

    private inline fun updateState(reducer: (LeakAlertUiState) -> LeakAlertUiState) {
        _uiState.update(reducer)
    }

    private fun fetchMeterAlert() {
        viewModelScope.launch {
            try {
                // Only the first returned alert is used. A failed fetch shows LOADING_ERROR and
                // leaves the form as it was.
                MeterAlertManager.getAlerts(meterUUID) { success, alerts, _ ->
                    if (!success) {
                        updateState { it.copy(state = Step.LOADING_ERROR) }
                        return@getAlerts
                    }
                    val alert = alerts?.firstOrNull()?.let { MeterAlert.from(it, tenantId) }
                    val meter = AccountDAO.getMeter(meterUUID)
                    // basicAlerts must be stored before updateSelection, because updateSelection
                    // reads the presets from _uiState.value.
                    _uiState.update { it.copy(basicAlerts = BasicMeterAlert.basicSettings(meter)) }
                    currentAlert = alert
                    updateSelection()

                    // This merges the saved frequency into the options so it can be shown even
                    // when it is not a default choice. New alerts default to Days(1).
                    val frequencyOptions = mergeFrequencies(_uiState.value.frequencyOptions, currentAlert?.reminderFrequency)
                    val frequency = alert?.reminderFrequency ?: ReminderFrequency.Days(1)
                    // Saved emails are trimmed and blank entries are dropped before they are
                    // shown.
                    val emails = currentAlert?.emails.orEmpty().map { it.trim() }.filter { it.isNotBlank() }.map { ContactInfo.Email(it) }
                    val phoneNumbers = currentAlert?.phoneNumbers.orEmpty()
                        .map {
                            ContactInfo.Phone(
                                CallingCode.init(it.callingCode.toString(), it.getRegionCode()),
                                it.phoneNumber ?: ""
                            )
                        }
                        .filter { it.value != null }

                    _uiState.update { it.copy(
                        state = Step.EDITING,
                        frequency = frequency,
                        frequencyOptions = frequencyOptions,
                        emails = emails,
                        phoneNumbers = phoneNumbers,
                    ) }
                }
            } catch (e: Exception) {
                _events.tryEmit(LeakAlertEvent.ShowError(WaterError.Unknown))
            }
        }
    }

    /**
     * For example, base options [Days(1), Days(7)] plus a saved Days(3) become the three values
     * sorted by FrequencyValueComparator; a value already in the base is not added twice.
     */
    private fun mergeFrequencies(base: List<ReminderFrequency>, current: ReminderFrequency?): List<ReminderFrequency> {
        if (current == null) return base
        return (base + current).distinct().sortedWith(
            FrequencyValueComparator<ReminderFrequency>()
        )
    }

    private fun updateSelection() {
        val currentState = _uiState.value
        // With no saved alert, the form opens in BASIC mode on the NORMAL preset. The advanced
        // maximum starts at that preset's limit, or 0 gallons if there is no such preset, and is
        // null when the unit is unknown.
        if (currentAlert == null) {
            val basic = with(BasicMeterAlert) { currentState.basicAlerts.with(BasicMeterAlert.AlertLevel.NORMAL) }
            _uiState.update {
                it.copy(
                    editStyle = EditStyle.BASIC,
                    selectedBasicAlert = basic,
                    advancedMaxFlow = currentState.unit?.fromGallons(basic?.maxGallonsPerHour ?: 0.0)
                )
            }
            return
        }

        // A saved alert that forAlert matches to a preset opens in BASIC mode on that preset.
        val basic = with(BasicMeterAlert) { currentState.basicAlerts.forAlert(currentAlert) }
        if (basic != null) {
            _uiState.update {
                it.copy(
                    editStyle = EditStyle.BASIC,
                    selectedBasicAlert = basic,
                    advancedMaxFlow = currentState.unit?.fromGallons(basic.maxGallonsPerHour)
                )
            }
        } else {
            // Any other saved alert opens in ADVANCED mode with its own limits, while NORMAL stays
            // the basic selection for a switch of tab.
            val normal = with(BasicMeterAlert) { currentState.basicAlerts.with(BasicMeterAlert.AlertLevel.NORMAL) }
            val continuousFlow = currentAlert?.isContinuousFlow ?: false
            // A negative saved limit or an unknown unit shows as 0.0; for example, a min of -1 is
            // displayed as 0.0.
            val min = currentAlert?.minGallonsPerHour?.takeIf { it >= 0 }
                ?.let { g -> currentState.unit?.fromGallons(g) } ?: 0.0
            val max = currentAlert?.maxGallonsPerHour?.takeIf { it >= 0 }
                ?.let { g -> currentState.unit?.fromGallons(g) } ?: 0.0
            _uiState.update {
                it.copy(
                    editStyle = EditStyle.ADVANCED,
                    selectedBasicAlert = normal,
                    advancedContinuousFlow = continuousFlow,
                    advancedMinFlow = min,
                    advancedMaxFlow = max
                )
            }
        }
    }

    private data class DerivedLimits(
        val minGallonsPerHour: Double?,
        val maxGallonsPerHour: Double?
    )

    /**
     * This converts the form into gallons per hour for validation and saving.
     */
    private fun deriveLimits(state: LeakAlertUiState): DerivedLimits {
        return when (state.editStyle) {
            // BASIC mode never sets a minimum; the maximum is the chosen preset's limit, or null
            // when none is chosen.
            EditStyle.BASIC -> DerivedLimits(
                minGallonsPerHour = null,
                maxGallonsPerHour = state.selectedBasicAlert?.maxGallonsPerHour
            )

            EditStyle.ADVANCED -> {
                val unit = state.unit
                // In ADVANCED mode the minimum is used only with continuous flow turned on. An
                // unknown unit leaves both limits null, which validation reports as missing.
                DerivedLimits(
                    minGallonsPerHour = if (state.advancedContinuousFlow && unit != null) {
                        unit.toGallons(state.advancedMinFlow)
                    } else null,
                    maxGallonsPerHour = if (unit != null) {
                        unit.toGallons(state.advancedMaxFlow)
                    } else null
                )
            }
        }
    }

    /**
     * This returns the first problem found, or null when the limits can be saved.
     */
    private fun validationErrorMessage(state: LeakAlertUiState, limits: DerivedLimits): WaterError? {
        when (state.editStyle) {
            EditStyle.BASIC -> {
                val basic = state.selectedBasicAlert ?: return WaterError(R.string.error_missing_basic_option)
                if (!basic.isSupported) return WaterError(R.string.error_missing_basic_option)
                val max = limits.maxGallonsPerHour ?: return WaterError(R.string.error_missing_rate)
                if (max < 0) return WaterError(R.string.error_negative_limit)
            }

            EditStyle.ADVANCED -> {
                if (state.advancedContinuousFlow) {
                    val min = limits.minGallonsPerHour ?: return WaterError(R.string.error_missing_lower_limit)
                    val max = limits.maxGallonsPerHour ?: return WaterError(R.string.error_missing_upper_limit)
                    if (min < 0 || max < 0) return WaterError(R.string.error_negative_limit)
                    // The range must be strictly increasing; for example, min 2 and max 2 is
                    // rejected as error_invalid_range.
                    if (max <= min) return WaterError(R.string.error_invalid_range)
                } else {
                    val max = limits.maxGallonsPerHour ?: return WaterError(R.string.error_missing_rate)
                    if (max < 0) return WaterError(R.string.error_negative_limit)
                }
            }
        }
        return null
    }

}
