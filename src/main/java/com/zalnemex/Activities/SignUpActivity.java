/*
 * Runs the sign-up screen where the user enters an account number and a postal code, can fill the
 * postal code from a GPS fix, and can pick a service country. Continue saves any non-US country to
 * WaterPreferences, refreshes environments, and then findAccount checks the input and sends the
 * lookup through SignUpModel. update receives either a list of matching accounts, which goes to
 * the select or confirm screen, or an ApiError, which becomes a dialog. Two error cases retry on
 * their own: a failed lookup outside the US switches the stored country to US and refreshes again,
 * and a first "No matching account" resends once. apiHitCount, UTLErrorCount and selectedCountry
 * carry state between these calls.
 */
package com.zalnemex.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalnemex.Model.Country;
import com.zalnemex.Model.SignUpModel;
import com.zalnemex.Model.ZipAccountEntity;
import com.zalnemex.R;
import com.zalnemex.Retrofit.ApiError;
import com.zalnemex.Services.GpsTracker;
import com.zalnemex.Utility.Util;
import com.zalnemex.environments.EnvironmentsController;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.AbstractFragmentActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Observable;

/**
 * Handles clicks on its own views through onClick, and receives lookup results through update.
 */
public class SignUpActivity extends AbstractFragmentActivity implements View.OnClickListener {

    private TextView txtValidation;

    private SignUpModel model = new SignUpModel();// Signup Model
    /**
     * Request code used when the three permissions below are asked for together.
     */
    private final int PERMISSION_ALL = 11;
    /**
     * All three are requested at once when coarse location is missing, but
     * onRequestPermissionsResult only looks at the first result, which is ACCESS_COARSE_LOCATION.
     */
    String PERMISSIONS[] = {
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_NETWORK_STATE,
    };
    private EditText edtPostelCode;
    private ImageView imgTextClear, imgCurrentLocation;
    private ProgressBar progressBar, pbCurrentLocation;
    private TextView txtRetry;
    private RelativeLayout rlCountry;
    private TextView tvHeading;

    /**
     * getZipAccountList(true) resets this to 0 on every user-started lookup. A first "No matching
     * account" error raises it to 1 and resends; a second such error shows the generic message.
     */
    private int apiHitCount = 0;// to avoid multi api hit if failure
    /**
     * Kept so the country selection callback can dismiss the dialog it came from; it is then set
     * back to null.
     */
    private Dialog countryDialog = null;

    TextView txtCountryName;
    LinearLayout llPost;
    LinearLayout llAcount;

    EditText etAccountNumber;
    ImageView imgClearTextAccount;// clear icon for the account number

    /**
     * Read from the launch intent. It changes the heading and is forwarded to the select or
     * confirm screen.
     */
    private boolean isLinkAccount;// Flag used when signup from link screen

