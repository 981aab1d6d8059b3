/*
 * Shows the welcome screen: a four-page ViewPager of welcome fragments with a row of dot
 * indicators, and sign-in and sign-up buttons that start their own activities. It also handles app
 * links that arrive in the launching Intent or through onNewIntent. Email-change verification,
 * account validation and reset-password links each go to a backend call, and the result appears in
 * an alert dialog. When the user is already logged in, any link other than an email-change one
 * opens a prompt instead. That prompt either logs out with the link or returns to the main screen.
 */
package com.zalnemex.Activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zalnemex.Adapter.ViewPagerAdapter;
import com.zalnemex.Fragments.LoaderDialogFragment;
import com.zalnemex.Fragments.WelcomeView1;
import com.zalnemex.Fragments.WelcomeView2;
import com.zalnemex.Fragments.WelcomeView3;
import com.zalnemex.Fragments.WelcomeView4;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Utility.Util;
import com.zalnemex.changeEmail.WaveChangeEmail;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends AbstractAppCompatActivity implements View.OnClickListener {
    private TextView tvAppVersion;
    private ViewPager viewPager;
    private LinearLayout slideViewIndicatorLayout;
    /**
     * Set from the adapter's page count; it bounds the reset loop in the page listener, which
     * indexes slideViewIndicators by page position.
     */
    private int slideViewCount;
    private ImageView[] slideViewIndicators;
    private TextView login, signup;
    /**
     * Assigned in setupViewPager and read by onCreatePost and by the page-change listener.
     */
    ViewPagerAdapter adapter;


    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.viewpager);
        slideViewIndicatorLayout = findViewById(R.id.SliderDots);
        login = findViewById(R.id.login);
        signup = findViewById(R.id.signup);
        tvAppVersion = findViewById(R.id.tvAppVersion);
        login.setOnClickListener(this);
        signup.setOnClickListener(this);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Must run before adapter.getCount() below, because setupViewPager is what assigns the
        // adapter field; otherwise that call would hit a null reference.
        setupViewPager(viewPager);
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, once, when the welcome screen is created.
        nMgr.cancelAll();

        // setupViewPager adds four fragments, so the count is 4 and the array gets one slot per
        // page.
        slideViewCount = adapter.getCount();
        slideViewIndicators = new ImageView[slideViewCount];
        // Each pass creates one inactive dot with 8-pixel left and right margins and appends it to
        // the indicator row, so row order matches page order.
        for (int i = 0; i < 4; i++) {
            slideViewIndicators[i] = new ImageView(this);
            slideViewIndicators[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_activedot));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(8, 0, 8, 0);
            slideViewIndicatorLayout.addView(slideViewIndicators[i], layoutParams);
            // The tinted active drawable is one shared instance, moved onto whichever dot is
            // current.
            Drawable activeDot = ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot);
            activeDot.setTint(ContextCompat.getColor(Env.appContext, R.color.color_gray_dark));
            // setting 1st dot as active
            slideViewIndicators[0].setImageDrawable(activeDot);
            // On selection the listener resets the dots to inactive and then marks the selected
            // position active, so only the selected page's dot shows the active drawable; for
            // example, selecting page 2 leaves dots 0, 1 and 3 inactive.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < slideViewCount; i++) {
                        slideViewIndicators[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_activedot));
                    }


                    slideViewIndicators[position].setImageDrawable(activeDot);
                    // The adapter holds one fragment of each welcome type, and this instanceof
                    // chain calls requestFocus on whichever type sits at the selected position.
                    if (adapter.getItem(position) instanceof WelcomeView1)
                        ((WelcomeView1) adapter.getItem(position)).requestFocus();
                    if (adapter.getItem(position) instanceof WelcomeView3) {
                        ((WelcomeView3) adapter.getItem(position)).requestFocus();
                    }
                    if (adapter.getItem(position) instanceof WelcomeView2)
                        ((WelcomeView2) adapter.getItem(position)).requestFocus();
                    if (adapter.getItem(position) instanceof WelcomeView4)
                        ((WelcomeView4) adapter.getItem(position)).requestFocus();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        tvAppVersion.setText(Util.getAppVersion());
        tvAppVersion.setContentDescription(Util.getAppVersionDesc());

        // Each spoken description puts the button's visible text, followed by a shared suffix
        // string, into a per-button format template.
        login.setContentDescription(String.format(getString(R.string.Acc_hint_sign_in_button), login.getText().toString() + " " + getString(R.string.Acc_hint_button)));
        signup.setContentDescription(String.format(getString(R.string.Acc_hint_sign_up_button), signup.getText().toString() + " " + getString(R.string.Acc_hint_button)));

        // Handles a link carried by the Intent that created this activity.
        deepLinkData(getIntent());

        setWindowInsets(findViewById(R.id.rootLayout));
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link delivered while the activity is already running goes through the same routing as
        // one delivered at creation.
        deepLinkData(intent);
    }


    /**
     * Routing order: a link containing both "/user/" and "/verify/" goes to email-change
     * validation whatever the login state, and returns. Otherwise, a logged-in user gets the login
     * prompt. A logged-out user is sent through two independent checks, so a link containing both
     * "/validate/" and "/resetpassword/" would start both calls.
     */
    private void deepLinkData(Intent intent) {
        Uri appLinkData = intent.getData();
        if (appLinkData != null) {

            if (appLinkData.toString().contains("/user/") && appLinkData.toString().contains("/verify/")) {
                validateChangeEmail(appLinkData.toString());
                return;
            }

            if (WaterPreferences.INSTANCE.get().isLoggedIn()) {
                showLoginAlert(appLinkData);

            } else {
                if (appLinkData.toString().contains("/validate/"))
                    activateUserAccount(appLinkData.toString());

                if (appLinkData.toString().contains("/resetpassword/"))
                    validateResetPasswordLink(appLinkData.toString());
                // Clears the link from the activity's stored intent, so later reads of getIntent()
                // see no link data.
                getIntent().setData(null);
            }
        }
    }

    /**
     * Insertion order fixes the page positions 0 to 3, which the dot indices and the listener's
     * position lookups rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new WelcomeView1(), "");
        adapter.addFragment(new WelcomeView2(), "");
        adapter.addFragment(new WelcomeView3(), "");
        adapter.addFragment(new WelcomeView4(), "");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; only the two registered buttons lead anywhere.
        switch (v.getId()) {

            case R.id.login:
                navigateToSignIn();
                break;
            case R.id.signup:
                navigateToSignUp();
                break;
        }
    }

    private void navigateToSignIn() {
        startActivity(new Intent(this, SignInActivity.class));
    }

    private void navigateToSignUp() {
        startActivity(new Intent(this, SignUpActivity.class));
    }

    /**
     * Resets the auto-logout flag and stops with an error message when the device is offline.
     * Otherwise it passes a fixed username, password and caller name to LoaderDialogFragment as
     * arguments and shows it.
     */
    private void loginAsDemo() {
        EyeOnWaterApplication.isAutoLogoutDone = false;
        if (!Util.isDeviceOnline(false, Env.currentActivity)) {
            showErrorMessage(getResources().getString(R.string.error_message_no_internet_connection));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("username", "demo-user@demo.example");
        bundle.putString("password", "DEMO_PASSWORD_PLACEHOLDER");
        bundle.putString("activity", "WelcomeActivity");

        LoaderDialogFragment loaderDialogFragment = new LoaderDialogFragment();
        loaderDialogFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        loaderDialogFragment.show(getSupportFragmentManager(), null);
        FragmentTransaction ft = fm.beginTransaction();
        ft.commitAllowingStateLoss();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void showErrorMessage(String message) {
        // Shows the message under the generic error title, using this activity as the context.
        Util.showIosErrorMessage(this, getResources().getString(R.string.error), message);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the VM to run garbage collection after teardown; the VM may ignore the request.
        System.gc();

    }

    /**
     * This screen supplies no BasicModel.
     */
    @Override
    protected BasicModel getModel() {
        return null;
    }

    public void update(Observable observable, Object object) {

    }

    /**
     * Shows a progress dialog and sends the whole link to the server at the current base URL. A
     * successful response with a body shows the success alert, HTTP 409 shows the
     * token-already-used alert, and any other status shows the generic submit error. On a network
     * failure the dialog is dismissed and the error is only logged, so the user sees no alert.
     */
    private void activateUserAccount(String link) {
        Util.showProDialog(this);
        APIInterface apiService = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class);
        Call<ResponseBody> call = apiService.activateUserAccount(link);
        call.enqueue(new Callback<ResponseBody>() {


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Util.dismissProDialog();
                if (response.isSuccessful() && response.body() != null) {

                    showAlert(getString(R.string.Account_activation), getString(R.string.Account_activation_success));
                } else if (response.code() == 409) { // Token already used
                    showAlert(getString(R.string.Account_activation), getString(R.string.Token_already_used));
                } else {
                    showAlert(getString(R.string.Account_activation), getString(R.string.error_message_submit_request));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.dismissProDialog();
                Log.v("validateResetPassword", "onFailure" + t.toString());
            }
        });

    }

    /**
     * Same flow as account activation, but the client is built with the extra false argument.
     * Success opens ResetPasswordActivity with the link in the "Link" extra, HTTP 302 shows the
     * expired-link alert, and any other status shows the generic error.
     */
    private void validateResetPasswordLink(String link) {
        Util.showProDialog(this);
        APIInterface apiService = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl(), false).create(APIInterface.class);
        Call<ResponseBody> call = apiService.validateResetPasswordLink(link);
        call.enqueue(new Callback<ResponseBody>() {


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Util.dismissProDialog();
                if (response.isSuccessful() && response.body() != null) {

                    Intent intent = new Intent();
                    intent.putExtra("Link", link);
                    intent.setClass(WelcomeActivity.this, ResetPasswordActivity.class);
                    startActivity(intent);
                } else if (response.code() == 302) {
                    showAlert(getString(R.string.reset_password), getString(R.string.error_message_reset_password_with_expired_link));
                } else {
                    showAlert(getString(R.string.reset_password), getString(R.string.error_message_submit_request));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.dismissProDialog();
                Log.v("validateResetPassword", "onFailure" + t.toString());
            }
        });

    }

    private void validateChangeEmail(String link) {
        Util.showProDialog(this);
        // Whatever the outcome, the callback dismisses the progress dialog and marks email
        // verification as done before deciding what to show.
        WaveChangeEmail.Companion.validateChangeEmail(link, (message, data, isSuccess) -> {
            Util.dismissProDialog();
            EyeOnWaterApplication.isEmailVerificationDone = true;
            // If a verification flow is already in progress, the activity just closes and the
            // outcome alert is not shown.
            if (EyeOnWaterApplication.isVerificationInProgress)
                finish();
            else
                showChangeEmailAlert(message, data, isSuccess);

            return null;
        });
    }

    /**
     * On OK, the first condition reduces to isSuccess alone, so every success logs out with the
     * returned data. A failure at the task root while logged in closes this screen and starts
     * Splash_Screen. Any other failure closes the screen only when it is not the task root, so a
     * root welcome screen stays open.
     */
    private void showChangeEmailAlert(String message, String data, boolean isSuccess) {
        String title = getString(isSuccess ? R.string.success : R.string.error);
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this);
        materialAlertDialogBuilder
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), (dailog, i) -> {
                    dailog.dismiss();

                    if ((isTaskRoot() && isSuccess) || !isTaskRoot() && isSuccess) {
                        EyeOnWaterApplication.appLogout(data);

                    } else if (isTaskRoot() && !isSuccess && WaterPreferences.INSTANCE.get().isLoggedIn()) {
                        finish();
                        Intent intent = new Intent(this, Splash_Screen.class);
                        startActivity(intent);
                    } else {
                        if (!isTaskRoot()) {
                            finish();
                        }
                    }
                }).show();
    }

    private void showAlert(String title, String description) {
        // Builds the dialog on Env.currentActivity rather than this activity, and shows nothing
        // when that is null.
        if (Env.currentActivity == null)
            return;
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Env.currentActivity);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(description);
        alertBuilder.setCancelable(false);
        alertBuilder
                .setPositiveButton(getString(R.string.ok),
                        (dialog, which) -> {
                            dialog.dismiss();
                            // Dismissing the alert also clears the link, so the same link is not
                            // acted on again through getIntent().
                            getIntent().setData(null);
                        });
        alertBuilder.show();
    }


    /**
     * Inflates a custom layout into a dialog with a transparent window background. Cancel
     * dismisses it and goes to the main screen, while OK dismisses it and logs out, passing the
     * link along.
     */
    public void showLoginAlert(Uri appLinkData) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Env.currentActivity);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_account_not_found, null);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(true);
        AlertDialog dialog = alertDialog.create();
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle = dialogView.findViewById(R.id.txterrortitle);
        TextView txtDesc = dialogView.findViewById(R.id.txterrordesc);
        txtTitle.setText(getString(R.string.Already_logged_in));
        TextView done = dialogView.findViewById(R.id.txtDone);
        TextView feedback = dialogView.findViewById(R.id.txtFeedback);
        done.setText(getResources().getString(R.string.cancel));
        feedback.setText(getResources().getString(R.string.ok));


        done.setOnClickListener(view -> {
            dialog.dismiss();
            launchMainScreen();

        });
        feedback.setOnClickListener(view -> {
            dialog.dismiss();
            EyeOnWaterApplication.appLogout(appLinkData);


        });
        dialog.setCancelable(false);
        // The dialog is shown only while the activity is not finishing; a BadTokenException from a
        // window that is no longer valid is caught and printed instead of crashing.
        try {
            if (!this.isFinishing())
                dialog.show();
        } catch (android.view.WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

        txtDesc.setText(getString(R.string.You_are_logged_message1));
        // Account-validation links get a different message and no usable buttons. Instead, a
        // one-shot Timer dismisses the dialog after 2000 ms and logs out with the link, and
        // t.cancel() ends the timer's thread after that single run.
        if (appLinkData.toString().contains("/validate/")) {
            txtDesc.setText(getString(R.string.You_are_logged_message2));
            done.setVisibility(View.GONE);
            feedback.setVisibility(View.INVISIBLE);
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                public void run() {
                    dialog.dismiss();
                    t.cancel();
                    EyeOnWaterApplication.appLogout(appLinkData);

                }
            }, 2000);

        }
    }

    private void launchMainScreen() {
        finish();
        // makeRestartActivityTask sets the new-task and clear-task flags, which allows starting
        // from the application context and leaves KTMainActivity as the root of a fresh task.
        Intent mainIntent = Intent.makeRestartActivityTask(new Intent(getApplicationContext(), KTMainActivity.class).getComponent());
        getApplicationContext().startActivity(mainIntent);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

}
