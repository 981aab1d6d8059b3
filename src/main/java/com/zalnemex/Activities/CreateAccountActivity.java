/*
 * Runs the sign-up screen: it collects a name, email and password, checks the password live, and
 * submits the account request through `model`. Each keystroke in the password field runs `zxcvbn`
 * plus character rules. The result refreshes a seven-line checklist, a four-bar strength meter and
 * the `isPasswordValid` flag that submit checks. The outcome comes back through `update()`, which
 * either opens `EmailVerificationActivity` with the captured email, password and IDs or shows an
 * error dialog. When the intent flag `isLinkAccount` is set, the email and password fields are
 * hidden and the stored preference credentials are sent instead.
 */
package com.zalnemex.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.zalnemex.DAO.CreateAccountResponse;
import com.zalnemex.Model.SignUpModel;
import com.zalnemex.Model.ZipAccount;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.databinding.ActCreateAccountBinding;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.AbstractFragmentActivity;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.Locale;
import java.util.Observable;
import java.util.TimeZone;

public class CreateAccountActivity extends AbstractFragmentActivity implements View.OnClickListener {

    /**
     * The same instance is returned by `getModel()`. The result of its `createAccount` call is
     * handled in `update()`.
     */
    private SignUpModel model = new SignUpModel();

    private ActCreateAccountBinding bindings;
    /**
     * `emailID` and `password` are captured at submit time so `update()` can forward them to the
     * verification screen. `utilityUUID` and `accountId` come from the `ZipAccount` extra.
     */
    private String utilityUUID, accountId, userName, emailID, password;
    private ZipAccount zipAccount;
    private boolean isLinkAccount;
    private EditText etPassword;
    /**
     * Holds the latest zxcvbn measurement. It is seeded in `initialize()` and replaced on every
     * password change, and `updatePasswordStrengthBar()` reads its score.
     */
    private Strength strength;
    private Zxcvbn zxcvbn;
    private ProgressBar pBar1, pBar2, pBar3, pBar4;

