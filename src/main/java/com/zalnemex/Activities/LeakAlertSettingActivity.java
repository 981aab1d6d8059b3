/*
 * Screen for editing the leak alert of one meter, found by the meter UUID passed through navigate.
 * On creation it loads the meter and its alerts asynchronously, using the first returned alert or
 * a default one. It then picks the basic or advanced tab, depending on whether the alert's
 * settings match a preset, and fills the contact list and reminder-frequency tabs. Contacts,
 * frequency and thresholds are all edited on the shared currentAlert object. Save validates the
 * fragment in the container, converts thresholds to gallons per hour and sends the alert through
 * MeterAlertManager, then opens the summary screen and closes.
 */
package com.zalnemex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnemex.DAO.WaveMeter;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.databinding.ActLeakAlertSettingsBinding;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.settings.alert.BasicMeterAlert;
import com.zalnemex.settings.alert.MeterAlert;
import com.zalnemex.settings.alert.MeterAlertAddContactActivity;
import com.zalnemex.settings.alert.MeterAlertAdvancedFrag;
import com.zalnemex.settings.alert.MeterAlertBasicFrag;
import com.zalnemex.settings.alert.MeterAlertContactListAdapter;
import com.zalnemex.settings.alert.MeterAlertManager;
import com.zalnemex.settings.alert.MeterAlertSummaryActivity;
import com.zalnemex.settings.alert.PhoneNumber;
import com.zalnemex.settings.alert.ReminderFrequency;
import com.zalnemex.settings.alert.State;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Observable;

@Deprecated
public class LeakAlertSettingActivity extends AbstractAppCompatActivity implements View.OnClickListener {

    /**
     * View binding for act_leak_alert_settings; it is set in onCreatePost and used by most
     * methods, so none of them may run before it.
     */
    private ActLeakAlertSettingsBinding binding;



    /**
     * Alert being edited. It is filled by fetchMeterAlert's callback and changed in place by
     * contact removal, the add-contact result, save and turn-off before updateAlert sends it.
     */
    public MeterAlert currentAlert;
    /**
     * Preset alerts built from the meter, and the one matching the current alert, or the NORMAL
     * level when none matches; saveAndFinish replaces the selection with the level chosen in the
     * basic fragment.
     */
    public BasicMeterAlert selectedBasicAlert = null;
    public List<BasicMeterAlert> basicAlerts = new ArrayList<>();
    private ReminderFrequency frequency;
    /**
     * Choices shown in tabsFrequency, in the same order as the tabs, so a selected tab position is
     * also an index into this list.
     */
    private ArrayList<ReminderFrequency> frequencyOptions;


    private String meterUUID;
    /**
     * Positions of the tabs in tabsBasicAdvance; addFragment shows the advanced fragment only for
     * TAB_ADVANCE and the basic one for anything else.
     */
    private final int TAB_BASIC = 0;
    private final int TAB_ADVANCE = 1;
    public WaveMeter meter = null;
    /**
     * True when the loaded alert matches a basic preset or no alert exists; it decides which tab
     * and fragment are shown first.
     */
    private boolean isBasic = false;


