/*
 * Presents a feedback form that asks for an email and remarks of up to 255 characters, then
 * submits them through a ContactUsModel. The submit click checks the email, the remarks and
 * network access, shows a non-cancellable progress dialog and calls the model. Results come back
 * through update, which closes that dialog and, on a 204 response code, shows a success popup
 * whose close button finishes the activity. The progress dialog is kept in a field between the
 * submit click and update.
 */
package com.zalnemex.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnemex.DAO.AccountData;
import com.zalnemex.Fragments.ContactUsFragment;
import com.zalnemex.Model.ContactUsModel;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.zalnemex.widgets.AbstractFragmentActivity;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.Observable;

public class SendFeedbackActivity extends AbstractFragmentActivity {
    private EditText edtEmailId, edtRemarks;
    private TextView txtCountChar, txtCancel, txtSubmit;
    private ImageView ivClearEmail;
    private Animation slideUp, slideDown;
    /**
     * Null until the first submit passes every check; update dismisses it when a result arrives.
     */
    AlertDialog dropProgressAlertDialog;
    PopupWindow popupMenu1;
    private ContactUsModel model;

    /**
     * The model is created here, not in onCreatePost, so getModel never returns null.
     */
    public SendFeedbackActivity() {
        model = new ContactUsModel();
    }

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView adds content, or Android
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_us_dailog);
        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        init(slideDown, slideUp);
    }

    @Override
    protected BasicModel getModel() {
        return model;
    }

    /**
     * Binds the views, wires the listeners and fills in starting values; the root layout slides up
     * as the form opens.
     */
    private void init(Animation slideDown, Animation slideUp) {
        txtCancel = findViewById(R.id.txtCancel);
        txtSubmit = findViewById(R.id.txtSubmit);
        edtRemarks = findViewById(R.id.edtRemarks);
        txtCountChar = findViewById(R.id.txtCountChar);
        edtEmailId = findViewById(R.id.edtEmailId);
        ivClearEmail = findViewById(R.id.imgTextClear);
        LinearLayout rootLayout = findViewById(R.id.rootLayout);
        rootLayout.startAnimation(slideUp);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtEmailId.getWindowToken(), 0);
                finish();
            }
        });
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Email validation runs first, so an invalid address stops the submit before the
                // keyboard is hidden or anything else is read.
                if (!Util.isValidEmail(edtEmailId, SendFeedbackActivity.this)) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtEmailId.getWindowToken(), 0);
                String e_mailid = edtEmailId.getText().toString().trim();
                String option = edtRemarks.getText().toString().trim();
                String accid = null, account_uuid = null, utility_uuid = null;

                // When logged out, all three account identifiers stay null and are passed to
                // submitFeedback as null.
                if (WaterPreferences.isLoggedIn()) {
                    AccountData accountData = ContactUsFragment.getCheckedAccountData();
                    accid = accountData.accid;
                    account_uuid = accountData.account_uuid;
                    utility_uuid = accountData.utility_uuid;
                }

                // The remarks were trimmed above, so input made only of whitespace counts as empty
                // and is rejected here.
                if (option.equalsIgnoreCase("")) {
                    Util.showIosErrorMessage(SendFeedbackActivity.this, getResources().getString(R.string.txt_feedback_title), getString(R.string.txt_validation_feedback_message));
                    return;
                }

                if (!Util.isDeviceOnline(false, getApplicationContext())) {
                    Util.showErrorMessage(SendFeedbackActivity.this, getString(R.string.error), getResources().getString(R.string.nonetwork));
                    return;
                }

                // The dialog is built on Env.currentActivity rather than on this activity
                // directly; it stays until update dismisses it.
                dropProgressAlertDialog = dropProgressDialog((Activity)Env.currentActivity);
                model.submitFeedback(e_mailid, "", option.replace("\\s", "\\n"), accid, account_uuid, Env.currentActivity, utility_uuid);
            }
        });

        // This starting text is a literal, while edits later build it from a string resource.
        txtCountChar.setText("255 characters remaining");
        // The saved username is set before the watcher below is registered and the icon is hidden
        // just after, so a prefilled email shows no clear icon until the user edits it.
        edtEmailId.setText(WaterPreferences.getUsername());
        ivClearEmail.setVisibility(View.GONE);
        ivClearEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtEmailId.setText("");
                ivClearEmail.setVisibility(View.GONE);
            }
        });

        edtEmailId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The icon is visible only while the field holds at least one character; clearing
                // it hides the icon again.
                ivClearEmail.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(charSequence)) {
                    ivClearEmail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        edtRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows 255 minus the current length, for example 245 after 10
                // characters; it turns red only at exactly 255 and is dark grey otherwise.
                int length = editable.length();
                txtCountChar.setText(255 - length + " " + getResources().getString(R.string.txt_character_remaining));
                if (length == 255) {
                    txtCountChar.setTextColor(getResources().getColor(R.color.red));
                } else {
                    txtCountChar.setTextColor(getResources().getColor(R.color.dark_grey));
                }
            }
        });

    }

    @Override
    public void update(Observable o, Object data) {
        if (dropProgressAlertDialog!=null){
            dropProgressAlertDialog.dismiss();
        }
        if(data instanceof  Integer) {
            int resCode = (int) data;
            if(resCode == 204) {
                showPopup(true);
            }
        }
    }

    /**
     * With flag false nothing is built and the last popup, which may be null, is returned; update
     * only passes true.
     */
    private PopupWindow showPopup(boolean flag) {
        if (flag) {
            View view = getLayoutInflater().inflate(R.layout.feedback_success_layout, null);
            Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            view.setAnimation(slideUp);
            // The popup fills the screen, is focusable and has a transparent background, and is
            // shown at the bottom with a small vertical offset.
            popupMenu1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupMenu1.setContentView(view);
            popupMenu1.setOutsideTouchable(true);
            popupMenu1.setFocusable(true);
            popupMenu1.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupMenu1.setAnimationStyle(R.anim.slide_down1);
            popupMenu1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, (int) getResources().getDimension(R.dimen._5sdp));
            TextView txtClose = view.findViewById(R.id.txtClose);
            TextView popupMessage = view.findViewById(R.id.tvMessage);
            // The message depends on login state: logged-in users see a thanks text, others a
            // received-message text.
            if (WaterPreferences.isLoggedIn()){
                popupMessage.setText(getString(R.string.thank_you_for_your_feedback));
            }
            else {
                popupMessage.setText(getString(R.string.Your_message_has_been_received));
            }
            txtClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing the activity also closes the form behind the popup, so closing the
                    // success popup ends the whole feedback flow.
                    finish();
                    popupMenu1.dismiss();
                }
            });
        }
        return popupMenu1;
    }

    /**
     * Builds a non-cancellable dialog on the given activity with a transparent window background;
     * it is shown only if that activity is not finishing, but is returned either way so the caller
     * can still dismiss it.
     */
    public AlertDialog dropProgressDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.drop_progress_dialog, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
        return alertDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
