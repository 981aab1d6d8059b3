/*
 * Sign-in screen that starts a login either from typed credentials, from a typed user token, or
 * automatically from stored credentials when launched with the ReLogin extra. Each path packs its
 * values into a Bundle and hands it to a LoaderDialogFragment, which receives the request from
 * here. Country selection is held in selectedCountry, seeded from the stored service location, and
 * written back to preferences just before a credential login. Intent extras IsLogout and message
 * let a caller prefill the username or show an error on arrival.
 */
package com.zalnemex.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zalnemex.Adapter.CountryListAdapter;
import com.zalnemex.Fragments.LoaderDialogFragment;
import com.zalnemex.Model.Country;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.AbstractFragmentActivity;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.Observable;

public class SignInActivity extends AbstractFragmentActivity implements View.OnClickListener {

    /**
     * Typed credentials; the password field is read only when the user-token field is empty or for
     * the credential branch of the login click.
     */
    private EditText edtPassword;
    private EditText edtUsername;
    /**
     * These three rows are bound and hidden in init, and nothing else in this class shows them
     * again.
     */
    LinearLayout llUt;
    LinearLayout llUu;
    LinearLayout llFcm;
    private TextView back;
    private TextView login;
    private TextView tvForgotPassword;
    private TextView txtCountryName;
    private EditText edtUserToken;
    private EditText edtUtility;
    private RelativeLayout rlCountry;
    /**
     * Starts null in onCreatePost, is replaced by setDefaultCountry during init, and is then
     * replaced by whatever the country dialog returns.
     */
    private Country selectedCountry;
    /**
     * Kept so the selection callback can dismiss the dialog that Util built; reset to null after
     * dismissal.
     */
    private Dialog countryDialog = null;

    @Override
    protected void onCreatePost(final Bundle bundle) {
        setContentView(R.layout.act_sign_in);
        selectedCountry = null;
        init();
    }

    private void init() {
        // reLogin reads only preferences and the fragment manager, so it can run before any view
        // below is bound.
        if (getIntent().getBooleanExtra("ReLogin", false)) {
            reLogin();
        }
        this.back = (TextView) findViewById(R.id.back);
        this.login = (TextView) findViewById(R.id.login);
        this.tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        this.edtUserToken = (EditText) findViewById(R.id.edtUserToken);
        this.edtUtility = (EditText) findViewById(R.id.edtUtility);
        this.edtPassword = (EditText) findViewById(R.id.etPassword);
        this.edtUsername = (EditText) findViewById(R.id.etUsername);
        txtCountryName = findViewById(R.id.txtCountryName);
        rlCountry = findViewById(R.id.rlCountry);
        this.back.setOnClickListener(this);
        this.login.setOnClickListener(this);
        this.rlCountry.setOnClickListener(this);
        this.tvForgotPassword.setOnClickListener(this);
        // Spoken label combines the button's visible text with a generic button hint, formatted
        // into the login hint resource.
        this.login.setContentDescription(String.format(getString(R.string.Acc_hint_login_button),this.login.getText().toString() + " " + getString(R.string.Acc_hint_button)));
        Util.openKeyBoard(this.edtUsername);
        // Must run after edtUsername is bound, because a logout message that is an email address
        // is copied into that field.
        handleAutoLogout();
        llUt = findViewById(R.id.llUt);
        llUu = findViewById(R.id.llUu);
        llFcm = findViewById(R.id.llFcm);
        llUt.setVisibility(View.GONE);
        llUu.setVisibility(View.GONE);
        llFcm.setVisibility(View.GONE);
        // Runs last so txtCountryName is already bound when the stored country name is shown.
        setDefaultCountry();
    }

    /**
     * Builds a Country from the stored service-location name and code rather than from the country
     * list, so the screen opens on whatever was saved last.
     */
    private void setDefaultCountry() {
        selectedCountry = new Country();
        selectedCountry.setName(WaterPreferences.INSTANCE.get().getServiceLocationCountry());
        selectedCountry.setCode(WaterPreferences.INSTANCE.get().getServiceLocationCountryCode());
        txtCountryName.setText(selectedCountry.getName());
    }