    /**
     * Starts this screen for one meter. The UUID travels as the meterUUID extra, and without it
     * fetchMeterAlert returns at once and the screen stays unfilled.
     */
    public static void navigate(Context context, String meterUUID) {
        Intent intent = new Intent(context, LeakAlertSettingActivity.class);
        intent.putExtra("meterUUID", meterUUID);
        context.startActivity(intent);
    }


    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.act_leak_alert_settings);
        initialize();

    }


    /**
     * Seeds one, two and three day reminder options, wires every button to onClick and starts the
     * alert load. Loading is asynchronous, so the tabs and contact list are filled later in the
     * callback, not here.
     */
    public void initialize() {
        frequency = new ReminderFrequency.Days(1);
        frequencyOptions = new ArrayList<>();
        frequencyOptions.add(new ReminderFrequency.Days(1));
        frequencyOptions.add(new ReminderFrequency.Days(2));
        frequencyOptions.add(new ReminderFrequency.Days(3));
        meterUUID = getIntent().getStringExtra("meterUUID");
        binding.rlPushNotification.setOnClickListener(this);
        binding.btnLearnMore.setOnClickListener(this);
        binding.btnAddContact.setOnClickListener(this);
        binding.btnCancel.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.btnTurnOffAlert.setOnClickListener(this);
        setTitle(binding.btnCancel.getContentDescription());
        fetchMeterAlert();
        setWindowInsets(binding.rootLayout);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, including after the system
        // notification settings opened from here, so the switch follows the current system
        // permission rather than being toggled by taps.
        checkPushNotificationsEnabled();
    }


    /**
     * Shows a progress dialog, reads the meter from AccountDAO and asks MeterAlertManager for its
     * alerts. The callback takes the first returned alert, or builds a default alert for the
     * utility and meter when the result is null, then sets up each part of the screen from it.
     */
    private void fetchMeterAlert() {
        if (meterUUID == null) return;
        Util.showProDialog(this);
        meter = AccountDAO.Companion.getMeter(meterUUID);
        String utilityUUID = Objects.requireNonNull(meter.getUtilityUUID());
        MeterAlertManager.Companion.getCurrentAlerts(utilityUUID, meterUUID, (returnedError, currentAlerts) -> {
            Util.dismissProDialog();
            // The result can arrive after the user has left, and a finishing activity gets no UI
            // updates.
            if (isFinishing()) return null;
            if (currentAlerts != null) currentAlert = currentAlerts.get(0);
            else
                currentAlert = MeterAlert.Companion.createDefaultAlert(utilityUUID, meterUUID);
            basicAlerts = BasicMeterAlert.Companion.basicSettings(meter);
            updateSelection();
            // The tab is selected before setTabSelectedListener attaches the listener, so this
            // selection does not trigger addFragment; the fragment is added explicitly on the next
            // line instead.
            Objects.requireNonNull(binding.tabsBasicAdvance.getTabAt(isBasic ? TAB_BASIC : TAB_ADVANCE)).select();
            addFragment(isBasic ? TAB_BASIC : TAB_ADVANCE);
            setContactList();
            setTabSelectedListener();
            // Turn-off is only offered for an alert that is currently active.
            binding.btnTurnOffAlert.setVisibility(currentAlert.isActive() ? View.VISIBLE : View.GONE);
            setReminderFrequency();
            return null;
        });
    }


    /**
     * Sets isBasic and selectedBasicAlert. A null alert counts as basic with the NORMAL preset,
     * and an alert that forAlert matches to a preset selects that preset. Anything else is
     * advanced, with NORMAL kept as the basic selection.
     */
    private void updateSelection() {
        if (currentAlert == null) {    // Nothing for current meter
            isBasic = true;
            selectedBasicAlert = BasicMeterAlert.Companion.with(basicAlerts, BasicMeterAlert.AlertLevel.NORMAL);
        } else {
            BasicMeterAlert matchingBasic = BasicMeterAlert.Companion.forAlert(basicAlerts, currentAlert);
            if (matchingBasic != null) {      // is Basic
                isBasic = true;
                selectedBasicAlert = matchingBasic;
            } else {                // is advanced
                isBasic = false;
                selectedBasicAlert = BasicMeterAlert.Companion.with(basicAlerts, BasicMeterAlert.AlertLevel.NORMAL);
            }
        }
    }


    /**
     * Builds the frequency tabs from frequencyOptions. An alert frequency outside the three
     * defaults is appended first so it gets its own tab, which keeps tab order equal to list
     * order. Tabs are appended, not replaced, so this runs once per load.
     */
    private void setReminderFrequency() {
        frequency = currentAlert.reminderFrequency;
        if (!frequencyOptions.contains(frequency)) {
            Log.v("frequencyOptions","Extra Frequency");
            frequencyOptions.add(frequency);
        }
        for (ReminderFrequency range : frequencyOptions) {
            TabLayout.Tab tab = binding.tabsFrequency.newTab().setText(range.getLocalizedTitles());
            // Frequencies compare by their double value with a 0.0001 tolerance rather than exact
            // equality; e.g. with the defaults and an alert whose value equals that of Days(2),
            // only the second tab is added as selected.
            boolean isSelected = (Math.abs(frequency.getDoubleValue() - range.getDoubleValue())) < 0.0001;
            tab.setTag(range);
            binding.tabsFrequency.addTab(tab, isSelected);
        }
    }


    /**
     * Shows either the add-contact label or a list of the alert's emails followed by its phone
     * numbers. The adapter gets a fresh combined list, and its remove callback deletes the tapped
     * contact from currentAlert directly. When no contacts exist the adapter is not replaced.
     */
    private void setContactList() {
        boolean isContactExists = isContactExists();
        binding.tvAddContactLabel.setVisibility(isContactExists ? View.GONE : View.VISIBLE);
        if (isContactExists) {
            final List<Object> list = new ArrayList<>(currentAlert.getEmails());
            list.addAll(currentAlert.getPhoneNumbers());
            MeterAlertContactListAdapter adapter = new MeterAlertContactListAdapter(this, list, v -> {
                Object object = v.getTag();
                if (object instanceof PhoneNumber)
                    currentAlert.getPhoneNumbers().remove(object);
                else
                    currentAlert.getEmails().remove(String.valueOf(object));
                // Emptiness is read from the combined list handed to the adapter, not from
                // currentAlert.
                binding.tvAddContactLabel.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            });
            binding.recyclerContact.setAdapter(adapter);
        }
    }


    private boolean isContactExists() {
        boolean isContactExists = !currentAlert.getEmails().isEmpty();
        if (!isContactExists)
            isContactExists = !currentAlert.getPhoneNumbers().isEmpty();
        return isContactExists;
    }


    /**
     * True when the signed-in username is not yet among the alert's emails; the value is passed to
     * the add-contact screen as isEmailRecommended.
     */
    private boolean isEmailRecommended() {
        return !currentAlert.getEmails().contains(WaterPreferences.INSTANCE.get().getUsername());
    }


    /**
     * Swaps the container fragment whenever the user picks basic or advanced; reselecting the
     * current tab does nothing.
     */
    private void setTabSelectedListener() {
        binding.tabsBasicAdvance.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int i = tab.getPosition();
                switch (i) {
                    case TAB_BASIC:
                        addFragment(TAB_BASIC);
                        break;
                    case TAB_ADVANCE:
                        addFragment(TAB_ADVANCE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches taps by view id; the push-notification row opens a dialog instead of changing
        // the switch.
        if (v.getId() == R.id.btnCancel) finish();
        else if (v.getId() == R.id.btnSave) saveAndFinish();
        else if (v.getId() == R.id.btnLearnMore) navigateToHelp();
        else if (v.getId() == R.id.btnAddContact) goToAddContact();
        else if (v.getId() == R.id.rlPushNotification) {
            showPushNotificationSetting();
        } else if (v.getId() == R.id.btnTurnOffAlert) showLeakAlertDisableDialog();

    }


    /**
     * Opens the add-contact screen and receives its result in addContactResultLauncher. When the
     * stored username equals a fixed address, ignoring case, nothing opens.
     */
    private void goToAddContact() {
        if (WaterPreferences.INSTANCE.get().getUsername().equalsIgnoreCase("demo-user@demo.example")){
            return;
        }else {
            Intent intent = new Intent(this, MeterAlertAddContactActivity.class);
            intent.putExtra("isEmailRecommended",isEmailRecommended());
            addContactResultLauncher.launch(intent);
        }
    }


    /**
     * Saves the alert as active from whichever fragment is in flContainer. A non-empty validation
     * message is shown in a dialog and nothing is sent. Basic mode takes the chosen preset's max
     * gallons per hour, or 0 when the level has no preset.
     */
    private void saveAndFinish() {
        currentAlert.state = State.ACTIVE;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flContainer);
        if (fragment instanceof MeterAlertBasicFrag) {
            final MeterAlertBasicFrag basicFrag = (MeterAlertBasicFrag) fragment;
            final String errorMsg = basicFrag.validationErrorMessage();
            if (!TextUtils.isEmpty(errorMsg)) showAlertDialogMessage(errorMsg);
            else {
                final BasicMeterAlert.AlertLevel alertLevel = basicFrag.getBasicAlert();
                selectedBasicAlert = BasicMeterAlert.Companion.with(basicAlerts, alertLevel);
                double maxFlow = (selectedBasicAlert != null) ? selectedBasicAlert.getMaxGallonsPerHour() : 0;
                currentAlert.setMaxGallonsPerHour(maxFlow);
                updateAlert();
            }
        } else if (fragment instanceof MeterAlertAdvancedFrag) {
            final MeterAlertAdvancedFrag advFrag = (MeterAlertAdvancedFrag) fragment;
            final String errorMsg = advFrag.validationErrorMessage();
            if (!TextUtils.isEmpty(errorMsg)) showAlertDialogMessage(errorMsg);
            else {
                // Advanced mode parses both fields with removeDigitSeparator, so both values end
                // up in gallons per hour.
                double maxFlow = removeDigitSeparator(advFrag.getMaxFlow());
                double minFlow = removeDigitSeparator(advFrag.getMinFlow());
                boolean isContinasFlow = advFrag.isContinuesFlow();
                // Minimum flow is kept only when continuous-flow detection is on; otherwise -1 is
                // stored.
                double _minFlow = isContinasFlow ? minFlow : -1;
                currentAlert.setMinGallonsPerHour(_minFlow);
                // The threshold floor is the SENSITIVE preset's max flow, or 1.0 when that preset
                // is absent. A max flow at or above the floor is saved directly; e.g. with a floor
                // of 1.0, an entry of 0.5 goes to the warning dialog, whose Continue button still
                // saves it.
                BasicMeterAlert selectedAlert = BasicMeterAlert.Companion.with(basicAlerts, BasicMeterAlert.AlertLevel.SENSITIVE);
                double selectedMaxGallonsPerHour = 1.0;
                if (selectedAlert != null) {
                    selectedMaxGallonsPerHour = selectedAlert.getMaxGallonsPerHour();
                }
                if (maxFlow >= selectedMaxGallonsPerHour) {
                    currentAlert.setMaxGallonsPerHour(maxFlow);
                    updateAlert();
                } else {
                    // Both numbers go through numericConversionToArabic and get the unit from the
                    // volume preference before filling the warning string.
                    String message = String.format(getString(R.string.warning_when_user_entered_leak_detection_value_less_than_meter_measure), Util.numericConversionToArabic("" + selectedMaxGallonsPerHour) + " " + Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume()), Util.numericConversionToArabic("" + (maxFlow)) + " " + Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume()));
                    showIosErrorMessageContinue(maxFlow, this, getString(R.string.warning), message);
                }


            }
        }
    }

    /**
     * Turns a locale-formatted number into gallons, and empty text returns 0.0 without conversion.
     * With '.' as thousands separator and ',' as decimal, "1.234,5" loses its dots, becomes
     * "1234.5" and parses to 1234.5. With ',' thousands and '.' decimal, "1,234.5" keeps its dot
     * and only the final replace strips the comma.
     */
    private double removeDigitSeparator(String maxFlow) {
        if (TextUtils.isEmpty(maxFlow)) {
            return 0.0;
        } else {
            char decimalSeparator = Util.getDecimalSeparator();
            if (Util.getThousandSeparator()=='.'){
                maxFlow = maxFlow.replace(".", "");
            }
            if (decimalSeparator == ',') {
                // With a ',' decimal, any '.' left in a string that also has ',' is treated as
                // grouping and dropped before ',' becomes '.'.
                if (maxFlow.contains(".") && maxFlow.contains(",")) {
                    maxFlow = maxFlow.replace(".", "");
                }
                maxFlow = maxFlow.replace(",", ".");
            }
            // Whitespace is stripped before parsing, and the parsed value is converted from the
            // unit in the volume preference.
            return Util.convertToGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), Double.parseDouble(maxFlow.replace(",", "").replaceAll("\\s", "")));
        }
    }


    /**
     * Reads the reminder frequency from the selected tab position, which indexes frequencyOptions,
     * then sends the alert. Success opens the summary for currentAlert and closes this screen, and
     * an error is shown in a dialog. When neither arrives, only the progress dialog is dismissed.
     */
    private void updateAlert() {
        Util.showProDialog(this);
        currentAlert.setReminderFrequency(frequencyOptions.get(binding.tabsFrequency.getSelectedTabPosition()));
        MeterAlertManager.Companion.updateAlert(currentAlert, (alert, error) -> {
            Util.dismissProDialog();
            if (alert != null) {
                MeterAlertSummaryActivity.Companion.viewAlertSummary(this, currentAlert);
                finish();
            } else if (error != null) {
                showAlertDialogMessage(error.getDisplayMessage());
            }
            return null;
        });
    }


    /**
     * Builds a new fragment on each call, gives it currentAlert as a serializable argument under
     * MeterAlert, and replaces whatever the container holds, so saveAndFinish sees only the latest
     * choice.
     */
    private void addFragment(int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MeterAlert", currentAlert);
        Fragment fragment = (tabIndex == TAB_ADVANCE) ? new MeterAlertAdvancedFrag() : new MeterAlertBasicFrag();
        fragment.setArguments(bundle);
        setFragment(fragment);
    }


    private void setFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.flContainer, fragment);
        transaction.commit();
    }


    /**
     * Opens the setting-alerts help page for the default web locale in the in-app web view, using
     * the application context.
     */
    private void navigateToHelp() {
        String url = "https://help.example/" + Util.getDefaultLocaleForWeb() + "/setting-alerts-2/";
        Util.navigateToWebView(url, Env.appContext);

    }


    private void checkPushNotificationsEnabled() {
        binding.swPushNotification.setChecked(NotificationManagerCompat.from(this).areNotificationsEnabled());
    }

    /**
     * Opens the system notification settings for this app through the standard settings action and
     * package extra.
     */
    private void showPushNotificationsRequest() {
        final Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        startActivity(intent);
    }

    // Offers to open the system notification settings for this app
    private void showPushNotificationSetting() {
        String message = getString(binding.swPushNotification.isChecked() ?
                R.string.open_setting_turn_off_push_notification : R.string.open_setting_turn_on_push_notification);
        new MaterialAlertDialogBuilder(this, R.style.DialogOpenSettingAlert)
                .setTitle(getString(R.string.open_settings))
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(getString(R.string.open_settings), (dialog, which) -> showPushNotificationsRequest())
                .show();
    }


    /**
     * Confirming turn-off marks the alert INACTIVE and sends it through updateAlert, which also
     * closes the screen on success.
     */
    private void showLeakAlertDisableDialog() {
        new MaterialAlertDialogBuilder(this, R.style.DialogSignOutAlert)
                .setTitle(getString(R.string.turn_off_notifications))
                .setMessage(getString(R.string.turn_off_notifications_message))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(getString(R.string.turn_off), (dialog, which) -> {
                    currentAlert.state = State.INACTIVE;
                    updateAlert();
                })
                .show();
    }


    /**
     * Non-cancelable dialog used for both validation messages and server errors.
     */
    private void showAlertDialogMessage(String message) {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.error))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected BasicModel getModel() {
        return null;
    }


    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires. An OK result adds either an email string or a
     * PhoneNumber under the Contact extra, chosen by isEmail, then rebuilds the contact list.
     */
    ActivityResultLauncher<android.content.Intent> addContactResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK && currentAlert != null) {
            Intent intent = result.getData();
            if (intent != null) {
                boolean isEmail = intent.getBooleanExtra("isEmail", false);
                if (isEmail) {
                    String serializableExtra = intent.getStringExtra("Contact");
                    currentAlert.getEmails().add(serializableExtra);
                } else {
                    PhoneNumber serializableExtra = (PhoneNumber) intent.getSerializableExtra("Contact");
                    currentAlert.getPhoneNumbers().add(serializableExtra);
                }
                setContactList();
            }

        }
    });




    @Override
    public void update(Observable observable, Object o) {

    }


    /**
     * Cancel/Continue dialog built from a custom layout on a transparent window background;
     * Continue sets the given max flow on currentAlert and saves it. An empty title hides the
     * title view, and the dialog is not shown when the activity is finishing.
     */
    public void showIosErrorMessageContinue(double maxFlow, Activity context2, String title, String desc) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context2);
        View dialogLayout = context2.getLayoutInflater().inflate(R.layout.cancel_continue_layout, null);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        TextView txterrorTitle = dialogLayout.findViewById(R.id.txterrortitle);
        TextView txtErrorDesc = dialogLayout.findViewById(R.id.txterrordesc);
        if (title.isEmpty()) {
            txterrorTitle.setVisibility(View.GONE);
        } else {
            txterrorTitle.setVisibility(View.VISIBLE);
            txterrorTitle.setText(title);
        }
        txtErrorDesc.setText(desc);
        TextView txtCancel = dialogLayout.findViewById(R.id.txtCancel);
        TextView txtContinue = dialogLayout.findViewById(R.id.txtContinue);
        final AlertDialog alertDialog = builder.create();
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txtCancel.setOnClickListener(v12 -> alertDialog.dismiss());
        txtContinue.setOnClickListener(v1 -> {
            alertDialog.dismiss();
            currentAlert.setMaxGallonsPerHour(maxFlow);
            updateAlert();
        });
        if (!context2.isFinishing()) {
            alertDialog.show();
        }
    }

}
