/*
 * Full-screen feedback dialog with an email field, a remarks field, a countdown from 255
 * characters and a clear button for the email. Submit checks the email first and takes account ids
 * from the checked local account row when logged in, or from the fragment arguments otherwise. It
 * then rejects empty remarks or an offline device, shows a loader and calls
 * ContactUsModel.submitFeedback. update receives the outcome: the Integer 204 dismisses the
 * loader, shows FeedSuccessFragment and closes the dialog, and any other value only dismisses the
 * loader. EyeOnWaterApplication.sendfeedbackflag is set to false on cancel, on submit and on
 * success.
 */
package com.zalnemex.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.zalnemex.Activities.EyeOnWaterApplication;
import com.zalnemex.DAO.AccountData;
import com.zalnemex.Model.ContactUsModel;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;
import com.water.lib.view.AbstractDialogFragment;

import java.util.Observable;

public class ContactUsFragment extends AbstractDialogFragment implements View.OnClickListener {

    private Dialog dialog;
    private TextView txtCancel;
    private ImageView imgTextClear;
    private TextView txtSubmit;
    private TextView txtCountChar;
    private EditText edtRemarks;
    private EditText edtEmailId;
    private Animation slideUp;
    private Animation slideDown;
    /**
     * Sends the feedback request; getModel exposes it.
     */
    private ContactUsModel model = new ContactUsModel();
    private LinearLayout rootLayout;
    private FeedSuccessFragment feedSuccessFragment;
    /**
     * Stays null until the first submit gets past validation, which is why update checks it before
     * dismissing.
     */
    private CommonLoaderFragment loaderDialogFragment;