    /**
     * Only ever incremented, so it counts the "Unable to locate your account." dialogs shown since
     * this screen was created.
     */
    private int UTLErrorCount = 0;// Used for unable to locate your account error
    /**
     * Starts from preferences in setDefaultCountry and is replaced by the country dialog. It is
     * written back to preferences only in onContinue.
     */
    private Country selectedCountry = null;
    TextView tvContinue;
    private TextView back;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_signup);
        init();
    }


    /*
     * Initialize and Setup UI
     * */
    public void init() {
        // Defaults to false when the extra is absent.
        isLinkAccount = getIntent().getBooleanExtra("isLinkAccount", false);
        edtPostelCode = findViewById(R.id.edtPostelCode);
        txtCountryName = findViewById(R.id.txtCountryName);
        rlCountry = findViewById(R.id.rlCountry);
        llPost = findViewById(R.id.llpost);
        llAcount = findViewById(R.id.llAcount);
        back = findViewById(R.id.back);
        etAccountNumber = findViewById(R.id.edtAccountNumber);
        imgClearTextAccount = findViewById(R.id.imgTextClearAccount);
        imgClearTextAccount.setOnClickListener(this);
        tvHeading = findViewById(R.id.tvHeading);
        tvContinue = findViewById(R.id.txtContinue);
        pbCurrentLocation = findViewById(R.id.progressBarCurrentLoc);
        txtValidation = findViewById(R.id.txtValidation);
        txtRetry = findViewById(R.id.txtRetry);
        // pbCont and progressBar are both bound to R.id.progressBar, so they refer to the same
        // spinner, the one that replaces the Continue text while a lookup runs.
        pbCont = findViewById(R.id.progressBar);
        imgTextClear = findViewById(R.id.imgTextClear);
        progressBar = findViewById(R.id.progressBar);
        imgCurrentLocation = findViewById(R.id.imgCurrentLocation);
        imgCurrentLocation.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
        back.setOnClickListener(this);

        imgTextClear.setOnClickListener(this);
        txtRetry.setOnClickListener(this);

        rlCountry.setOnClickListener(this);

        setEditorActionListener();
        Util.openKeyBoard(etAccountNumber);

        if (isLinkAccount) {
            tvHeading.setText(getString(R.string.link_more_accounts));
        }
        setDefaultCountry();
    }

    /**
     * Builds the starting country from the stored service location. The screen therefore opens on
     * whatever was last saved, for example US after isPossibleToRetry switched it.
     */
    private void setDefaultCountry() {
        selectedCountry = new Country();
        selectedCountry.setName(WaterPreferences.INSTANCE.get().getServiceLocationCountry());
        selectedCountry.setCode(WaterPreferences.INSTANCE.get().getServiceLocationCountryCode());
        txtCountryName.setText(selectedCountry.getName());
    }

    /*
     * Set the postal code in the text field
     * */
    private void setPostalCode(String postalCode) {
        // Trims the text and puts the cursor after the last character. Setting the text also fires
        // the postal watcher, which swaps the location icon for the clear icon.
        edtPostelCode.setText(postalCode.trim());
        edtPostelCode.setSelection(edtPostelCode.getText().toString().trim().length());
    }

    @Override
    protected BasicModel getModel() {
        return model;
    }

    private void setEditorActionListener() {
        // Any editor action on the postal field runs findAccount directly, not only Done. This
        // skips onContinue's country save and environment refresh.
        edtPostelCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                KeyEvent event) {
                findAccount();
                return true;
            }
        });

        edtPostelCode
            .addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }


                @Override
                public void afterTextChanged(Editable s) {

                    // The clear icon and the location icon take turns in the same place: any text
                    // shows the clear icon, and an empty field shows the GPS button.
                    if (s.length() > 0) {
                        imgTextClear.setVisibility(View.VISIBLE);
                        imgCurrentLocation.setVisibility(View.GONE);
                    } else {
                        imgTextClear.setVisibility(View.GONE);
                        imgCurrentLocation.setVisibility(View.VISIBLE);
                    }
                }
            });

        etAccountNumber
            .addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        imgClearTextAccount.setVisibility(View.VISIBLE);
                    } else {
                        imgClearTextAccount.setVisibility(View.GONE);
                    }

                }
            });
    }

    @Override
    public void update(Observable observable, Object data) {
        // A list means the lookup found one or more accounts; it is passed on unchecked as
        // ZipAccountEntity items.
        if (data instanceof ArrayList) {
            selectAccount((ArrayList<ZipAccountEntity>) data);
            return;
        }
        if (data instanceof ApiError) {
            // Every error path first restores the Continue button that updateEnvironments replaced
            // with a spinner.
            pbCont.setVisibility(View.GONE);
            tvContinue.setText(getString(R.string.Continue));// Setting default continue text
            ApiError errorEntity = (ApiError) data;

            String message;
            String title;

            title = getString(R.string.error);
            message = getString(R.string.error_message_account_locate_1);
            
            /*
            * If the account can't be located outside the US,
            * switch the service location to US and update environments,
            * then call the Signup Api again.
            * */
            if(isPossibleToRetry(errorEntity.getError())){
                // environment will initialize again, api call will be done in one of callback
                updateEnvironments();
                return;
            }

            // Errors are matched by substring of the server message. The retry check above runs
            // first, so the "Unable to locate" branch below is reached only when the stored
            // country code is already US.
            if (errorEntity.getError().contains("This account is already registered.")) {// Account registered,hence showing exception
                title = getString(R.string.error);
                message = getString(R.string.error_message_account_registered);
                if (errorEntity.getData() != null) {
                    message = String.format(getString(R.string.error_message_this_account_was_linked_to), errorEntity.getData().getFormattedDate(), errorEntity.getData().getMaskEmail()) +
                        "\n\n" + "\u2022 " + getString(R.string.error_message_this_account_was_linked_to_point1) +
                        "\n\n" + "\u2022 " + getString(R.string.error_message_this_account_was_linked_to_point2) +
                        "\n\n" + "\u2022 " + getString(R.string.error_message_this_account_was_linked_to_point3);
                }
            } else if (errorEntity.getError().contains("Unable to locate your account.")) {// Unable to locate account


                title = getString(R.string.error_message_unable_to_find_account);
                String validMessage = getString(R.string.error_message_account_locate_1)
                    + "\n\n" + getString(R.string.error_message_account_locate_2);
                // Example: the first such error shows locate_1 and locate_2 separated by a blank
                // line. Each later one shows the repeat text, because the count is then above 0.
                message = UTLErrorCount > 0 ? getString(R.string.error_message_account_locate_repeat) : validMessage;
                UTLErrorCount++;
            } else if (errorEntity.getError().contains("No matching account")) {
                // Example: a typed "ab12" is first sent as "AB12". On this error the retry through
                // getZipAccountList(false) sends "ab12" without resetting the counter, so a second
                // failure ends in the else branch.
                if (apiHitCount == 0) {
                    apiHitCount++;
                    getZipAccountList(false);
                    return;
                } else {
                    // Will show generic error message
                    title = getString(R.string.error_message_unable_to_find_account);
                    message = getString(R.string.error_message_account_locate_1);
                }
            }
            // An error matching none of the three texts keeps the generic title and the locate_1
            // message set above.
            showErrorMessage(title, message);
        }
    }

    /*
     * Select and confirm Account screen
     * */
    private void selectAccount(ArrayList<ZipAccountEntity> zipAccountList) {
        pbCont.setVisibility(View.GONE);
        tvContinue.setText(getString(R.string.Continue));// Setting default continue text
        Intent intent = new Intent();
        // More than one match goes to the selection screen with the whole list. Otherwise the
        // single entry goes to the confirm screen.
        if (zipAccountList.size() > 1) {
            intent.setClass(this, ZipAccountSelectActivity.class);
            intent.putExtra("ZipAccountEntity", zipAccountList);
        } else {
            // A null single entry is treated as a lookup that found nothing.
            if (zipAccountList.get(0) == null) {
                showErrorMessage(getString(R.string.error_message_unable_to_find_account),
                    getString(R.string.error_message_account_locate_1));// Generic error message

                return;
            }
            intent.setClass(this, ZipAccountConfirmActivity.class);
            intent.putExtra("ZipAccountEntity", zipAccountList.get(0));
        }
        // Both screens receive the trimmed postal code and the link flag, whichever one is
        // started.
        intent.putExtra("PostalCode", edtPostelCode.getText().toString().trim());
        intent.putExtra("isLinkAccount", isLinkAccount);
        startActivity(intent);// Start Activity for Account Confirm
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; the txtFeedback branch does nothing.
        int id = view.getId();
        if (id == R.id.imgTextClearAccount){
            etAccountNumber.getText().clear();
        }else if (id == R.id.txtContinue){
            onContinue();
        }else if (id == R.id.imgCurrentLocation){
            fetchGPSLocation();
        }else if (id == R.id.back){
            onBackPressed();
        }else if (id == R.id.txtFeedback){
        }else if (id == R.id.imgTextClear){
            imgTextClear.setVisibility(View.GONE);
            imgCurrentLocation.setVisibility(View.VISIBLE);
            // Clearing the text also fires the postal watcher, which sets the same icon visibility
            // as the two lines above.
            edtPostelCode.getText().clear();
        }else if (id == R.id.rlCountry){
            showCountryDialog();
        }
    }

    private void showCountryDialog() {
        // Passes the current country name along with the callback. The choice updates only the
        // label and selectedCountry; preferences are written later in onContinue.
        countryDialog = Util.showCountryListDialog(this, selectedCountry.getName(), selected -> {
            txtCountryName.setText(selected.getName());
            selectedCountry = selected;
            if(countryDialog!=null){
                countryDialog.dismiss();
                countryDialog = null;
            }
        });
    }

    /*
     * Find account api call, 2 times can be called
     * */
    private void findAccount() {
        // Checks run in order, account number, then postal code, then connectivity. The first
        // failure shows its dialog and restores the Continue button.
        hideKeyboard();
        // The emptiness checks use the untrimmed text, so input made only of spaces passes here
        // and is trimmed later in getZipAccountList.
        if (etAccountNumber.getText().toString().isEmpty()) {
            showSignUpError(getString(R.string.error),
                getString(R.string.error_message_not_entered_full_account_number));
            pbCont.setVisibility(View.GONE);
            tvContinue.setText(getString(R.string.Continue));// Setting default continue text
            return;
        }
        if (edtPostelCode.getText().toString().isEmpty()) {
            showSignUpError(getString(R.string.error), getString(R.string.error_message_enter_postal_code));
            pbCont.setVisibility(View.GONE);
            tvContinue.setText(getString(R.string.Continue));// Setting default continue text
            return;
        }
        if (!Util.isDeviceOnline(false, this)) {
            Util.showIosErrorMessage(SignUpActivity.this,
                getResources().getString(R.string.error),
                getString(R.string.error_message_no_internet_connection));
            pbCont.setVisibility(View.GONE);
            tvContinue.setText(getString(R.string.Continue));// Setting default continue text
            return;
        }

        // true marks the call as user-started: the retry counter is reset and the account number
        // is uppercased.
        getZipAccountList(true);
    }

    /**
     * Same view as progressBar; assigned in init.
     */
    private ProgressBar pbCont;

    /*
    * Api call for acount validation
    * */
    private void onContinue() {
        // The code is compared without regard to case. Choosing US does not write preferences, so
        // the stored country stays as it was.
        if (selectedCountry != null && !selectedCountry.getCode().equalsIgnoreCase("US")) {
            WaterPreferences.INSTANCE.get().setServiceLocationCountry(selectedCountry.getName());
            WaterPreferences.INSTANCE.get().setServiceLocationCountryCode(selectedCountry.getCode());
        }
        // The lookup always runs after a refresh, so a newly saved country takes effect before
        // findAccount.
        updateEnvironments();
    }

    private void updateEnvironments() {
        tvContinue.setText("");
        pbCont.setVisibility(View.VISIBLE);
        Log.v("updateEnvironments", "Updating environments");
        // Whatever the refresh result, findAccount then runs, and it or update hides the spinner
        // shown above.
        EnvironmentsController.Companion.refreshEnvironments(result -> {
            // dont care about the result;  just continue
            findAccount();
            return null;
        });
    }


    /*
     * Fetch GPS location
     * */
    private void fetchGPSLocation() {
        // The tracker is created before the permission check, and the check only looks at coarse
        // location.
        final GpsTracker gpsTracker = new GpsTracker(SignUpActivity.this);

        // Check Location permission is granted - if it is, start
        // the service, otherwise request the permission
        int permissionCheck = ContextCompat.checkSelfPermission(
            SignUpActivity.this,
            android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // If permission granted then will call gps
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Permissions are requested only when at least one of the three is missing. The lookup
            // then resumes in onRequestPermissionsResult.
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS,
                    PERMISSION_ALL);
            }
            return;
        }

        imgCurrentLocation.setVisibility(View.GONE);
        pbCurrentLocation.setVisibility(View.VISIBLE);


        // When canGetLocation is false, showSettingsAlert is called instead of reading
        // coordinates.
        if (gpsTracker.canGetLocation()) {
            getLocationPostalCode(gpsTracker);
        } else {
            gpsTracker.showSettingsAlert(SignUpActivity.this);
        }
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                0);
        }
    }

    /*
     * get list of acount
     * */
    private void getZipAccountList(boolean isInputByUser) {
        // Both inputs are trimmed here, which is why the untrimmed checks in findAccount still
        // lead to clean values.
        String postalCode = edtPostelCode.getText().toString().trim();
        String accountNumber = etAccountNumber.getText().toString().trim();
        if (isInputByUser) {
            apiHitCount = 0;
            accountNumber = accountNumber.toUpperCase();
        }
        // When the postal code contains this marker, the text after "8675309 " is used as the zip.
        // Example: "8675309 12345" splits into "" and "12345", giving "12345". If nothing follows
        // the marker with a space, the whole postal code is kept.
        if (postalCode.contains("8675309")) {
            String[] postalCodeArray = postalCode.split("8675309 ");
            String zipCode = postalCodeArray.length > 1 ? postalCodeArray[1].trim() : postalCode;
            // Sets the static debug flag and passes true to the model; the other branch passes
            // false.
            EyeOnWaterApplication.isDebug = true;
            model.sendPostalAccount(zipCode, accountNumber, true);


        } else {
            model.sendPostalAccount(postalCode, accountNumber, false);
        }

    }

    public void getLocationPostalCode(GpsTracker gpsTracker) {

        // Coordinates are read before stopUsingGPS, so a single reading is used for the lookup.
        final double latitude = gpsTracker.getLatitude();
        final double longitude = gpsTracker.getLongitude();
        gpsTracker.stopUsingGPS();

        // Waits 2000 ms with 1000 ms ticks before geocoding. Each tick tints the Continue spinner
        // white.
        new CountDownTimer(2000, 1000) {

            @Override
            public void onFinish() {

                String address = null;

                try {
                    pbCurrentLocation.setVisibility(View.GONE);
                    imgTextClear.setVisibility(View.VISIBLE);
                    address = "";
                    // The address is looked up only when at least one coordinate is non-zero, so
                    // (0, 0) counts as no fix and leaves the address empty.
                    if (latitude != 0 || longitude != 0) {
                        // String.valueOf turns a null address into the text "null", which the
                        // check below catches.
                        address = String.valueOf(Util.getCurrentAddress(
                            getApplicationContext(), latitude, longitude));
                    }


                } catch (IOException e) {
                    // On an IOException the address stays "", because it was set before the call,
                    // and the failure dialog follows.
                    e.printStackTrace();
                }
                // A failed lookup shows the heading, hides the validation text and keeps the
                // postal field as it was.
                if (address == null || address.equalsIgnoreCase("") || address.equalsIgnoreCase("null")) {
                    tvHeading.setVisibility(View.VISIBLE);
                    txtValidation.setVisibility(View.GONE);
                    Util.showIosErrorMessage(SignUpActivity.this,
                        getResources().getString(R.string.error),
                        getResources().getString(
                            R.string.error_message_unable_to_locate_user));
                    return;

                }
                progressBar.setVisibility(View.GONE);
                setPostalCode(address);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Tint the progress indicator white
                Drawable progressDrawable = progressBar
                    .getIndeterminateDrawable();
                // MULTIPLY with white keeps the drawable's own colors.
                progressDrawable.setColorFilter(Color.WHITE,
                    android.graphics.PorterDuff.Mode.MULTIPLY);
            }

        }.start();

    }

    @Override
    public void onBackPressed() {
        // call Super Functionality
        super.onBackPressed();
        // Finishes the screen explicitly and plays a left-to-right slide for the exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // check permission
    private boolean hasPermissions(Context context, String... permissions) {
        // A null context or a null array counts as granted, and so does an empty array.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void showErrorMessage(String errorMsg) {
        Util.showIosErrorMessage(this, getString(R.string.error), errorMsg);
    }

    /*
     * Alert for sign up input errors
     * */
    public void showSignUpError(String title, String message) {
        // Shows the dialog only while the current activity is a SignUpActivity that is not
        // finishing; otherwise the error is dropped.
        if (Env.currentActivity instanceof SignUpActivity && !((SignUpActivity) Env.currentActivity).isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder((Env.currentActivity));
            View customLayout = getLayoutInflater().inflate(R.layout.dialog_signup_error, null);
            builder.setView(customLayout);
            builder.setCancelable(false);

            TextView tvSignUpError = customLayout.findViewById(R.id.tvTitle);
            tvSignUpError.setText(title);

            TextView tvMessage = customLayout.findViewById(R.id.tvMessage);
            tvMessage.setText(message);

            AlertDialog dialog = builder.create();
            // A transparent background lets the rounded shape of the inflated layout show at the
            // corners.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0)); //To make corner of the dialog round
            // The dialog cannot be cancelled, so only View Help or OK close it; View Help also
            // opens the help page.
            customLayout.findViewById(R.id.tvViewHelp).setOnClickListener(v -> {
                dialog.dismiss();
                navigateToHelp();
            });
            customLayout.findViewById(R.id.tvOk).setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog.show();
        }
    }


    private boolean isPossibleToRetry(String errorMessage) {
        String countryCode = WaterPreferences.INSTANCE.get().getServiceLocationCountryCode();
        // Example: a stored code "CA" with this error saves US, with its name taken from
        // getDisplayCountry and its code "US", and returns true. Once the stored code is US this
        // returns false, so the country switch happens at most once.
        if (errorMessage.contains("Unable to locate your account.")&& !countryCode.equals("US")) {
            Locale currentLocale = new Locale(Locale.getDefault().getLanguage(), "US");
            WaterPreferences.INSTANCE.get().setServiceLocationCountry(currentLocale.getDisplayCountry());
            WaterPreferences.INSTANCE.get().setServiceLocationCountryCode(currentLocale.getCountry());
            return true;
        }
        return false;
    }

    /*
     * Alert for account lookup api failure
     * */
    private void showErrorMessage(String title, String message) {
        if (Env.currentActivity instanceof SignUpActivity && !((SignUpActivity) Env.currentActivity).isFinishing()) {

            // Same current-activity guard as showSignUpError. It uses a Material dialog with OK
            // and View Help buttons instead of the custom layout.
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(Env.currentActivity, R.style.DialogAlert)
                    .setTitle(title).setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, id) -> {
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.view_help, (dialog, id) -> {
                        dialog.dismiss();
                        navigateToHelp();
                    });

            builder.show();
        }
    }

    private void navigateToHelp() {
        // The locale segment from Util decides which language of the sign-up help page opens. It
        // is opened through the application context.
        String helpLink = "https://help-site.example/" +
                Util.getDefaultLocaleForWeb() + "/sign-up/";
        Util.navigateToWebView(helpLink, Env.appContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {

        // grantResults follows the order of PERMISSIONS, so index 0 is coarse location. An empty
        // array means the request was cancelled, and nothing happens.
        super.onRequestPermissionsResult(requestCode, permissions,
            grantResults);

        final GpsTracker gpsTracker = new GpsTracker(this);
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Same steps as fetchGPSLocation after its permission check: show the location
            // spinner, then read coordinates or call showSettingsAlert.
            imgCurrentLocation.setVisibility(View.GONE);
            pbCurrentLocation.setVisibility(View.VISIBLE);


            if (gpsTracker.canGetLocation()) {
                getLocationPostalCode(gpsTracker);
            } else {
                gpsTracker.showSettingsAlert(SignUpActivity.this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection, which the runtime may ignore.
        System.gc();
    }

}
