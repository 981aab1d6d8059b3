/*
 * Screen where the user picks a new password and sends it to a reset link passed in the intent
 * extra "Link". On each edit, a text watcher re-runs the checks. The checks score the password
 * with zxcvbn into the shared strength field, set isPasswordValid, mark each rule row with a
 * check, cross or circle, and enable Save only when every rule passes. The four-segment strength
 * bar is then recoloured from that same score. Save posts the password as a multipart form, reads
 * the returned HTML for a flash error and shows an alert whose OK closes the screen only on
 * success.
 */
package com.zalnemex.Activities;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Utility.Util;
import com.zalnemex.databinding.ActResetPasswordBinding;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.AbstractFragmentActivity;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;
import com.water.lib.model.BasicModel;

import java.util.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for both Cancel and Save, so onClick dispatches on the view id.
 */
public class ResetPasswordActivity extends AbstractFragmentActivity implements View.OnClickListener {

    private ActResetPasswordBinding bindings;
    /**
     * Set by the text watcher on every edit and read by resetPassword, so a tap on Save does
     * nothing unless the last typed text passed all rules.
     */
    private boolean isPasswordValid = false;
    /**
     * Latest zxcvbn result: checkPasswordValidation writes it and updatePasswordStrengthBar reads
     * its score, so the two must run in that order.
     */
    private Strength strength;
    private Zxcvbn zxcvbn;
    private EditText etPassword;
    /**
     * Four bar segments, coloured together to show a score from 0 to 4.
     */
    private ProgressBar pBar1, pBar2, pBar3, pBar4;

    @Override
    protected void onCreatePost(@Nullable Bundle savedInstanceState) {
        bindings = DataBindingUtil.setContentView(this,R.layout.act_reset_password);
        initialize();
    }