    /**
     * Persists the chosen country only when its code is not US (compared ignoring case); choosing
     * a US-coded country leaves the stored name and code unchanged.
     */
    private void resetCountrySelection() {
        if (selectedCountry != null && !selectedCountry.getCode().equalsIgnoreCase("US")) {
            WaterPreferences.INSTANCE.get().setServiceLocationCountry(selectedCountry.getName());
            WaterPreferences.INSTANCE.get().setServiceLocationCountryCode(selectedCountry.getCode());
        }
    }

    /**
     * Without IsLogout nothing happens; with it, the message extra (or the default not-found text
     * when absent) is either placed in the username field if it is a valid email or shown as an
     * error dialog.
     */
    private void handleAutoLogout() {
        if (getIntent().getBooleanExtra("IsLogout", false)) {
            final String defaultMessage = Env.appContext.getResources().getString(R.string.error_message_failed_login_when_user_not_found_on_server);
            String message = defaultMessage;
            if (getIntent().hasExtra("message")) {
                message = getIntent().getStringExtra("message");
            }
            if(Util.isValidEmail(message)){
                this.edtUsername.setText(message);
            }
            else {
                Util.showIosErrorMessage(this, Env.currentActivity.getResources().getString(R.string.error), message);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.login:
                // Clears the application-wide auto-logout flag before any login attempt.
                EyeOnWaterApplication.isAutoLogoutDone = false;
                String errorEmail = "";
                String errorPassword = "";
                // This block only shows validation messages; the connectivity and field checks
                // below decide on their own whether a login request is started.
                if (this.edtUserToken.getText().toString().isEmpty()) {
                    if (this.edtUsername.getText().toString().isEmpty()) {
                        errorEmail = getResources().getString(R.string.error_message_invalid_email);
                        showErrorMessage(errorEmail);
                    } else if (this.edtPassword.getText().toString().isEmpty()) {
                        errorPassword = getResources().getString(R.string.error_message_invalid_password);
                        showErrorMessage(errorPassword);
                    }
                }
                // Connectivity is checked first, so with no connection no request is sent whatever
                // the fields contain.
                if (!Util.isDeviceOnline(false, this)) {
                    showErrorMessage(getResources().getString(R.string.error_message_no_internet_connection));
                } else if (!this.edtUsername.getText().toString().isEmpty() & !this.edtPassword.getText().toString().isEmpty()) {
                    // Saves the selected country before the request is built, so the loader sees
                    // the updated service location.
                    resetCountrySelection();
                    String username = this.edtUsername.getText().toString().trim();
                    String password = this.edtPassword.getText().toString().trim();

                    // Typing demo in any letter case as the username switches to the demo account
                    // address; the password mapping below is case-sensitive, so only lowercase
                    // demo is replaced.
                    if (username.equalsIgnoreCase("demo")) {
                        username = "demo-user@demo.example";
                    }
                    // "demo" entered as password maps to the demo account's password
                    password = password.equals("demo") ? "DEMO_PASSWORD_PLACEHOLDER" : password;


                    final Bundle bundle = new Bundle();
                    bundle.putString("username", username);
                    bundle.putString("password", password);
                    bundle.putString("activity", "SignInActivity");
                    // A non-empty utility field is stored as the utility UUID and saved before the
                    // loader starts, so the request can pick it up from preferences.
                    if (!this.edtUtility.getText().toString().isEmpty()) {
                        WaterPreferences.INSTANCE.get().setUtilityUUID(this.edtUtility.getText().toString());
                        WaterPreferences.INSTANCE.get().savePreferences();
                    }
                    LoaderDialogFragment loaderFragment = new LoaderDialogFragment();
                    loaderFragment.setArguments(bundle);
                    FragmentManager mFragmentManager = getSupportFragmentManager();
                    loaderFragment.show(getSupportFragmentManager(), null);
                    mFragmentManager.beginTransaction().commitAllowingStateLoss();
                } else if (!this.edtUserToken.getText().toString().isEmpty()) {
                    final String usertoken = this.edtUserToken.getText().toString().trim();
                    final Bundle bundle = new Bundle();
                    bundle.putString("usertoken", usertoken);
                    bundle.putString("activity", "SignInActivity");
                    if (!this.edtUtility.getText().toString().isEmpty()) {
                        WaterPreferences.INSTANCE.get().setUtilityUUID(this.edtUtility.getText().toString());
                        WaterPreferences.INSTANCE.get().savePreferences();
                    }
                    LoaderDialogFragment loaderFragment = new LoaderDialogFragment();
                    loaderFragment.setArguments(bundle);
                    FragmentManager mFragmentManager = getSupportFragmentManager();
                    loaderFragment.show(getSupportFragmentManager(), null);
                    mFragmentManager.beginTransaction().commitAllowingStateLoss();
                }

                break;
            case R.id.rlCountry:
                showCountryDialog();
                break;
            case R.id.tvForgotPassword:
                forgotPassword();
                break;
        }
    }

    private void showCountryDialog() {
        // The current selection's name is passed so the list can mark it; the callback updates the
        // label and the field but does not write preferences, which waits for the next credential
        // login.
        countryDialog = Util.showCountryListDialog(this, selectedCountry.getName(), new CountryListAdapter.OnCountryClickListener() {
            @Override
            public void onCountrySelected(Country country) {
                txtCountryName.setText(country.getName());
                selectedCountry = country;
                // The null check and reset stop a second callback from dismissing a dialog that is
                // already gone.
                if( countryDialog != null) {
                    countryDialog.dismiss();
                    countryDialog = null;
                }
            }
        });
    }

    private void forgotPassword() {
        Intent intent = new Intent(SignInActivity.this, ForgotPasswordActivity.class);
        // Passes the trimmed username under the Username extra so the next screen can prefill it;
        // the slide animation matches the reverse one used in onBackPressed.
        intent.putExtra("Username", edtUsername.getText().toString().trim());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Every error shown through this method first clears the application's local data, so an error
     * during login also discards stored state.
     */
    public void showErrorMessage(final String message) {
        EyeOnWaterApplication.clearLocalData();
        Util.showErrorMessage(this, getResources().getString(R.string.error), message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The auto-logout flag is cleared both here and in onDestroy, so leaving the screen by
        // either route resets it.
        EyeOnWaterApplication.isAutoLogoutDone = false;
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EyeOnWaterApplication.isAutoLogoutDone = false;
        System.gc();
    }

    /**
     * Non-cancelable, so only the link or OK button closes it; the transparent window background
     * lets the custom layout's own shape show.
     */
    public void showManualMeterAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_manual_meter_error, null);
        builder.setView(view);
        builder.setCancelable(false);
        // The message text uses Util.getWebUrl(), while the link click below opens the URL stored
        // in preferences.
        String text = String.format(Env.appContext.getResources().getString(R.string.Manually_read_meter_detected), Util.getWebUrl());
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.error);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(text);
        text = String.format(getString(R.string.open_), Util.getWebUrl());
        ((TextView) view.findViewById(R.id.tvLink)).setText(text);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.tvLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WaterPreferences.INSTANCE.get().getWebUrl())));
            }
        });
        view.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void reLogin() {
        // With no connection the stored credentials are left unused and only the no-internet error
        // is shown.
        if (!Util.isDeviceOnline(false, this)) {
            showErrorMessage(getResources().getString(R.string.error_message_no_internet_connection));
        } else {
            EyeOnWaterApplication.isAutoLogoutDone = false;

            String username = WaterPreferences.INSTANCE.get().getUsername();
            String password = WaterPreferences.INSTANCE.get().getPassword();

            // Applies the same demo username and password mapping as the manual login path, so
            // stored demo credentials resolve to the demo account.
            if (username.equalsIgnoreCase("demo")) {
                username = "demo-user@demo.example";
            }
            // "demo" stored as password maps to the demo account's password
            password = password.equals("demo") ? "DEMO_PASSWORD_PLACEHOLDER" : password;


            final Bundle bundle = new Bundle();
            bundle.putString("username", username);
            bundle.putString("password", password);
            bundle.putString("activity", "SignInActivity");
            LoaderDialogFragment loaderFragment = new LoaderDialogFragment();
            loaderFragment.setArguments(bundle);
            FragmentManager mFragmentManager = getSupportFragmentManager();
            loaderFragment.show(getSupportFragmentManager(), null);
            mFragmentManager.beginTransaction().commitAllowingStateLoss();
        }
    }

    @Override
    public void update(Observable observable, Object o) {

    }


    @Override
    protected BasicModel getModel() {
        return null;
    }
}
