/*
 * Shows one account found for a postal code, with its holder's name, utility name and account
 * number, and lets the user confirm it, go back, or reach the utility by phone or email.
 * Confirming either opens CreateAccountActivity or, when the screen was opened to link accounts
 * and the utility is already stored locally, sends a link request. That request first passes token
 * validation, then goes through the SignUpModel. The model's answer comes back through update,
 * which shows a hidden bottom sheet on success or an error dialog on failure.
 */
package com.zalnemex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zalnemex.Database.AccountDAO;
import com.zalnemex.Model.SignUpModel;
import com.zalnemex.Model.TokenValidation;
import com.zalnemex.Model.ZipAccount;
import com.zalnemex.Model.ZipAccountEntity;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.Observable;

public class ZipAccountConfirmActivity extends AbstractAppCompatActivity implements View.OnClickListener , PopupWindow.OnDismissListener {
    private TextView txtGoBack;
    private CardView cardView;
    private TextView txtUpdateAccount;
    private TextView txtThatsMe;
    private TextView txtAccountName;
    private TextView txtEntityName;
    private TextView back;
    private ProgressBar progressBar;
    private RelativeLayout bottomSheet;
    private TextView tvLinkDesc;
    private TextView tvContinue;

    private String accountNumber;
    private String entityName = "";
    private String utilityUUID = "";
    private String postalCode;
    /**
     * Passed in through the intent; every other account field is filled from it in init, and it
     * stays null if the extra is missing.
     */
    private ZipAccountEntity zipAccountEntity;
    private String contactEmail;
    private String contactPhone;
    /**
     * Returned by getModel; its outcome arrives through update as a Boolean for success or a
     * String for an error message.
     */
    private SignUpModel model = new SignUpModel();
    private boolean isLinkAccount;
    /**
     * True only when the account's utility UUID is already stored through AccountDAO; together
     * with isLinkAccount it switches the confirm button to linking.
     */
    private boolean isUtilityExits;
    private BottomSheetBehavior sheetBehavior;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.zip_account_confirm_activity);
        init();
    }

    @Override
    protected BasicModel getModel() {
        return model;
    }

    /**
     * Must run after setContentView, since every findViewById here depends on that layout.
     */
    private void init() {
        zipAccountEntity = (ZipAccountEntity) getIntent().getSerializableExtra("ZipAccountEntity");
        postalCode = getIntent().getStringExtra("PostalCode");

        back = findViewById(R.id.back);
        txtGoBack = findViewById(R.id.txtGoBack);
        txtThatsMe = findViewById(R.id.txtThatsMe);
        txtUpdateAccount = findViewById(R.id.txtUpdateAccount);
        txtAccountName = findViewById(R.id.txtAccountName);
        txtEntityName = findViewById(R.id.txtEntityName);
        cardView = findViewById(R.id.cardView);
        progressBar = findViewById(R.id.progressBar);
        tvLinkDesc = findViewById(R.id.tvLinkDesc);
        tvContinue = findViewById(R.id.tvContinue);
        bottomSheet = findViewById(R.id.bottomSheet);

        back.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
        txtGoBack.setOnClickListener(this);
        txtThatsMe.setOnClickListener(this);
        txtUpdateAccount.setOnClickListener(this);

        if (zipAccountEntity != null) {

            if (zipAccountEntity.getAccount() != null) {
                txtAccountName.setText(zipAccountEntity.getAccount().getFullName());
                accountNumber = zipAccountEntity.getAccount().getAccountId();
                utilityUUID = zipAccountEntity.getAccount().getUtilityUUID();
            }
            // When both parts are present, the entity's utility UUID overwrites the one read from
            // the account. accountNumber was set just above, so the entity label reads as the
            // utility name, a line break, then the account id.
            if (zipAccountEntity.getEntity() != null) {
                entityName = zipAccountEntity.getEntity().getName();
                utilityUUID = zipAccountEntity.getEntity().getUtilityUUID();
                contactEmail = zipAccountEntity.getEntity().getContactEmail();
                contactPhone = zipAccountEntity.getEntity().getContactPhone();

                txtEntityName.setText(entityName + '\n' + accountNumber);
                String messageTxt = getResources().getString(R.string.instruction_update_account_information);
                Object[] formatArgs = {getResources().getString(R.string.contact) + " " + entityName};
                txtUpdateAccount.setText(Util.formattedColorString(R.color.color_link, messageTxt, formatArgs));
            }
            cardView.setContentDescription(txtAccountName.getText().toString() + " " + txtEntityName.getText().toString());
        }
        txtThatsMe.setContentDescription(getString(R.string.Acc_hint_create_acc_button));

        setBottomSheetView();
        // Looks up the account's own utility UUID, not the utilityUUID field, so a missing account
        // simply leaves the flag false.
        ZipAccount account = zipAccountEntity == null ? null : zipAccountEntity.getAccount();
        isUtilityExits = account != null && AccountDAO.Companion.isUtilityExist(account.getUtilityUUID());
        isLinkAccount = getIntent().getBooleanExtra("isLinkAccount",false);
        if (isLinkAccount && isUtilityExits) {
            txtThatsMe.setText(R.string.Link_account);
            txtThatsMe.setContentDescription(getString(R.string.Link_account));
        }
        setWindowInsets(findViewById(R.id.rootLayout));
    }

    /**
     * The sheet starts hidden, with no peek height, no dragging and no collapsed step, so the user
     * can't pull it open. It appears only when update expands it after a successful link.
     */
    private void setBottomSheetView(){
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setHideable(true);
        sheetBehavior.setSkipCollapsed(true);
        sheetBehavior.setDraggable(false);
        sheetBehavior.setPeekHeight(0);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Pads the sheet by the system bar insets so its contents stay clear of the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(bottomSheet, (v,insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left,systemBars.top,systemBars.right,systemBars.bottom);
            return insets;
        });
    }

    /**
     * Handles the screen's own buttons and also the phone and email rows of the contact dialog,
     * which register this activity as their listener.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txtGoBack || id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.txtThatsMe) {
            goToNext();
        } else if (id == R.id.txtUpdateAccount) {
            showPopupContact(this);
        } else if (id == R.id.txtContactPhone) {
            Util.makePhoneCall(this, contactPhone);
        } else if (id == R.id.txtContactEmail) {
            Util.sendEmailFromApp(Env.currentActivity, contactEmail, "", "");
        } else if (id == R.id.tvContinue) {
            // Continue sits in the success sheet; the activity closes and the application then
            // runs its re-login.
            finish();
            EyeOnWaterApplication.appReLogin();
        }
    }

    /**
     * Does nothing without an account. Otherwise it copies the utility name and postal code onto
     * the entity's own account object before passing it on.
     */
    private void goToNext() {
        if (zipAccountEntity != null && zipAccountEntity.getAccount() != null) {
            if (isLinkAccount && isUtilityExits) {
                sendLinkAccountRequest();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, CreateAccountActivity.class);
            ZipAccount account = zipAccountEntity.getAccount();
            account.setUtilityName(entityName);
            account.setPostalCode(postalCode);
            intent.putExtra("ZipAccount", account);
            intent.putExtra("isLinkAccount",isLinkAccount);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * The dialog opens only if at least one contact value is usable. A value is unusable if it is
     * empty or the literal text "null". For example, phone "555-0100" with email "null" shows only
     * the phone row.
     */
    public void showPopupContact(Activity activity) {
        if ((!TextUtils.isEmpty(contactEmail) && !TextUtils.equals(contactEmail, "null"))
                || (!TextUtils.isEmpty(contactPhone) && !TextUtils.equals(contactPhone, "null"))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.popup_contact_utility, null);
            builder.setView(dialogView);
            // Not cancelable, so only the Cancel button closes the dialog; a tap outside it or the
            // back key does not.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            TextView go_back = dialogView.findViewById(R.id.txtContactPhone);
            TextView continue1 = dialogView.findViewById(R.id.txtContactEmail);
            TextView textMessage = dialogView.findViewById(R.id.txtPopupMessage);
            go_back.setVisibility(View.GONE);
            continue1.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(contactPhone) && !TextUtils.equals(contactPhone, "null")) {
                go_back.setVisibility(View.VISIBLE);
                go_back.setText(contactPhone.trim());
            }
            if (!TextUtils.isEmpty(contactEmail) && !TextUtils.equals(contactEmail, "null")) {
                continue1.setVisibility(View.VISIBLE);
                continue1.setText(contactEmail.trim());
            }
            // With entity name "City Water", the message becomes the contact string, a space, then
            // "City Water?"; an empty name keeps the layout's default text.
            if (entityName != null && !entityName.equalsIgnoreCase("")) {
                textMessage.setText(String.format("%s %s?", getResources().getString(R.string.contact), entityName));
            }
            TextView txtCancel = dialogView.findViewById(R.id.tvCancel);
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            go_back.setOnClickListener(this);
            continue1.setOnClickListener(this);
            // A transparent window background lets the inflated layout's own background show
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    @Override
    public void onDismiss() {
        txtGoBack.setBackgroundResource(R.drawable.rounded_white_bg);
        back.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void update(Observable o, Object arg) {
        progressBar.setVisibility(View.GONE);
        if(arg instanceof Boolean && (boolean)arg) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            tvLinkDesc.setText(String.format(getString(R.string.We_have_successfully_linked),entityName));
        } else if(arg instanceof String) {
            showErrorMessage(String.valueOf(arg));
        }
    }

    private void sendLinkAccountRequest() {

        // The request is built only when token validation succeeds with HTTP 200; otherwise
        // nothing is sent and the progress bar stays hidden.
        TokenValidation.tokenValidation((isSuccess, body, code) -> {

            if(isSuccess && code == 200){

                // Builds a new ZipAccount holding only the five identifiers that the link request
                // takes from the selected account.
                ZipAccount zipAccount = new ZipAccount();
                zipAccount.setAccountId(zipAccountEntity.getAccount().getAccountId());
                zipAccount.setUtilityUUID(zipAccountEntity.getAccount().getUtilityUUID());
                zipAccount.setAccountUUID(zipAccountEntity.getAccount().getAccountUUID());
                zipAccount.setLocationUUID(zipAccountEntity.getAccount().getLocationUUID());
                zipAccount.setServiceId(zipAccountEntity.getAccount().getServiceId());
                progressBar.setVisibility(View.VISIBLE);
                progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                // Clears the button text so the white-tinted spinner shows in its place while the
                // model works.
                txtThatsMe.setText("");
                model.sendLinkAccountRequest(zipAccount);
            }
        });
    }

    public void showErrorMessage(String errorMessage) {
        Util.showIosErrorMessage(this, getResources().getString(R.string.error), errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
