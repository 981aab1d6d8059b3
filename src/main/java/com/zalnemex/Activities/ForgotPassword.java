/*
 * Lets a user request a password reset email. The email field is pre-filled from the username
 * extra, and the entry is checked before sending. LoginModel is called in two steps: first the
 * environment list, then, when an EnvironmentResponse reaches update, the reset request for the
 * stored email. Any other non-null result shows the confirmation layout; null restores the form
 * and shows an error. The country row opens a picker that only changes the shown country name.
 */
package com.zalnemex.Activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnemex.environments.EnvironmentResponse;
import com.zalnemex.Model.LoginModel;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.zalnemex.widgets.AbstractFragmentActivity;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.Observable;

public class ForgotPassword extends AbstractFragmentActivity implements View.OnClickListener {

    private TextView txtCountryName;
    private TextView txtEmailSend, txtGoBack;
    private EditText edtEmailId;
    private TextView back;
    /**
     * emailID is set when send is clicked and read again in update, so it must be set before
     * getEnvironmentList is called.
     */
    private String username, emailID;
    LoginModel model = new LoginModel();
    private LinearLayout goBackLayout, emailSentStatusLayout, resetPasswordLayout;
    private TextView txtSentMessage;
    private RelativeLayout rlCountry;
    private ProgressBar progressBar;
    private android.app.Dialog countryDialog;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forgotpassword);

        // The launching intent must carry extras; a missing username key gives an empty field.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username", "");
        init();
    }

    private void init() {

        txtCountryName = (TextView) findViewById(R.id.txtCountryName);
        back = (TextView) findViewById(R.id.back);
        txtSentMessage = (TextView) findViewById(R.id.txtSentMessage);
        txtGoBack = (TextView) findViewById(R.id.txtGoBack);
        txtEmailSend = (TextView) findViewById(R.id.txtEmailSend);
        edtEmailId = (EditText) findViewById(R.id.edtEmailId);
        goBackLayout = (LinearLayout) findViewById(R.id.goBackLayout);
        emailSentStatusLayout = (LinearLayout) findViewById(R.id.emailSentStatusLayout);
        resetPasswordLayout = (LinearLayout) findViewById(R.id.resetPasswordLayout);
        rlCountry = (RelativeLayout) findViewById(R.id.rlCountry);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        back.setOnClickListener(this);
        txtGoBack.setOnClickListener(this);
        txtEmailSend.setOnClickListener(this);

        edtEmailId.setText(username);
        // Puts the cursor at the length of the trimmed text, which is the end for a username
        // without surrounding spaces.
        edtEmailId.setSelection(edtEmailId.getText().toString().trim().length());
        rlCountry.setOnClickListener(this);
        txtCountryName.setText(WaterPreferences.getServiceLocationCountry());
        Util.openKeyBoard(edtEmailId);
    }

    @Override
    protected BasicModel getModel() {
        return model;
    }

    /**
     * Two different results reach here in turn: the environment response, which starts the reset
     * request, and then that request's result. Null is treated as failure.
     */
    @Override
    public void update(Observable o, Object data) {
        if (data != null) {
            if (data instanceof EnvironmentResponse) {

                model.requestPasswordReset(emailID);

            } else {
                progressBar.setVisibility(View.GONE);
                goBackLayout.setVisibility(View.VISIBLE);
                emailSentStatusLayout.setVisibility(View.VISIBLE);
                resetPasswordLayout.setVisibility(View.GONE);
                txtSentMessage.setText(String.format(getString(R.string.txt_sent_emai_massege), emailID));
            }
        } else {
            // Restores the send button text that was cleared while the request ran, and shows the
            // form again.
            progressBar.setVisibility(View.GONE);
            txtEmailSend.setText(getResources().getString(R.string.txt_email_me));
            goBackLayout.setVisibility(View.GONE);
            emailSentStatusLayout.setVisibility(View.GONE);
            resetPasswordLayout.setVisibility(View.VISIBLE);
            Log.e("ForgetPassword", "onUpdate()");
            showErrorMessage(Env.currentActivity.getResources().getString(R.string.txt_not_submit_request));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlCountry:
                countryDialog = Util.showCountryListDialog(ForgotPassword.this, txtCountryName.getText().toString(), country -> {
                    txtCountryName.setText(country.getName());
                    countryDialog.dismiss();
                });
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.txtEmailSend:
                // Checks run in order: empty entry, then offline device, then email format. Only
                // the first failing check shows its message.
                emailID = edtEmailId.getText().toString().trim();
                if (emailID.isEmpty())
                    showErrorMessage(getResources().getString(R.string.txt_validation_of_username));
                else if (!Util.isDeviceOnline(false, this))
                    showErrorMessage(getResources().getString(R.string.nonetwork));
                else if (Util.isValidEmail(edtEmailId, ForgotPassword.this)) {

                    // Clearing the button text leaves room for the progress bar in its place until
                    // update restores the button or swaps layouts.
                    txtEmailSend.setText("");
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

                    model.getEnvironmentList();
                }
                break;

            case R.id.txtGoBack:
                onBackPressed();
                break;
        }
    }

    public void showErrorMessage(String msg) {
        Util.showIosErrorMessage(this, this.getResources().getString(R.string.txt_error), msg);
    }

    /**
     * Closes the screen and plays a slide-right transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.gc();
    }


}