    private void initialize() {
        zxcvbn = new Zxcvbn();
        // The password field, bars and rule labels live inside the included llPassword layout, so
        // they are looked up there rather than taken from the binding directly.
        etPassword = bindings.llPassword.findViewById(R.id.etPassword);
        pBar1 = bindings.llPassword.findViewById(R.id.pBar1);
        pBar2 = bindings.llPassword.findViewById(R.id.pBar2);
        pBar3 = bindings.llPassword.findViewById(R.id.pBar3);
        pBar4 = bindings.llPassword.findViewById(R.id.pBar4);
        addTextChangedListener();
        bindings.tvCancel.setOnClickListener(this);
        bindings.tvSave.setOnClickListener(this);
        // Gives strength a value before any text is typed.
        strength = zxcvbn.measure("");
        ((TextView)bindings.llPassword.findViewById(R.id.tvPasswordLabel)).setText(R.string.new_password);
        String iosSupportedSpecialString = "(-~!@#$%^&*_+='|(){}[]:;\'\"<>,.?)";
        // The special-character list is formatted into the hint label; checkPasswordValidation
        // uses the same literal, so both strings must change together.
        String specialText = String.format(getString(R.string.special_characters), iosSupportedSpecialString);
        ((TextView)bindings.llPassword.findViewById(R.id.tvPasswordSpecialChars)).setText(specialText);
        // Save starts disabled and is enabled only by checkPasswordValidation.
        setSaveEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.tvSave:
                resetPassword();
                break;
        }
    }

    private void resetPassword() {
        String password = etPassword.getText().toString().trim();
        if (isPasswordValid) {
            Util.showProDialog(this);
            // The reset endpoint is the URL carried in the intent, passed through to the API call
            // as is.
            String url = getIntent().getStringExtra("Link");
            // The same password fills both the password and password_confirm form fields, since
            // this screen has a single input.
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("password", password)
                    .addFormDataPart("password_confirm", password)
                    .build();
            Call<ResponseBody> call = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl(), true).create(APIInterface.class).resetPassword(url, requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Both callbacks dismiss the progress dialog first, so it never stays on
                    // screen after the call ends.
                    Util.dismissProDialog();
                    // The body is parsed before the success check; a null or empty result counts
                    // as success below, and a flash error message is shown as a failure.
                    String errorMessage = parseResponseHtml(response);
                    if (response.isSuccessful() && response.body() != null) {
                        if (TextUtils.isEmpty(errorMessage)) {
                            showAlert(getString(R.string.reset_password), getString(R.string.Reset_password_success), true);
                        } else {
                            showAlert(getString(R.string.reset_password), errorMessage, false);
                        }
                    } else {
                        showAlert(getString(R.string.reset_password), getString(R.string.error_message_submit_request), false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure is only logged; no alert is shown and the screen stays
                    // open.
                    Util.dismissProDialog();
                    Log.v("validateResetPassword", "onFailure" + t.toString());
                }
            });
        }
    }

    /**
     * Returns the text of the first child node of the first element inside the first div whose id
     * is flash-error, or null if there is none. Any exception, such as a null body or a div with
     * no children, is caught and also yields null.
     */
    private String parseResponseHtml(Response<ResponseBody> response) {
        try {
            // string() reads the whole response body into memory.
            Document doc = Jsoup.parse(response.body().string());
            Elements messages = doc.select("div");
            String errorMessage = null;
            for (Element error : messages) {
                if (error.attr("id").equals("flash-error")) {
                    Node node = error.child(0).childNode(0);
                    if (node != null) {
                        errorMessage = node.toString();
                        // Stops at the first matching div so only one message is reported.
                        break;
                    }
                }
            }

            return errorMessage;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showAlert(String title, String message, boolean isSuccess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // Not cancelable, so the user must press OK, which is the only path that can finish the
        // screen after a success.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok),
                (dialog, id) -> {
                    dialog.dismiss();
                    if (isSuccess) {
                        finish();
                    }
                });
        builder.show();
    }

    private void addTextChangedListener() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-reads the field and trims it, matching the trimmed value resetPassword sends.
                // Validation must run before the bar update because it refreshes strength.
                isPasswordValid = checkPasswordValidation(etPassword.getText().toString().trim());
                updatePasswordStrengthBar();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setSaveEnabled(boolean isSaveEnabled) {
        bindings.tvSave.setEnabled(isSaveEnabled);
        // Colour follows the enabled state: link colour when enabled, grey when disabled.
        bindings.tvSave.setTextColor(getColor(isSaveEnabled ? R.color.color_link : R.color.gray));
    }

    private boolean checkPasswordValidation(String password) {
        // Disables Save up front; only a full pass at the end re-enables it, so any failed rule
        // leaves it off.
        setSaveEnabled(false);
        strength = zxcvbn.measure(password);
        Log.v("Password-Strength", "=" + strength.getScore());
        // An empty password shows every unmet rule as neutral (NONE); a non-empty one shows unmet
        // rules as ERROR.
        PasswordState state = TextUtils.isEmpty(password) ? PasswordState.NONE : PasswordState.ERROR;
        String iosSupportedSpecialString = "(-~!@#$%^&*_+='|(){}[]:;\'\"<>,.?)";
        boolean hasSpecialChar = false, hasUpperChar = false, hasNumber = false, hasLowerChar = false,
                hasValidLength = false, hasMaxLength = false, hasValidStrength = false;
        if (!TextUtils.isEmpty(password)) {
            for (int i = 0; i < password.length(); i++) {
                char ch = password.charAt(i);
                // Character.isDigit, isUpperCase and isLowerCase accept any Unicode digit or
                // letter, not just ASCII.
                if (Character.isDigit(ch))
                    hasNumber = true;
                if (Character.isUpperCase(ch)) {
                    hasUpperChar = true;
                }
                if (Character.isLowerCase(ch)) {
                    hasLowerChar = true;
                }
                // Any character found in the punctuation list counts as special.
                if (iosSupportedSpecialString.contains(String.valueOf(ch)))
                    hasSpecialChar = true;
            }
            hasValidLength = password.length() >= 12;
            // hasMaxLength also needs the minimum, so it is true only for lengths 12 through 64.
            // For example, 70 characters give hasValidLength true and hasMaxLength false.
            hasMaxLength = password.length() <= 64 && hasValidLength;
            // Needs a zxcvbn score of at least 3 on its 0–4 scale.
            hasValidStrength = strength != null && strength.getScore() >= 3;
        }

        // The max-length row is VALID for 12–64 characters and neutral below 12, including empty.
        // It is ERROR only above 64: for 70 characters the state is ERROR, and for 5 characters it
        // is NONE here while the min-length row shows ERROR.
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordMaxChars), hasMaxLength ? PasswordState.VALID : !hasValidLength ? PasswordState.NONE : state);
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordMinChars), hasValidLength ? PasswordState.VALID : state);
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordNumberChars), hasNumber ? PasswordState.VALID : state);
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordLowercaseChars), hasLowerChar ? PasswordState.VALID : state);
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordUppercaseChars), hasUpperChar ? PasswordState.VALID : state);
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordSpecialChars), hasSpecialChar ? PasswordState.VALID : state);
        setPasswordValidationMessage((TextView) bindings.llPassword.findViewById(R.id.tvPasswordStrength), hasValidStrength ? PasswordState.VALID : state);
        // Every flag must hold. For example, a 12-character password with all character classes
        // but a score of 2 keeps Save disabled and returns false.
        if (hasNumber && hasUpperChar && hasLowerChar && hasSpecialChar && hasMaxLength && hasValidLength && hasValidStrength) {
            setSaveEnabled(true);
            return true;
        }
        return false;
    }

    /**
     * Colours one segment per score step: 0 leaves all empty, 1 colours one weak, 2 two medium, 3
     * three medium, and 4 all four strong. A score outside 0–4 leaves the bars as they were.
     */
    private void updatePasswordStrengthBar() {
        switch (strength.getScore()) {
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
        }
    }

    /**
     * Maps a state to the row's look. VALID gives a check icon with green tint and green text.
     * ERROR gives a cross with red tint and black text. NONE gives a circle with light grey tint
     * and black text.
     */
    private void setPasswordValidationMessage(TextView message, PasswordState state) {
        int drawable, color, messageColor;
        messageColor = state == PasswordState.VALID ? R.color.green : R.color.color_text_black;
        color = state == PasswordState.ERROR ? R.color.red : R.color.color_gray_light;
        drawable = state == PasswordState.VALID ? R.drawable.ic_svg_check : state == PasswordState.ERROR ? R.drawable.ic_svg_cross : R.drawable.ic_svg_circle;
        // Overrides the tint chosen above so that VALID rows are green.
        color = state == PasswordState.VALID ? R.color.green : color;
        message.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
        message.setCompoundDrawableTintList(ContextCompat.getColorStateList(this, color));
        message.setTextColor(getColor(messageColor));
    }

    /**
     * No model backs this screen, so the base class receives null.
     */
    @Nullable
    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable o, Object arg) {

    }
}
