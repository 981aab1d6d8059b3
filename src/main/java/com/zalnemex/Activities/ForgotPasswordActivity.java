/*
 * Screen where a user asks for a password reset link by email. A valid send click stores the
 * trimmed address in emailID, saves a non-US country choice to preferences, shows a spinner and
 * asks the model for the environment list. update then drives the rest: an EnvironmentResponse
 * triggers the reset request for emailID, any other non-null result expands a hidden bottom sheet
 * with a success message, and null restores the send label and shows an error. The back arrow, the
 * go-back button and the sheet's cancel link all finish the screen the same way.
 */
package com.zalnemex.Activities;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zalnemex.Model.Country;
import com.zalnemex.Model.LoginModel;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.environments.EnvironmentResponse;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.AbstractFragmentActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.Observable;

public class ForgotPasswordActivity extends AbstractFragmentActivity implements View.OnClickListener {
    LoginModel model = new LoginModel();
    /**
     * Set only on a send click that passes validation; update reads it both to issue the reset
     * request and to fill the success text, so it must be assigned before getEnvironmentList is
     * called.
     */
    private String emailID;
    private TextView back, txtCountryName, tvSuccessMessage, tvCancelSheet, txtEmailSend;
    private EditText etEmail;
    private MaterialButton btnGoBack;
    private RelativeLayout rlCountry;
    private Dialog countryDialog = null;
    private ProgressBar progressBar;
    private ConstraintLayout bottomSheet;
    private BottomSheetBehavior sheetBehavior;
    /**
     * Starts from the stored service country, is replaced by a dialog pick, and is written back by
     * resetCountrySelection.
     */
    private Country selectedCountry = null;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.act_forgot_password);
        init();
    }

    private void init() {
        txtCountryName = findViewById(R.id.txtCountryName);
        back = findViewById(R.id.back);
        tvSuccessMessage = findViewById(R.id.tvSuccessMessage);
        tvCancelSheet = findViewById(R.id.tvCancelSheet);
        txtEmailSend = findViewById(R.id.txtEmailSend);
        etEmail = findViewById(R.id.etEmail);
        rlCountry = findViewById(R.id.rlCountry);
        progressBar = findViewById(R.id.progressBar);
        btnGoBack = findViewById(R.id.btnGoBack);
        bottomSheet = findViewById(R.id.bottomSheet);

        // set Click Listeners
        back.setOnClickListener(this);
        rlCountry.setOnClickListener(this);
        btnGoBack.setOnClickListener(this);
        tvCancelSheet.setOnClickListener(this);
        txtEmailSend.setOnClickListener(this);

        //Get prefilled email
        String email = getIntent().getStringExtra("Username");
        if (!TextUtils.isEmpty(email)) {
            etEmail.setText(email);
            etEmail.setSelection(etEmail.getText().toString().trim().length());
        }
        Util.openKeyBoard(etEmail);
        // The sheet is hidden here, before any send, because update later expands it through
        // sheetBehavior.
        setBottomSheetView();
        setDefaultCountry();

        setWindowInsets(findViewById(R.id.rootLayout));
    }

    private void setDefaultCountry() {
        selectedCountry = new Country();
        selectedCountry.setName(WaterPreferences.INSTANCE.get().getServiceLocationCountry());
        selectedCountry.setCode(WaterPreferences.INSTANCE.get().getServiceLocationCountryCode());
        txtCountryName.setText(selectedCountry.getName());
    }

    private void resetCountrySelection() {
        // Only non-US picks are saved, so if preferences hold CA and the user picks US, CA stays
        // stored.
        if (selectedCountry != null && !selectedCountry.getCode().equalsIgnoreCase("US")) {
            WaterPreferences.INSTANCE.get().setServiceLocationCountry(selectedCountry.getName());
            WaterPreferences.INSTANCE.get().setServiceLocationCountryCode(selectedCountry.getCode());
        }
    }

    @Override
    protected BasicModel getModel() {
        return model;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg != null) {
            // Treated as the answer to the getEnvironmentList call from onClick; it chains the
            // reset request and leaves the spinner running until the next callback.
            if (arg instanceof EnvironmentResponse) {
                model.requestPasswordReset(emailID);
            } else {
                // Observer call with data
                progressBar.setVisibility(View.GONE);
                // The cancel link was hidden at setup and appears only here, with the expanded
                // sheet; the send label is left empty on this path.
                tvCancelSheet.setVisibility(View.VISIBLE);
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                tvSuccessMessage.setText(String.format(getString(R.string.success_message_sending_reset_password_link), emailID));
            }
        } else {
            //Observer call with null
            progressBar.setVisibility(View.GONE);
            txtEmailSend.setText(getResources().getString(R.string.email_me));
            Log.e("ForgetPassword", "onUpdate()");
            showErrorMessage(Env.currentActivity.getResources().getString(R.string.error_message_submit_request));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three close controls go through onBackPressed, so each gets the same finish and
        // slide-out animation.
        if (id == R.id.back || id == R.id.btnGoBack || id == R.id.tvCancelSheet) {
            onBackPressed();
        } else if (id == R.id.txtEmailSend) {
            emailID = etEmail.getText().toString().trim();

            if (!Util.isValidEmail(emailID)) {
                showErrorMessage(getResources().getString(R.string.error_message_invalid_email));
            } else if (!Util.isDeviceOnline(false, this)) {
                showErrorMessage(getResources().getString(R.string.error_message_no_internet_connection));
            } else {
                resetCountrySelection();
                // The label is blanked while the spinner runs; only the failure branch of update
                // puts it back.
                txtEmailSend.setText("");
                progressBar.setVisibility(View.VISIBLE);
                progressBar.getIndeterminateDrawable().setColorFilter(-1, PorterDuff.Mode.MULTIPLY);
                model.getEnvironmentList();
            }
        } else if (id == R.id.rlCountry) {
            showCountryDialog();
        }
    }

    private void showCountryDialog() {
        // The lambda parameter shadows the field, so this.selectedCountry is needed to keep the
        // pick; the dialog reference is cleared after dismissing so it is not dismissed twice.
        countryDialog = Util.showCountryListDialog(this, selectedCountry.getName(), selectedCountry -> {
            txtCountryName.setText(selectedCountry.getName());
            this.selectedCountry = selectedCountry;
            if (countryDialog != null) {
                countryDialog.dismiss();
                countryDialog = null;
            }
        });
    }

    public void showErrorMessage(String message) {
        Util.showIosErrorMessage(ForgotPasswordActivity.this, getResources().getString(R.string.error), message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish so the closing transition slides the screen out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private void setBottomSheetView() {
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Hideable with zero peek height and collapsed skipped, the sheet moves only between
        // hidden and expanded, and with dragging off the user cannot swipe it away, leaving the
        // cancel link as the way out.
        sheetBehavior.setHideable(true);
        sheetBehavior.setSkipCollapsed(true);
        sheetBehavior.setDraggable(false);
        sheetBehavior.setPeekHeight(0);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        tvCancelSheet.setVisibility(View.GONE);

        // Pads the sheet by the system bar insets so its content clears the status and navigation
        // bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(bottomSheet, (view, windowInsets) -> {
            Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
            return windowInsets;
        });
    }
}
