package com.zalnemex.Activities;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;

import com.zalnemex.DAO.BwtDao;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.Fragments.LoaderDialogFragment;
import com.zalnemex.Model.LoginModel;
import com.zalnemex.Model.SignUpModel;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.AbstractFragmentActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.water.lib.model.BasicModel;

import java.util.List;
import java.util.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailVerificationActivity extends AbstractFragmentActivity implements View.OnClickListener {
    /**
     * Resend requests go through this instance, and getModel exposes it to the base activity,
     * whose notifications arrive in update().
     */
    private SignUpModel model = new SignUpModel();
    private TextView txtResendEmail, txtEmailVerify, txtEmailSentMsg, tvContinue, tvLinkDesc, back;
    /**
     * Filled from intent extras in init; a missing extra stays null. emailID and password are
     * reused for the authorization header and the token request body.
     */
    private String emailID, password, utilityUUID, userUUID, accountId;
    /**
     * Defaults to false when the extra is absent, and selects which path emailVerify takes.
     */
    private boolean isLinkAccount;
    private ProgressBar progressBar;
    private RelativeLayout bottomSheet;
    private BottomSheetBehavior sheetBehavior;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.email_varification);
        init();
    }

    public void init() {
        isLinkAccount = getIntent().getBooleanExtra("isLinkAccount", false);
        txtEmailSentMsg = (TextView) findViewById(R.id.txtEmailSentMsg);
        txtResendEmail = (TextView) findViewById(R.id.txtResendEmail);
        txtEmailVerify = (TextView) findViewById(R.id.txtEmailVerify);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvContinue = (TextView) findViewById(R.id.tvContinue);
        tvLinkDesc = (TextView) findViewById(R.id.tvLinkDesc);
        back = (TextView) findViewById(R.id.back);
        bottomSheet = (RelativeLayout) findViewById(R.id.bottomSheet);

        emailID = getIntent().getStringExtra("emailID");
        password = getIntent().getStringExtra("password");
        utilityUUID = getIntent().getStringExtra("utilityUUID");
        userUUID = getIntent().getStringExtra("userUUID");
        accountId = getIntent().getStringExtra("accountId");

        // The label and the email are joined by one space; a null emailID is printed as "null" by
        // String.format.
        txtEmailSentMsg.setText(String.format("%s %s", getResources().getString(R.string.label_verification_link_sent_to_provided_email), emailID));

        back.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
        txtEmailVerify.setOnClickListener(this);
        txtResendEmail.setOnClickListener(this);

        // The sheet is configured here so that it is hidden before the user can interact with the
        // screen.
        setBottomSheetView();

        setWindowInsets(findViewById(R.id.rootLayout));
    }

    /**
     * The sheet starts hidden, can't be dragged, skips the collapsed state and has no peek height.
     * It therefore appears only when getUtilityToken sets STATE_EXPANDED, and the user can't swipe
     * it away.
     */
    private void setBottomSheetView() {
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehavior.setSkipCollapsed(true);
        sheetBehavior.setDraggable(false);
        sheetBehavior.setPeekHeight(0);

        // Pads the sheet by the system bar insets so its content clears the status and navigation
        // bars. The insets are returned unconsumed, so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(bottomSheet, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

            return insets;
        });
    }

    @Override
    protected BasicModel getModel() {
        return model;
    }

    @Override
    public void update(Observable o, Object arg) {
        // A LinkedTreeMap is Gson's form of untyped JSON. A map with a "user" key counts as a
        // successful resend; a map without it is ignored, and any other argument type is treated
        // as a failure.
        if (arg instanceof LinkedTreeMap) {
            LinkedTreeMap<String, Object> args = (LinkedTreeMap<String, Object>) arg;
            if (args.containsKey("user")) {
                LinkedTreeMap<String, String> user = (LinkedTreeMap<String, String>) args.get("user");
                // A missing user object defaults to "pending", so the success dialog still shows.
                String status = user != null ? user.get("status") : "pending";
                if (status.equalsIgnoreCase("pending")) {
                    String message = String.format(getString(R.string.success_message_when_email_verification_resent), emailID);
                    Util.showIosErrorMessage(this, getResources().getString(R.string.Email_Sent), message);
                }
            }
        } else showErrorMessage(String.format(getString(R.string.error_message_submit_email_requests), emailID));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.txtResendEmail:
                // The result is delivered asynchronously to update(), not returned here.
                model.resendEmail(emailID);
                break;
            case R.id.txtEmailVerify:
                emailVerify();
                break;
            case R.id.tvContinue:
                // The activity finishes before appReLogin clears the session and restarts the task
                // at the sign-in screen.
                finish();
                EyeOnWaterApplication.appReLogin();
                break;
        }
    }

    private void emailVerify() {
        if (isLinkAccount) {
            // Blanking the label and showing the progress bar marks the button busy; both
            // getUtilities callbacks restore it.
            txtEmailVerify.setText("");
            progressBar.setVisibility(View.VISIBLE);
            getUtilities(emailID, password);
        } else {
            // LoaderDialogFragment receives the credentials under "username" and "password", and
            // "activity" names this screen as the caller.
            Bundle bundle = new Bundle();
            bundle.putString("username", emailID);
            bundle.putString("password", password);
            bundle.putString("activity", "EmailVerificationActivity");
            LoaderDialogFragment fragment = new LoaderDialogFragment();
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragment.show(getSupportFragmentManager(), null);
            fragmentManager.beginTransaction().commitAllowingStateLoss();
        }
    }

    public void showErrorMessage(String message) {
        Util.showIosErrorMessage(EmailVerificationActivity.this, getResources().getString(R.string.error), message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    public void getUtilities(String username, String password) {
        // The authorization value is derived from the raw email and password, and the base URL is
        // the one currently stored in preferences.
        final String auth = LoginModel.getAuthorization(username, password);

        String bwtUrl = WaterPreferences.INSTANCE.get().getCurrentBwtUrl();
        // The call is enqueued. Retrofit on Android delivers the callbacks on the main thread,
        // which is why they touch views directly.
        APIClient.getClient(bwtUrl).create(APIInterface.class).getUtilities(auth).enqueue(new Callback<List<WaterUtility>>() {
            @Override
            public void onResponse(Call<List<WaterUtility>> call, Response<List<WaterUtility>> response) {
                // The button is restored before the body is checked, so it resets for any HTTP
                // status.
                progressBar.setVisibility(View.GONE);
                txtEmailVerify.setText(getString(R.string.i_have_verified_email));
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().size() > 0) {
                        WaterUtility utility=null;

                        // Example: the body lists utilities A and B and utilityUUID equals B's id,
                        // so the loop stops at B and requests B's token. If nothing matches, no
                        // further request is made.
                        for (WaterUtility waterUtility : response.body())
                            if (waterUtility.getUtilityUuid().equals(utilityUUID)) {
                                utility = waterUtility;
                                break;
                            }
                        // Only request a token when the selected utility is among the user's utilities
                        if (utility != null)
                            getUtilityToken(utility);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<WaterUtility>> call, Throwable t) {
                txtEmailVerify.setText(getString(R.string.i_have_verified_email));
                progressBar.setVisibility(View.GONE);
                showErrorMessage(getString(R.string.error_message_submit_request));
            }
        });
    }

    /**
     * Posts {"username","password"} as application/json, with utilityUUID identifying the utility.
     * That value equals utility's id, because getUtilities passes only a matching utility. Success
     * expands the sheet with the utility name, and 403 opens the resend popup.
     */
    public void getUtilityToken(WaterUtility utility) {
        MediaType JSON = MediaType.parse("application/json");
        JsonObject json = new JsonObject();
        json.addProperty("username", emailID);
        json.addProperty("password", password);
        RequestBody bwtRequestBody = RequestBody.create(JSON, json.toString());

        String apiUrl = WaterPreferences.INSTANCE.get().getCurrentBwtUrl();
        APIClient.getClient(apiUrl).create(APIInterface.class).getSingleUtilityToken(bwtRequestBody, utilityUUID).enqueue(new Callback<BwtDao>() {
            @Override
            public void onResponse(Call<BwtDao> call, Response<BwtDao> response) {
                if (response.isSuccessful() && response.body() != null) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    tvLinkDesc.setText(String.format(getString(R.string.We_have_successfully_linked), utility.getUtilityName()));
                } else if (response.code() == 403)
                    showPopupContact();
            }

            @Override
            public void onFailure(Call<BwtDao> call, Throwable t) {
                txtEmailVerify.setText(getString(R.string.i_have_verified_email));
                progressBar.setVisibility(View.GONE);
                showErrorMessage(getString(R.string.error_message_submit_request));
            }
        });
    }

    public void showPopupContact() {
        // The dialog is not cancelable, so only its two buttons close it. It reuses the sign-up
        // error layout with relabelled buttons.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_signup_error, null);

        alert.setView(view);
        alert.setCancelable(false);

        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.error);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(String.format(getString(R.string.Please_ensure_opened_verification_link), emailID));
        ((TextView) view.findViewById(R.id.tvViewHelp)).setText(R.string.resend_mail);
        ((TextView) view.findViewById(R.id.tvOk)).setText(R.string.cancel);

        AlertDialog alertDialog = alert.create();
        // A fully transparent window background lets the layout's own background shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // The dialog is dismissed before resending; the resend result arrives later through
        // update() like any other resend.
        view.findViewById(R.id.tvViewHelp).setOnClickListener(v -> {
            alertDialog.dismiss();
            model.resendEmail(emailID);
        });

        view.findViewById(R.id.tvOk).setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

}