    /**
     * Written only by the password watcher, so it stays false until the user types. Submit in
     * normal mode refuses to proceed while it is false.
     */
    private boolean isPasswordValid = false;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        // The binding must exist before `initialize()`, because every view lookup below goes
        // through it.
        bindings = DataBindingUtil.setContentView(this, R.layout.act_create_account);
        initialize();
    }

    @SuppressLint("SetTextI18n")
    private void initialize() {
        zxcvbn = new Zxcvbn();

        isLinkAccount = getIntent().getBooleanExtra("isLinkAccount", false);
        zipAccount = (ZipAccount) getIntent().getSerializableExtra("ZipAccount");
        // These password widgets live inside the `llPassword` container and are found by id within
        // it.
        etPassword = bindings.llPassword.findViewById(R.id.etPassword);
        pBar1 = bindings.llPassword.findViewById(R.id.pBar1);
        pBar2 = bindings.llPassword.findViewById(R.id.pBar2);
        pBar3 = bindings.llPassword.findViewById(R.id.pBar3);
        pBar4 = bindings.llPassword.findViewById(R.id.pBar4);

        // Without the extra, `accountId` and `utilityUUID` stay null and are passed as null to
        // `createAccount`.
        if (zipAccount != null) {
            accountId = zipAccount.getAccountId();
            utilityUUID = zipAccount.getUtilityUUID();
        }

        setLinkAccountUI();

        setTermsAndConditions();

        addPasswordTextChangedListener();

        openKeyBoard(bindings.etUsername);
        bindings.tvBack.setOnClickListener(this);
        bindings.tvSubmit.setOnClickListener(this);
        // This replaces the lambda set in `setTermsAndConditions()`. Both routes open the same
        // terms page through `goToWebPage`.
        bindings.tvTermsOfUses.setOnClickListener(this);

        // Gives `strength` a value before any typing happens.
        strength = zxcvbn.measure("");

        ((TextView) bindings.llPassword.findViewById(R.id.tvPasswordSpecialChars)).setText(String.format(getString(R.string.special_characters), "(-~!@#$%^&*_+='|(){}[]:;'\"<>,.?)"));

        setWindowInsets(bindings.rootLayout);
    }

    @SuppressLint("SetTextI18n")
    private void setLinkAccountUI() {
        // Link mode reuses the signed-in user's stored credentials, so the email and password
        // inputs are hidden. The name field is prefilled with the stored full name.
        if (isLinkAccount) {
            bindings.llEmail.setVisibility(View.GONE);
            bindings.llPassword.setVisibility(View.GONE);
            bindings.tvLMessageSendTo.setVisibility(View.VISIBLE);
            bindings.tvTitle.setText(getString(R.string.Link_new_account));

            String temp = getString(R.string.confirmation_link_sent_to) + " " + WaterPreferences.INSTANCE.get().getUsername();
            bindings.tvLMessageSendTo.setText(temp);
            bindings.etUsername.setText(WaterPreferences.INSTANCE.get().getUserfullName());
        }
    }

    public void openKeyBoard(EditText edittext) {
        edittext.requestFocus();
        // Forces the soft keyboard open for the focused field; `HIDE_NOT_ALWAYS` lets it close on
        // later non-explicit hide requests.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvBack) {
            onBackPressed();
        } else if (id == R.id.tvSubmit) {
            createAccount();
        } else if (id == R.id.tvTermsOfUses) {
            goToWebPage("https://eyeonwater.com/termsofuse/");
        }
    }

    private void createAccount() {

        // The connectivity check runs first, so offline users see only the no-connection error and
        // no fields are read.
        if (!Util.isDeviceOnline(false, this)) {
            Util.showIosErrorMessage(CreateAccountActivity.this, Env.currentActivity.getResources().getString(R.string.error), Env.currentActivity.getResources().getString(R.string.error_message_no_internet_connection));
            return;
        }
        // The name is trimmed, so a name made only of spaces counts as empty.
        userName = bindings.etUsername.getText().toString().trim();

        // Link mode validates only the name and the terms checkbox; email and password come from
        // preferences.
        if (isLinkAccount) {
            if (userName.isEmpty()) {
                showErrorMessage(getString(R.string.error_message_attempting_sign_up_without_name));
            } else if (!bindings.cbTerms.isChecked()) {
                showErrorMessage(getString(R.string.error_message_without_accepting_terms_of_use));
            } else {
                bindings.progressBar.setVisibility(View.VISIBLE);
                emailID = WaterPreferences.INSTANCE.get().getUsername();
                password = WaterPreferences.INSTANCE.get().getPassword();
                // Arguments, in order: utilityUUID, accountId, terms flag (always true here),
                // device time-zone ID, password, email, name.
                model.createAccount(utilityUUID, accountId, bindings.cbTerms.isChecked(), TimeZone.getDefault().getID(), WaterPreferences.INSTANCE.get().getPassword(), WaterPreferences.INSTANCE.get().getUsername(), userName);
                // The submit label is blanked while the spinner shows; `update()` restores it.
                bindings.tvSubmit.setText("");
            }
        } else {
            emailID = bindings.etEmail.getText().toString().trim();
            password = etPassword.getText().toString().trim();

            if (userName.isEmpty()) {
                showErrorMessage(getString(R.string.error_message_attempting_sign_up_without_name));
            } else if (!Util.isValidEmail(emailID)) {
                showErrorMessage(getResources().getString(R.string.error_message_invalid_email));
            } else if (!isPasswordValid || TextUtils.isEmpty(password)) {
                showErrorMessage(getString(R.string.password_requirements_error));
            } else if (!bindings.cbTerms.isChecked()) {
                showErrorMessage(getString(R.string.error_message_without_accepting_terms_of_use));
            } else {
                bindings.progressBar.setVisibility(View.VISIBLE);
                // Tints the progress spinner white so it shows over the submit button area.
                bindings.progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                bindings.tvSubmit.setText("");
                model.createAccount(utilityUUID, accountId, bindings.cbTerms.isChecked(), TimeZone.getDefault().getID(), password, emailID, userName);
            }
        }
    }

    @Override
    protected BasicModel getModel() {
        return model;
    }

    @Override
    public void update(Observable observable, Object o) {
        // A `CreateAccountResponse` leads to the verification screen, and a `String` is shown as
        // an error. Any other object only triggers the UI reset at the end.
        if (o instanceof CreateAccountResponse) {
            CreateAccountResponse createAccountResponse = (CreateAccountResponse) o;
            Intent intent = new Intent(this, EmailVerificationActivity.class);
            intent.putExtra("emailID", emailID);
            intent.putExtra("password", password);
            intent.putExtra("utilityUUID", utilityUUID);
            intent.putExtra("isLinkAccount", isLinkAccount);

            // `userUUID` and `accountId` are added only when the response carries a user.
            if (createAccountResponse != null && createAccountResponse.getUser() != null) {
                intent.putExtra("userUUID", createAccountResponse.getUser().getUserUUID());
                intent.putExtra("accountId", createAccountResponse.getAccount().accountId);

            }
            startActivity(intent);
        } else if (o instanceof String) {
            showErrorMessage((String) o);
        }
        // Runs for every update, so the spinner is hidden and the label restored on both success
        // and error.
        bindings.progressBar.setVisibility(View.GONE);
        bindings.tvSubmit.setText(getResources().getString(R.string.submit));

    }

    /**
     * The dialog cannot be cancelled by touching outside it; it closes only through OK or View
     * Help.
     */
    public void showErrorMessage(String message) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View alertView = getLayoutInflater().inflate(R.layout.dialog_signup_error, null);
        alert.setView(alertView);
        alert.setCancelable(false);
        ((TextView) alertView.findViewById(R.id.tvTitle)).setText(R.string.error);
        ((TextView) alertView.findViewById(R.id.tvMessage)).setText(message);
        final AlertDialog alertDialog = alert.create();
        // A transparent window background lets the custom layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        (alertView.findViewById(R.id.tvViewHelp)).setOnClickListener(v -> {
            alertDialog.dismiss();
            navigateToHelp();
        });
        (alertView.findViewById(R.id.tvOk)).setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        alertDialog.show();
    }


    private void navigateToHelp() {

        // The language code becomes a path segment, for example `en` gives `.../en/sign-up/`.
        String locale = Locale.getDefault().getLanguage();

        // The help site uses "tl" for Filipino
        if (locale.equalsIgnoreCase("fil"))
            locale = "tl";
        else
            locale = Locale.getDefault().getLanguage();

        Util.navigateToWebView(String.format("https://helpeyeonwater.com/%s/sign-up/", locale), Env.appContext);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling the activity is finished explicitly, and a left-to-right
        // slide animation replaces the default transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void setTermsAndConditions() {

        bindings.tvTermsOfUses.setText(getString(R.string.terms_of_uses_desc));
        bindings.tvTermsOfUses.setOnClickListener(v -> goToWebPage("https://eyeonwater.com/termsofuse/"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private void addPasswordTextChangedListener() {

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the trimmed field text rather than `s`, so leading and trailing spaces are
                // ignored, matching the trim done at submit.
                isPasswordValid = checkPasswordValidation(etPassword.getText().toString().trim());
                updatePasswordStrengthBar();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private boolean checkPasswordValidation(String password) {

        // zxcvbn scores range from 0 to 4. The field is updated here so the strength bar drawn
        // right after uses the same measurement.
        strength = zxcvbn.measure(password);
        Log.v("Password-Strength", "=" + strength.getScore());

        // An empty password leaves the checklist neutral (`NONE`); otherwise each unmet rule is
        // marked as an error.
        PasswordState errorState = TextUtils.isEmpty(password) ? PasswordState.NONE : PasswordState.ERROR;
        // The local `isPasswordValid` shadows the field; the caller stores the returned value into
        // the field.
        boolean isHaveDigit = false,
                isHaveUpperCase = false,
                isHaveLowerCase = false,
                isHaveSpecialChar = false,
                isMinChars = false,
                isMaxChars = false,
                isValid = false,
                isPasswordValid;

        if (!TextUtils.isEmpty(password)) {
            for (int a = 0; a < password.length(); a++) {
                final char c = password.charAt(a);

                if (Character.isDigit(c)) {
                    isHaveDigit = true;
                }
                if (Character.isUpperCase(c)) {
                    isHaveUpperCase = true;
                }
                if (Character.isLowerCase(c)) {
                    isHaveLowerCase = true;
                }
                // This is the same character set shown in the special-characters label. A
                // character such as `A` matches only the uppercase test, and `!` matches only this
                // one.
                if ("(-~!@#$%^&*_+='|(){}[]:;'\"<>,.?)".contains(String.valueOf(c))) {
                    isHaveSpecialChar = true;
                }
            }

            // The allowed length is 12 to 64. With 11 characters both flags are false. With 70
            // characters `isMinChars` is true and `isMaxChars` is false.
            isMinChars = (password.length() >= 12);
            isMaxChars = (password.length() <= 64) && isMinChars;

            if (strength != null) {
                // A zxcvbn score of at least 3 is required, independent of the character rules.
                isValid = (strength.getScore() >= 3);
            }

        }

        // The max-length line is green within 12–64 and red when longer than 64. Below 12 it stays
        // neutral so only the min-length line shows the problem.
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordMaxChars), isMaxChars ? PasswordState.VALID : (isMinChars ? errorState : PasswordState.NONE));
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordMinChars), isMinChars ? PasswordState.VALID : errorState);
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordNumberChars), isHaveDigit ? PasswordState.VALID : errorState);
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordLowercaseChars), isHaveLowerCase ? PasswordState.VALID : errorState);
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordUppercaseChars), isHaveUpperCase ? PasswordState.VALID : errorState);
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordSpecialChars), isHaveSpecialChar ? PasswordState.VALID : errorState);
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordStrength), isValid ? PasswordState.VALID : errorState);


        // All seven conditions must hold. For example, `Abcdefgh1!xy` meets the length and class
        // rules but is still rejected if zxcvbn scores it below 3.
        isPasswordValid = isHaveDigit && isHaveUpperCase && isHaveLowerCase && isHaveSpecialChar && isMaxChars && isMinChars && isValid;

        return isPasswordValid;
    }

    private void updatePasswordStrengthBar() {
        // Score to bars: 0 gives all empty, 1 gives the first bar weak, 2 gives two medium, 3
        // gives three medium, and 4 gives all four strong. Any other value leaves the bars
        // unchanged.
        int index = strength.getScore();

        switch (index) {
            case 0:
                pBar1.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_empty), PorterDuff.Mode.SRC_IN);
                pBar2.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_empty), PorterDuff.Mode.SRC_IN);
                pBar3.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_empty), PorterDuff.Mode.SRC_IN);
                pBar4.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_empty), PorterDuff.Mode.SRC_IN);
                break;
            case 1:
                pBar1.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_week), PorterDuff.Mode.SRC_IN);
                pBar2.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_empty), PorterDuff.Mode.SRC_IN);
                pBar3.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_empty), PorterDuff.Mode.SRC_IN);
                pBar4.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_empty), PorterDuff.Mode.SRC_IN);
                break;
            case 2:
                pBar1.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_medium), PorterDuff.Mode.SRC_IN);
                pBar2.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_medium), PorterDuff.Mode.SRC_IN);
                pBar3.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_empty), PorterDuff.Mode.SRC_IN);
                pBar4.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_empty), PorterDuff.Mode.SRC_IN);
                break;
            case 3:
                pBar1.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_medium), PorterDuff.Mode.SRC_IN);
                pBar2.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_medium), PorterDuff.Mode.SRC_IN);
                pBar3.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_medium), PorterDuff.Mode.SRC_IN);
                pBar4.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_empty), PorterDuff.Mode.SRC_IN);
                break;
            case 4:
                pBar1.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_strong), PorterDuff.Mode.SRC_IN);
                pBar2.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_strong), PorterDuff.Mode.SRC_IN);
                pBar3.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_strong), PorterDuff.Mode.SRC_IN);
                pBar4.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.password_strong), PorterDuff.Mode.SRC_IN);
                break;
            default:
                break;
        }
    }

    private void setPasswordValidationMessage(TextView textView, PasswordState state) {

        // These defaults apply to `NONE`: a gray circle icon with black text.
        int icon = R.drawable.ic_svg_circle;
        int color = R.color.color_gray_light;
        // Only `VALID` turns the text green; an error keeps black text and marks the line with a
        // red cross icon instead.
        int textColor = (state == PasswordState.VALID) ? R.color.green : R.color.color_text_black;

        if (state == PasswordState.ERROR) {
            color = R.color.red;
            icon = R.drawable.ic_svg_cross;
        }

        if (state == PasswordState.VALID) {
            color = R.color.green;
            icon = R.drawable.ic_svg_check;
        }

        // The icon sits at the start side, so it flips correctly in right-to-left layouts; the
        // tint colours it to match the state.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        textView.setCompoundDrawableTintList(ContextCompat.getColorStateList(this, color));
        textView.setTextColor(getColor(textColor));
    }

    private void goToWebPage(String url) {

        // When the device country is CA, the `.com/` host suffix is swapped for `.ca/`. The suffix
        // from `Util.getDefaultLocaleForWeb()` is then appended to whichever URL results.
        if (Locale.getDefault().getCountry().equalsIgnoreCase("ca")) {
            url = url.replace(".com/", ".ca/");
        }

        String tempURL = url + Util.getDefaultLocaleForWeb();
        Util.navigateToWebView(tempURL, Env.appContext);
    }

}
