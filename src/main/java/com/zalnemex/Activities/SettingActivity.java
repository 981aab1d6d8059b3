/*
 * Shows the settings screen: account details, app version, area and volume unit choices, policy
 * and terms links, a store-listing link and sign-out. Unit choices are stored in WaterPreferences
 * as fixed string keys. onClick saves a key and then calls setAreaUnitDesc or setVolumeUnitDesc,
 * which keep each group's radio buttons, row clickability and accessibility descriptions in step,
 * so at most one row per group shows as selected. Sign-out goes through a confirmation dialog
 * whose confirm button resets login preferences, clears the local database and opens
 * WelcomeActivity. update also opens WelcomeActivity and clears login state whenever the observed
 * model notifies.
 */
package com.zalnemex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Model.LoginModel;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.zalnemex.widgets.AbstractFragmentActivity;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.Locale;
import java.util.Observable;

/**
 * Setting activity for changing settings
 */
public class SettingActivity extends AbstractFragmentActivity implements View.OnClickListener {
    /**
     * Radio buttons only show the state. Taps are handled by the matching ll rows, and the checked
     * state is set in code by the two *UnitDesc methods.
     */
    private RadioButton rbSquareFeet, rbSquareMeters, rbAcres, rbHectares, rbGallons, rbThousandGallons, rbCubicFeet, rbHundredCubicFeet, rbLitres, rbHectolitres, rbCubicMeters;
    private ImageView imvArraowPP, imvArraowRPS, imvArraowTOU;
    private LinearLayout llSquareFeet, llSquareMeters, llAcres, llHectares, llGallons, llThousandGallons, llCubicFeet, llHundredCubicFeet, llLitres, llHectolitres, llCubicMeters;
    private LinearLayout llPrivacyPolicy, lltTermsoOfUse, llReviewApp,rootLayout;
    private TextView txtEmail, txtUsername, txtAppVersion, txtSignOut,tvClose;
    /**
     * Model handed to the base activity through getModel; its notifications arrive in update.
     */
    LoginModel loginModel = new LoginModel();
    LinearLayout llEmail, llHeader;
    /**
     * Progress dialog shared between the sign-out confirm handler, which creates it, and update,
     * which dismisses it if it is non-null.
     */
    AlertDialog dropProgressAlertDialog;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        // The layout must be set before initialize, because every findViewById there looks up
        // views in act_settings.
        setContentView(R.layout.act_settings);
        initialize();
    }

    private void initialize() {
        tvClose=findViewById(R.id.tvClose);
        rootLayout=findViewById(R.id.rootLayout);
        txtEmail = findViewById(R.id.txtEmail);
        llEmail = findViewById(R.id.llEmail);
        llHeader = findViewById(R.id.llHeader);
        txtSignOut = findViewById(R.id.txtSignOut);
        txtAppVersion = findViewById(R.id.txtAppVersion);
        txtUsername = findViewById(R.id.txtUsername);


        rbSquareFeet = findViewById(R.id.rbSquareFeet);
        rbSquareMeters = findViewById(R.id.rbSquareMeters);
        rbAcres = findViewById(R.id.rbAcres);
        rbHectares = findViewById(R.id.rbHectares);

        llSquareFeet = findViewById(R.id.llSquareFeet);
        llSquareMeters = findViewById(R.id.llSquareMeters);
        llAcres = findViewById(R.id.llAcres);
        llHectares = findViewById(R.id.llHectares);
        llHectares.setOnClickListener(this);
        llAcres.setOnClickListener(this);
        llSquareMeters.setOnClickListener(this);
        llSquareFeet.setOnClickListener(this);

        rbGallons = findViewById(R.id.rbGallons);
        rbThousandGallons = findViewById(R.id.rbThousandGallons);
        rbCubicFeet = findViewById(R.id.rbCubicFeet);
        rbHundredCubicFeet = findViewById(R.id.rbHundredCubicFeet);
        rbLitres = findViewById(R.id.rbLitres);
        rbHectolitres = findViewById(R.id.rbHectolitres);
        rbCubicMeters = findViewById(R.id.rbCubicMeters);

        llGallons = findViewById(R.id.llGallons);
        llThousandGallons = findViewById(R.id.llThousandGallons);
        llCubicFeet = findViewById(R.id.llCubicFeet);
        llHundredCubicFeet = findViewById(R.id.llHundredCubicFeet);
        llLitres = findViewById(R.id.llLitres);
        llHectolitres = findViewById(R.id.llHectolitres);
        llCubicMeters = findViewById(R.id.llCubicMeters);

        llGallons.setOnClickListener(this);
        llThousandGallons.setOnClickListener(this);
        llCubicFeet.setOnClickListener(this);
        llHundredCubicFeet.setOnClickListener(this);
        llLitres.setOnClickListener(this);
        llHectolitres.setOnClickListener(this);
        llCubicMeters.setOnClickListener(this);

        llPrivacyPolicy = findViewById(R.id.llPrivacyPolicy);
        lltTermsoOfUse = findViewById(R.id.lltTermsoOfUse);

        llReviewApp = findViewById(R.id.llReviewApp);
        imvArraowRPS = findViewById(R.id.imvArrowRPS);
        imvArraowPP = findViewById(R.id.imvArraowPP);
        imvArraowTOU = findViewById(R.id.imvArrowTOU);

        tvClose.setOnClickListener(this);

        txtSignOut.setOnClickListener(this);
        llPrivacyPolicy.setOnClickListener(this);
        lltTermsoOfUse.setOnClickListener(this);

        llReviewApp.setOnClickListener(this);
        // These three calls must come after all the findViewById lookups above. setAreaUnitDesc
        // and setVolumeUnitDesc touch every row and radio field, so running them earlier would hit
        // null fields.
        setAllViews();
        setCheckedArea();
        setCheckedVolume();
        // The chevron arrows point right by default. For right-to-left layouts they are turned 180
        // degrees so they point toward the reading direction's end.
        if (Util.getLayoutDirection(Env.appContext)!=View.LAYOUT_DIRECTION_RTL)
        {
            imvArraowPP.setRotation(0);
            imvArraowRPS.setRotation(0);
            imvArraowTOU.setRotation(0);
        }
        else {
            imvArraowPP.setRotation(180);
            imvArraowRPS.setRotation(180);
            imvArraowTOU.setRotation(180);
        }

        // The activity title comes from the close view's content description, so the layout must
        // give tvClose one or toString() fails.
        setTitle(tvClose.getContentDescription().toString());
    }

    private void setAllViews() {

        txtUsername.setText(WaterPreferences.getUserName().trim());

        // The email row shows getUsername, which is a separate getter from the getUserName used
        // for the name line above. Its content description adds the localized "email" label before
        // the value, separated by ". ".
        txtEmail.setText(WaterPreferences.getUsername());
        llEmail.setContentDescription(getString(R.string.email) + ". " + WaterPreferences.getUsername());
        txtAppVersion.setText(getString(R.string.v) + Util.getAppVersion());
        txtAppVersion.setContentDescription(Util.getAppVersionDesc());
        // The header's spoken description is the displayed name followed by the localized settings
        // string, so it has to be built after txtUsername is set.
        llHeader.setContentDescription(txtUsername.getText().toString() + " " + getString(R.string.settings));
    }

    /**
     * Restores the saved area choice. The case strings must match exactly the keys written in
     * onClick. If the stored value matches no case, no row is marked and the content descriptions
     * keep their layout values.
     */
    private void setCheckedArea() {

        switch (WaterPreferences.getCheckRbArea()) {
            case "Square Feet":
                setAreaUnitDesc(R.id.llSquareFeet, R.id.rbSquareFeet);
                break;
            case "Square Meters":
                setAreaUnitDesc(R.id.llSquareMeters, R.id.rbSquareMeters);
                break;
            case "Acres":
                setAreaUnitDesc(R.id.llAcres, R.id.rbAcres);
                break;
            case "Hectares":
                setAreaUnitDesc(R.id.llHectares, R.id.rbHectares);
                break;
        }
    }

    /**
     * Same restore step for volume. The keys are mixed in style: "Gallons" is capitalised while
     * the rest are lowercase with underscores. A stored value must equal one of them exactly, or
     * no volume row is marked.
     */
    private void setCheckedVolume() {
        switch (WaterPreferences.getCheckRbVolume()) {
            case "Gallons":
                setVolumeUnitDesc(R.id.llGallons, R.id.rbGallons);
                break;
            case "thousand_gallons":
                setVolumeUnitDesc(R.id.llThousandGallons, R.id.rbThousandGallons);
                break;
            case "cubic_feet":
                setVolumeUnitDesc(R.id.llCubicFeet, R.id.rbCubicFeet);
                break;
            case "hundred_cubic_feet":
                setVolumeUnitDesc(R.id.llHundredCubicFeet, R.id.rbHundredCubicFeet);
                break;
            case "litres":
                setVolumeUnitDesc(R.id.llLitres, R.id.rbLitres);
                break;
            case "hecto_litres":
                setVolumeUnitDesc(R.id.llHectolitres, R.id.rbHectolitres);
                break;
            case "cubic_meters":
                setVolumeUnitDesc(R.id.llCubicMeters, R.id.rbCubicMeters);
                break;
        }
    }

    /**
     * Every unit case follows the same order: write the key, persist it, refresh the group's UI,
     * then send an accessibility-focus event on the tapped row. That event lets a screen reader
     * pick up the row's new "selected" description.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSquareFeet:
                WaterPreferences.setCheckRbArea("Square Feet");
                // The new key is saved right away, so it survives even if the user leaves without
                // pressing close.
                WaterPreferences.savePreferencese();
                setAreaUnitDesc(R.id.llSquareFeet, R.id.rbSquareFeet);
                llSquareFeet.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.llSquareMeters:
                WaterPreferences.setCheckRbArea("Square Meters");
                WaterPreferences.savePreferencese();
                setAreaUnitDesc(R.id.llSquareMeters, R.id.rbSquareMeters);
                llSquareMeters.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.llAcres:
                WaterPreferences.setCheckRbArea("Acres");
                WaterPreferences.savePreferencese();
                setAreaUnitDesc(R.id.llAcres, R.id.rbAcres);
                llAcres.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.llHectares:
                WaterPreferences.setCheckRbArea("Hectares");
                WaterPreferences.savePreferencese();
                setAreaUnitDesc(R.id.llHectares, R.id.rbHectares);
                llHectares.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.llGallons:
                WaterPreferences.setCheckRbVolume("Gallons");
                WaterPreferences.savePreferencese();
                setVolumeUnitDesc(R.id.llGallons, R.id.rbGallons);
                llGallons.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.llThousandGallons:
                // These volume keys are what setCheckedVolume compares against on the next launch.
                // Changing one here without changing it there leaves that unit unselected when the
                // screen reopens.
                WaterPreferences.setCheckRbVolume("thousand_gallons");
                WaterPreferences.savePreferencese();
                setVolumeUnitDesc(R.id.llThousandGallons, R.id.rbThousandGallons);
                llThousandGallons.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.llCubicFeet:
                WaterPreferences.setCheckRbVolume("cubic_feet");
                WaterPreferences.savePreferencese();
                setVolumeUnitDesc(R.id.llCubicFeet, R.id.rbCubicFeet);
                llCubicFeet.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.llHundredCubicFeet:
                WaterPreferences.setCheckRbVolume("hundred_cubic_feet");
                WaterPreferences.savePreferencese();
                setVolumeUnitDesc(R.id.llHundredCubicFeet, R.id.rbHundredCubicFeet);
                llHundredCubicFeet.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.llLitres:
                WaterPreferences.setCheckRbVolume("litres");
                WaterPreferences.savePreferencese();
                setVolumeUnitDesc(R.id.llLitres, R.id.rbLitres);
                llLitres.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.llHectolitres:
                WaterPreferences.setCheckRbVolume("hecto_litres");
                WaterPreferences.savePreferencese();
                setVolumeUnitDesc(R.id.llHectolitres, R.id.rbHectolitres);
                llHectolitres.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.llCubicMeters:
                WaterPreferences.setCheckRbVolume("cubic_meters");
                WaterPreferences.savePreferencese();
                setVolumeUnitDesc(R.id.llCubicMeters, R.id.rbCubicMeters);
                llCubicMeters.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.txtSignOut:
                // The signOutMsg resource is a format string, and the trimmed user name fills its
                // placeholder.
                String description = String.format(getString(R.string.signOutMsg), WaterPreferences.getUserName().trim());
                // Nothing is cleared here. The actual sign-out work happens only when the dialog's
                // sign-out button is pressed.
                showIosErrorMessage(getString(R.string.signOutTitle), description);
                break;
            case R.id.llPrivacyPolicy:
                String privacyPolicy = "https://utilityportal.example/privacy/";
                goToWebPage(privacyPolicy);
                break;
            case R.id.lltTermsoOfUse:
                String termsOfUse = "https://utilityportal.example/termsofuse/";
                goToWebPage(termsOfUse);
                break;
            case R.id.llReviewApp: {
                // The hl query value is the default Locale's toString form, for example "en_US",
                // appended directly to the listing URL. It is opened with a plain ACTION_VIEW
                // intent.
                String url = "https://play.google.com/store/apps/details?id=YOUR_APP_PACKAGE_ID&hl=" + Locale.getDefault();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            }
            case R.id.tvClose:
                // RESULT_OK is set before finish so the calling activity receives it when this
                // screen closes.
                setResult(Activity.RESULT_OK);
                finish();

                break;
        }
    }

    /**
     * id picks the row and rbId picks the radio button. Callers always pass a matching pair.
     * Example: id=llAcres gives llAcres the "selected" hint and makes it non-clickable, while the
     * other three rows get plain hints and stay clickable; rbId=rbAcres leaves only rbAcres
     * checked.
     */
    private void setAreaUnitDesc(int id, int rbId) {
        llAcres.setContentDescription(getString(id == R.id.llAcres ? R.string.Acc_hint_selected_Acres : R.string.Acc_hint_Acres));
        llSquareFeet.setContentDescription(getString(id == R.id.llSquareFeet ?
                R.string.Acc_hint_selected_SquareFeet : R.string.Acc_hint_SquareFeet));
        llSquareMeters.setContentDescription(getString(id == R.id.llSquareMeters ?
                R.string.Acc_hint_selected_SquareMeters : R.string.Acc_hint_SquareMeters));
        llHectares.setContentDescription(getString(id == R.id.llHectares ?
                R.string.Acc_hint_selected_Hectares : R.string.Acc_hint_Hectares));
        // Making the selected row non-clickable stops a second tap on it from saving and
        // announcing the same key again.
        llAcres.setClickable(id != R.id.llAcres);
        llSquareFeet.setClickable(id != R.id.llSquareFeet);
        llSquareMeters.setClickable(id != R.id.llSquareMeters);
        llHectares.setClickable(id != R.id.llHectares);

        // Every button in the group is set explicitly, true or false, so a previously checked one
        // is cleared. The code does not rely on a RadioGroup to do this.
        rbAcres.setChecked(rbId == R.id.rbAcres);
        rbSquareFeet.setChecked(rbId == R.id.rbSquareFeet);
        rbSquareMeters.setChecked(rbId == R.id.rbSquareMeters);
        rbHectares.setChecked(rbId == R.id.rbHectares);
    }

    /**
     * Volume counterpart of setAreaUnitDesc, covering all seven volume rows in the same way.
     */
    private void setVolumeUnitDesc(int id, int rbId) {
        llGallons.setContentDescription(getString(id == R.id.llGallons ?
                R.string.Acc_hint_selected_Gallons : R.string.Acc_hint_Gallons));
        llThousandGallons.setContentDescription(getString(id == R.id.llThousandGallons ?
                R.string.Acc_hint_selected_ThousandGallons : R.string.Acc_hint_ThousandGallons));
        llCubicFeet.setContentDescription(getString(id == R.id.llCubicFeet ?
                R.string.Acc_hint_selected_CubicFeet : R.string.Acc_hint_CubicFeet));
        llHundredCubicFeet.setContentDescription(getString(id == R.id.llHundredCubicFeet ?
                R.string.Acc_hint_selected_HundredCubicFeet : R.string.Acc_hint_HundredCubicFeet));
        llLitres.setContentDescription(getString(id == R.id.llLitres ?
                R.string.Acc_hint_selected_Liters : R.string.Acc_hint_Liters));
        llHectolitres.setContentDescription(getString(id == R.id.llHectolitres ?
                R.string.Acc_hint_selected_Hectoliters : R.string.Acc_hint_Hectoliters));
        llCubicMeters.setContentDescription(getString(id == R.id.llCubicMeters ?
                R.string.Acc_hint_selected_CubicMeters : R.string.Acc_hint_CubicMeters));

        // The selected volume row stops taking clicks, and the rest are re-enabled. A choice made
        // earlier therefore becomes tappable again.
        llGallons.setClickable(id != R.id.llGallons);
        llThousandGallons.setClickable(id != R.id.llThousandGallons);
        llCubicFeet.setClickable(id != R.id.llCubicFeet);
        llHundredCubicFeet.setClickable(id != R.id.llHundredCubicFeet);
        llLitres.setClickable(id != R.id.llLitres);
        llHectolitres.setClickable(id != R.id.llHectolitres);
        llCubicMeters.setClickable(id != R.id.llCubicMeters);

        rbGallons.setChecked(rbId == R.id.rbGallons);
        rbThousandGallons.setChecked(rbId == R.id.rbThousandGallons);
        rbCubicFeet.setChecked(rbId == R.id.rbCubicFeet);
        rbHundredCubicFeet.setChecked(rbId == R.id.rbHundredCubicFeet);
        rbLitres.setChecked(rbId == R.id.rbLitres);
        rbHectolitres.setChecked(rbId == R.id.rbHectolitres);
        rbCubicMeters.setChecked(rbId == R.id.rbCubicMeters ? true : false);
    }

    /**
     * Returns the LoginModel created with this activity, for the base activity's use.
     */
    @Override
    protected BasicModel getModel() {
        return loginModel;
    }

    /**
     * This method is used to load specific web page based on the url
     * @param url base page url, the device language is appended to it
     */
    private void goToWebPage(String url) {
        String web_url;
        // When the default country is "ca" (compared ignoring case), any ".com/" segment becomes
        // ".ca/". In both branches the language code is appended. For example, a base ending
        // "/privacy/" with language "fr" becomes ".../privacy/fr".
        if (Locale.getDefault().getCountry().equalsIgnoreCase("ca")) {
            web_url = url.replace(".com/", ".ca/") + Locale.getDefault().getLanguage();
        } else {
            web_url = url + Locale.getDefault().getLanguage();
        }
        // The page opens through Util.navigateToWebView using the application context, not this
        // activity.
        Util.navigateToWebView(web_url, Env.appContext);
    }



    /**
     * Shows the shared error dialog with the localized error title and the given message.
     */
    public void showErrorMessage(String message) {
        Util.showIosErrorMessage(SettingActivity.this, getResources().getString(R.string.txt_error), message);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The progress dialog is dismissed only when the notification argument is an Integer, and
        // both branches dismiss it the same way. Any other argument skips the dismissal but still
        // reaches the sign-out steps below.
        if (arg instanceof Integer) {
            if ((int) arg == 204) {

                if (dropProgressAlertDialog != null) {
                    dropProgressAlertDialog.dismiss();

                }
            } else {

                if (dropProgressAlertDialog != null) {
                    dropProgressAlertDialog.dismiss();

                }
            }
        }
        // Whatever the argument, every notification ends this screen and opens WelcomeActivity.
        startActivity(new Intent(SettingActivity.this, WelcomeActivity.class));
        finish();
        // Only the logged-in flag and user UUID are reset here and then persisted. The confirm
        // handler in showIosErrorMessage clears more than this.
        WaterPreferences.setLoggedIn(false);
        WaterPreferences.setUserUuid(null);
        WaterPreferences.savePreferencese();
    }
    /**
     * Builds a non-cancelable dialog from drop_progress_dialog with a transparent window
     * background. It is shown only if the activity is not finishing, but it is returned either
     * way, so callers get a non-null dialog that may not be on screen.
     */
    public AlertDialog dropProgressDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        builder.setView(inflater.inflate(R.layout.drop_progress_dialog, null));
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
        return alertDialog;
    }

    /**
     * Builds the sign-out confirmation from the account_not_found layout. Its two buttons are
     * relabelled as cancel and sign out. If anything in building or showing it throws, the catch
     * block signs the user out directly.
     */
    public void showIosErrorMessage(String title, String description) {
        try {
            // The builder uses Env.currentActivity rather than this, while the inflater comes from
            // this activity.
            final AlertDialog.Builder errorAlertDialog = new AlertDialog.Builder(Env.currentActivity);
            LayoutInflater li = getLayoutInflater();
            //Inflating the Layout
            View dialogView = li.inflate(R.layout.account_not_found, null);
            errorAlertDialog.setView(dialogView);
            errorAlertDialog.setCancelable(true);
            //initialization of controls of dialog layout
            TextView btnDone, btnFeedback, txtErrorDesc, txtErrorTitle;
            txtErrorTitle = (TextView) dialogView.findViewById(R.id.txterrortitle);
            txtErrorDesc = (TextView) dialogView.findViewById(R.id.txterrordesc);

            // An empty title hides the title view completely. A null title would throw here and
            // send control to the catch block.
            if (title.equals("")) {
                txtErrorTitle.setVisibility(View.GONE);

            } else {
                txtErrorTitle.setVisibility(View.VISIBLE);
                txtErrorTitle.setText(title);
            }


            txtErrorDesc.setText(description);

            btnDone = (TextView) dialogView.findViewById(R.id.txtDone);
            btnFeedback = (TextView) dialogView.findViewById(R.id.txtFeedback);
            btnDone.setText(getResources().getString(R.string.cancel));
            btnDone.setContentDescription(getResources().getString(R.string.Acc_hint_dialog_cancel));
            btnFeedback.setText(getResources().getString(R.string.signOut));
            btnFeedback.setContentDescription(getResources().getString(R.string.Acc_hint_sign_out_button));

            final AlertDialog alertDialog = errorAlertDialog.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Cancel only closes the dialog and leaves all preferences unchanged.
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });
            // The confirm handler closes the dialog, opens WelcomeActivity, finishes this
            // activity, resets stored account and usage data, and clears the database.
            btnFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    // The progress dialog is created from Env.currentActivity and stored in the
                    // shared field, then dismissed straight away in the next lines.
                    dropProgressAlertDialog = dropProgressDialog((Activity) Env.currentActivity);
                    if (dropProgressAlertDialog != null) {
                        dropProgressAlertDialog.dismiss();

                    }
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this, WelcomeActivity.class));
                            finish();


                    // Login flag and user UUID are cleared, and the utility UUID and the two
                    // cached data strings are set to empty. A single save call then persists all
                    // of them.
                    WaterPreferences.setLoggedIn(false);
                    WaterPreferences.setUserUuid(null);
                    WaterPreferences.setUtiltiyUuid("");
                    WaterPreferences.setDayHourlyData("");
                    WaterPreferences.setYearDayData("");
                    WaterPreferences.savePreferencese();
                    // The local database is cleared after preferences are saved and after the
                    // welcome screen has already been started.
                    DbManagerTM.clearDB();
                }
            });
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            SettingActivity.this.startActivity(new Intent(SettingActivity.this, WelcomeActivity.class));
                            finish();
            WaterPreferences.setLoggedIn(false);
            WaterPreferences.savePreferencese();
        }
    }

}
