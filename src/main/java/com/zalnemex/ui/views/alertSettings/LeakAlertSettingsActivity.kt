/*
 * Hosts the leak-alert settings screen for one meter: it reads the meter UUID from the launching
 * intent, hands it to the view model, then renders a Compose UI driven entirely by the view
 * model's `uiState`. One-shot view-model events are collected once and passed to `handleEvent`,
 * which turns them into dialogs, a notification permission request, a jump to system settings or
 * closing the screen. The `Step` in the state decides the top-bar buttons, the body and whether
 * the progress overlay shows. The system notification status is pushed back to the view model on
 * every resume and after each permission result.
 */
package com.zalnemex.ui.views.alertSettings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalnemex.R
import com.zalnemex.ui.components.DialogEvent
import com.zalnemex.ui.components.DropProgressOverlay
import com.zalnemex.ui.components.WaterAlertDialog
import com.zalnemex.ui.theme.H2GO_AndriodTheme
import com.zalnemex.ui.theme.Styles

/**
 * Screen for configuring a meter's leak alert.
 *
 * Shows the edit form, or a summary once the alert is complete, with a
 * progress overlay while loading or saving.
 */
class LeakAlertSettingsActivity : ComponentActivity() {

    /**
     * Delegate-created, so it is scoped to this activity and kept across configuration changes;
     * `handleEvent` and the callbacks below all act on this one instance.
     */
    internal val viewModel by viewModels<LeakAlertSettingsViewModel>()