    @Override
    protected Dialog onCreateDialogPost(Bundle savedInstanceState) {

        // The animations must be loaded before init, because init starts slideUp at once.
        slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        // The dialog is built on Env.currentActivity; the onBackPressed override only calls super,
        // so Back keeps its default behaviour.
        dialog = new Dialog(Env.currentActivity, R.style.AppDialogTheme) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();

            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.contact_us_dailog);
        // Top-left gravity together with MATCH_PARENT sizing makes the dialog fill the window.
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);

        // init must run after setContentView, because it looks up every view through
        // dialog.findViewById.
        init();

        return dialog;
    }

    private void init() {
        txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        txtSubmit = (TextView) dialog.findViewById(R.id.txtSubmit);
        edtRemarks = (EditText) dialog.findViewById(R.id.edtRemarks);
        txtCountChar = (TextView) dialog.findViewById(R.id.txtCountChar);
        edtEmailId = (EditText) dialog.findViewById(R.id.edtEmailId);
        imgTextClear = (ImageView) dialog.findViewById(R.id.imgTextClear);
        rootLayout = (LinearLayout) dialog.findViewById(R.id.rootLayout);
        rootLayout.startAnimation(slideUp);

        txtCancel.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
        imgTextClear.setOnClickListener(this);
        openKeyBoard(edtEmailId);
        // The counter starts at the full 255 because the remarks field starts empty.
        txtCountChar.setText(255 + " " + getResources().getString(R.string.txt_character_remaining));
        // A logged-in user's username is filled in as the email; the text watcher is added later,
        // so this text leaves the clear icon hidden until the user edits.
        if (WaterPreferences.isLoggedIn()) {
            edtEmailId.setText(WaterPreferences.getUsername());
        }
        imgTextClear.setVisibility(View.GONE);


        edtEmailId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hiding first and then showing only for non-empty text keeps the clear icon in
                // step with the field after every edit.
                imgTextClear.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s)) {
                    imgTextClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining = 255 minus the length, so 200 characters show 55. Red appears only at
                // exactly 255, and a longer text would show a negative count in grey.
                int length = s.length();
                txtCountChar.setText((255 - length) + " " + getResources().getString(R.string.txt_character_remaining));
                if (length == 255) {
                    txtCountChar.setTextColor(getResources().getColor(R.color.red));
                } else {
                    txtCountChar.setTextColor(getResources().getColor(R.color.dark_grey));
                }
            }
        });

    }

    /**
     * For open keyboard
     */
    public void openKeyBoard(EditText editText) {
        // The field takes focus before the keyboard is forced so that typing goes into it.
        editText.requestFocus();
        InputMethodManager mgr = (InputMethodManager) Env.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    protected BasicModel getModel() {
        return model;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only the Integer 204 counts as success; any other Integer just closes the loader.
        if (arg instanceof Integer) {
            if (((Integer) arg).intValue() == 204) {
                if (loaderDialogFragment != null) {
                    loaderDialogFragment.dismiss();
                }
                feedSuccessFragment = new FeedSuccessFragment();
                FragmentManager transaction1 = getFragmentManager();
                feedSuccessFragment.show(getFragmentManager(), null);
                // The transaction is committed only when a manager was found;
                // commitAllowingStateLoss does not throw if state was already saved.
                if (transaction1 != null)
                    transaction1.beginTransaction().commitAllowingStateLoss();
                dialog.dismiss();
                // Cleared only after the success dialog is shown.
                EyeOnWaterApplication.sendfeedbackflag = false;
            } else {
                if (loaderDialogFragment != null) {
                    loaderDialogFragment.dismiss();
                }
            }
        } else if (arg instanceof Object) {
            if (loaderDialogFragment != null) {
                loaderDialogFragment.dismiss();
            }
        } else {
            if (loaderDialogFragment != null) {
                loaderDialogFragment.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgTextClear) {
            // The email field takes focus before it is emptied; the watcher then hides the clear
            // icon again.
            openKeyBoard(edtEmailId);
            edtEmailId.getText().clear();
        } else if (id == R.id.txtCancel) {
            rootLayout.setAnimation(slideDown);
            // The keyboard is hidden through the email field's window token before the dialog
            // closes.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtEmailId.getWindowToken(), 0);
            dialog.dismiss();

            EyeOnWaterApplication.sendfeedbackflag = false;


        } else if (id == R.id.txtSubmit) {
            // An invalid email stops here, before the keyboard is hidden or any account lookup.
            boolean validEmail = Util.isValidEmail(edtEmailId, getActivity());
            if (!validEmail) {
                return;
            }
            InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(edtEmailId.getWindowToken(), 0);
            String email_id = edtEmailId.getText().toString().trim();
            String remarks = edtRemarks.getText().toString().trim();
            String zipAccount = null;
            String accid = null;
            String account_uuid = null;
            String utilityId = null;
            // Logged-in users send the checked account's id, account uuid and utility uuid;
            // zipAccount stays null.
            if (WaterPreferences.isLoggedIn()) {
                AccountData checkedAccountData = getCheckedAccountData();
                accid = checkedAccountData.accid;
                account_uuid = checkedAccountData.account_uuid;
                utilityId = checkedAccountData.utility_uuid;
            } else {
                // Without login only accid and zipAccount come from the arguments, so account_uuid
                // and utilityId stay null, and with no arguments both stay null too.
                Bundle arguments = getArguments();
                if (arguments != null) {
                    accid = arguments.getString("accountid");
                    zipAccount = arguments.getString("zipaccount");
                }
            }

            // The remarks are trimmed first, so whitespace-only text counts as empty; this check
            // runs before the network check.
            if (remarks.equalsIgnoreCase("")) {
                showIosErrorMessage(getResources().getString(R.string.txt_feedback_title), getString(R.string.txt_validation_feedback_message));
            } else if (!Util.isDeviceOnline(false, getActivity())) {
                showErrorMessage(getResources().getString(R.string.nonetwork));
            } else {
                loaderDialogFragment = new CommonLoaderFragment();
                FragmentManager transaction = getFragmentManager();
                loaderDialogFragment.show(getFragmentManager(), null);
                transaction.beginTransaction().commitAllowingStateLoss();
                // Each newline becomes a backslash followed by n, so "a", newline, "b" is sent as
                // a\nb on one line.
                model.submitFeedback(email_id, zipAccount, remarks.replace("\n", "\\n"), accid, account_uuid, Env.currentActivity, utilityId);
                // The flag is cleared as soon as the request starts, not when the result arrives.
                EyeOnWaterApplication.sendfeedbackflag = false;

            }
        }
    }

    public void showErrorMessage(String msg) {
        Util.showIosErrorMessage(getActivity(), getResources().getString(R.string.txt_error), msg);
    }

    /**
     * Builds the ios_error layout into an AlertDialog with a transparent window background so only
     * the layout's own shape shows.
     */
    public void showIosErrorMessage(String heading, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Env.currentActivity);
        final View dialogView = getLayoutInflater().inflate(R.layout.ios_error, null);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(true);
        TextView txtHeader = (TextView) dialogView.findViewById(R.id.txterrortitle);
        TextView txtMsg = (TextView) dialogView.findViewById(R.id.txterrordesc);
        txtHeader.setText(heading);
        txtMsg.setText(msg);
        TextView txtClose = (TextView) dialogView.findViewById(R.id.txtDone);
        final AlertDialog alert = alertDialog.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // After closing, the keyboard is toggled with focus requested on the Done view.
                openKeyboard(dialogView.findViewById(R.id.txtDone));
            }
        });
        alert.show();
    }

    /**
     * Reads the checked account from SQLite and returns a new AccountData with only accid,
     * account_uuid and utility_uuid filled in. Every matching row overwrites the same fields, so
     * the last row wins. No match returns the object with those fields null. The query runs inside
     * a non-exclusive transaction that ends right away, and the cursor is closed in finally even
     * if reading fails.
     */
    public static AccountData getCheckedAccountData() {
        Cursor cursor = null;
        AccountData accountData = new AccountData();
        try {
            DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
            cursor = DatabaseMgr.sqLiteDb.rawQuery("SELECT * FROM " + AccountData.TABLE_NAME + " WHERE " + AccountData.FLD_CHECK + "=" + 1, null);
            DatabaseMgr.sqLiteDb.endTransaction();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    accountData.accid = cursor.getString(cursor.getColumnIndex(AccountData.FLD_AccountId));
                    accountData.account_uuid = cursor.getString(cursor.getColumnIndex(AccountData.FLD_ACCOUNT_UUID));
                    accountData.utility_uuid = cursor.getString(cursor.getColumnIndex(AccountData.FLD_UTILITY_UUID));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accountData;
    }

    /**
     * Unlike openKeyBoard, this skips a null view and gets the input service from getActivity.
     */
    public void openKeyboard(View view) {
        if (view != null) {
            view.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

}