    /**
     * Held as Compose state so that assigning it recomposes `WaterAlertDialog`; resetting it to
     * null in `onConsumed` keeps the same dialog from being shown again.
     */
    private var dialogEvent by mutableStateOf<DialogEvent?>(null)

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * activity is started. Both the grant result and the app-level enabled flag are reported,
     * since a granted permission and notifications being switched on can still differ.
     */
    private val requestNotificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            val enabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
            viewModel.onNotificationPermissionResult(isGranted, enabled)
        }

    /**
     * The user may change notification settings outside the app, for example after
     * `openAppNotificationSettings`, so the status is re-read every time the screen comes back to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.syncNotificationStatus(
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        )
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars; the Scaffold's `innerPadding` is what keeps the
        // body clear of them.
        enableEdgeToEdge()

        // Null when the activity is started without `navigate`; it is passed on unchanged and the
        // view model decides how to treat it.
        val meterUUID = intent.getStringExtra(EXTRA_METER_UUID)
        viewModel.initialize(meterUUID)

        setContent {
            H2GO_AndriodTheme {
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()

                // Keyed on `Unit`, so collection starts once when this composition is entered and
                // is not restarted by recompositions caused by `uiState` changes.
                LaunchedEffect(Unit) {
                    viewModel.events.collect { event ->
                        handleEvent(event)
                    }
                }

                // The Box stacks the progress overlay on top of the whole Scaffold, top bar
                // included.
                Box(Modifier.fillMaxSize()) {
                    Scaffold(
                        topBar = {
                            CenterAlignedTopAppBar(
                                title = {
                                    if (uiState.state != Step.COMPLETE) {
                                        Text(
                                            stringResource(R.string.leak_notifications),
                                            modifier = Modifier
                                                .semantics { heading() }
                                                .fillMaxWidth(),
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                },
                                navigationIcon = {
                                    NavigationButton(
                                        onClick = viewModel::onFinish,
                                        step = uiState.state
                                    )
                                },
                                actions = {
                                    SaveButton(
                                        onClick = viewModel::saveAlert,
                                        step = uiState.state
                                    )
                                },
                                colors = Styles.Colors.topAppBarColors
                            )
                        }
                    ) { innerPadding ->
                        WaterAlertDialog(
                            event = dialogEvent,
                            onConsumed = { dialogEvent = null }
                        )

                        // `EDITING`, `REQUESTING_PERMISSIONS`, `LOADING` and `SAVING` all fall to
                        // the edit form, so during loading or saving the form stays underneath the
                        // overlay. `LOADING_ERROR` leaves the body empty.
                        when (uiState.state) {
                            Step.COMPLETE -> AlertSummaryView(
                                modifier = Modifier.padding(innerPadding),
                                alert = uiState.savedAlert,
                                pushEnabled = uiState.notificationsEnabled
                            )

                            Step.LOADING_ERROR -> {}

                            else -> LeakAlertEditView(
                                modifier = Modifier.padding(innerPadding),
                                currentAlert = viewModel.currentAlert,
                                uiState = uiState,
                                onTabSelected = viewModel::onTabSelected,
                                onFrequencySelected = viewModel::onFrequencySelected,
                                onBasicAlertLevelSelected = viewModel::onBasicAlertLevelSelected,
                                onContactRemoved = viewModel::onContactRemoved,
                                onAddContactClick = viewModel::onAddContactClicked,
                                onTurnOffClick = viewModel::onTurnOffAlertClicked,
                                onPushNotificationClick = viewModel::onNotificationToggleRequested,
                                onMinFlowChanged = viewModel::onMinFlowChanged,
                                onMaxFlowChanged = viewModel::onMaxFlowChanged,
                                onToggleContinuousFlow = viewModel::onToggleContinuousFlow
                            )
                        }

                        // Drawn inside the Scaffold content after the body, so the sheet is
                        // layered over whichever view the `when` above chose.
                        if (uiState.showAddContactSheet) {
                            AddContactInfoSheet(
                                onDismissRequest = viewModel::onAddContactDialogDismissed,
                                onContactInfoAdded = viewModel::onContactAdded,
                                displayRecommendedUser = uiState.displayRecommendedUser
                            )
                        }
                    }

                    // True only in `LOADING` and `SAVING`; this flag only controls whether the
                    // overlay is visible.
                    val isAccessible = uiState.state == Step.LOADING || uiState.state == Step.SAVING

                    DropProgressOverlay(
                        visible = isAccessible,
                        modifier = Modifier.semantics {
                            // A polite live region lets screen readers announce the loading or
                            // saving text without interrupting speech. The `else` branch cannot be
                            // reached because of the guard around it.
                            if (uiState.state == Step.LOADING || uiState.state == Step.SAVING) {
                                liveRegion = LiveRegionMode.Polite
                                contentDescription = when (uiState.state) {
                                    Step.LOADING -> "Loading leak alert settings"
                                    Step.SAVING -> "Saving leak alert settings"
                                    else -> ""
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Maps each view-model event to a UI action: errors and confirmations go through
     * `dialogEvent`, while `Finish` and a confirmed cancel close the activity.
     */
    internal fun handleEvent(event: LeakAlertEvent) {
        when (event) {
            is LeakAlertEvent.ShowError -> dialogEvent = event.error.asDialogEvent()
            is LeakAlertEvent.Finish -> finish()
            is LeakAlertEvent.RequestPushNotificationPermission -> {
                // `POST_NOTIFICATIONS` is a runtime permission only from Android 13 (TIRAMISU). On
                // older versions, or when it is already granted, no prompt is possible, so the
                // view model is asked to show the settings dialog instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    viewModel.showNotificationsSettingsDialog()
                }
            }

            is LeakAlertEvent.ShowPushNotificationSettings -> {
                // The wording follows the current state: with notifications enabled, the user is
                // told to turn them off in settings, otherwise to turn them on.
                val titleRes = if (viewModel.uiState.value.notificationsEnabled) {
                    R.string.open_setting_turn_off_push_notification
                } else {
                    R.string.open_setting_turn_on_push_notification
                }
                dialogEvent = DialogEvent.Info(
                    messageRes = titleRes,
                    confirmLabelRes = R.string.open_settings,
                    onConfirm = { openAppNotificationSettings() }
                )
            }

            is LeakAlertEvent.ShowTurnOffDialog -> {
                // Confirming the destructive dialog is the only path here to `deactivateAlert`;
                // dismissing it only clears `dialogEvent`.
                dialogEvent = DialogEvent.Alert(
                    titleRes = R.string.turn_off_notifications,
                    messageRes = R.string.turn_off_notifications_message,
                    confirmLabelRes = R.string.turn_off,
                    onConfirm = { viewModel.deactivateAlert() },
                    destructiveConfirm = true
                )
            }

            is LeakAlertEvent.ShowCancelAlert -> {
                // Confirming closes the screen directly, without calling `saveAlert`.
                dialogEvent = DialogEvent.Alert(
                    titleRes = R.string.are_you_sure,
                    messageRes = R.string.no_notifications_will_be_sent,
                    confirmLabelRes = R.string.Continue,
                    onConfirm = { finish() },
                    destructiveConfirm = true
                )
            }
        }
    }

    private fun openAppNotificationSettings() {
        // These literals are the values of `Settings.ACTION_APP_NOTIFICATION_SETTINGS` and
        // `Settings.EXTRA_APP_PACKAGE`, which open this app's page in the system notification
        // settings.
        val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS").apply {
            putExtra("android.provider.extra.APP_PACKAGE", packageName)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    companion object {
        private const val EXTRA_METER_UUID = "meterUUID"

        /**
         * The only shown way to start the screen with the UUID extra that `onCreate` reads under
         * the same key.
         */
        fun navigate(context: Context, meterUUID: String) {
            val intent = Intent(context, LeakAlertSettingsActivity::class.java).apply {
                putExtra(EXTRA_METER_UUID, meterUUID)
            }
            context.startActivity(intent)
        }
    }
}

@Composable
private fun NavigationButton(onClick: () -> Unit, step: Step) {
    // Used as an expression, so the `when` must cover every `Step`. `SAVING` and `LOADING` return
    // early and draw no button at all, for example while the overlay is up. Adding a new `Step`
    // value will not compile until it is placed here.
    val label = when (step) {
        Step.SAVING, Step.LOADING -> return
        Step.COMPLETE -> R.string.done
        Step.EDITING, Step.REQUESTING_PERMISSIONS, Step.LOADING_ERROR -> R.string.cancel
    }
    TextButton(onClick = onClick) { Text(stringResource(label)) }
}

@Composable
private fun SaveButton(onClick: () -> Unit, step: Step) {
    // Saving is offered only while the form is editable. It is hidden in `LOADING`, `SAVING`,
    // `COMPLETE` and `LOADING_ERROR`, which keeps a second save from starting during one already
    // in progress.
    when (step) {
        Step.EDITING, Step.REQUESTING_PERMISSIONS ->
            TextButton(onClick = onClick) { Text(stringResource(R.string.save)) }
        else -> {}
    }
}
