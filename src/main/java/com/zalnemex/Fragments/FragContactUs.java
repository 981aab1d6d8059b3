/*
 * Shows a full-screen contact form dialog whose title, message hint and subject come from the
 * ContactContent that getInstance stores in the arguments. onCreateDialogPost builds the dialog
 * and then calls init, which binds the views, fills in the email from stored preferences and sets
 * up a hidden success bottom sheet. Submit validates the email and subject and builds either an
 * account-lookup or a general feedback request, depending on the ContactContent type. It then
 * hands that request to the ContactUsModel while a progress dialog shows. The reply arrives in
 * update, which either expands the success sheet or shows the error body text. The shared
 * EyeOnWaterApplication.sendfeedbackflag is cleared on cancel, after submitting and on success.
 */
package com.zalnemex.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zalnemex.Activities.EyeOnWaterApplication;
import com.zalnemex.DAO.ContactContent;
import com.zalnemex.DAO.FeedbackRequest;
import com.zalnemex.DAO.FeedbackResponse;
import com.zalnemex.DAO.FeedbackType;
import com.zalnemex.Model.ContactUsModel;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;
import com.water.lib.view.AbstractDialogFragment;

import java.util.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FragContactUs extends AbstractDialogFragment implements View.OnClickListener {

    /**
     * Sends the feedback request and is exposed through getModel; its reply is handled in update.
     */
    private ContactUsModel model;
    private TextView tvTitle;
    private TextView txtCancel;
    private TextView txtSubmit;
    private EditText edtRemarks;
    private TextView txtCountChar;
    private EditText edtEmailId;
    private EditText etSubject;
    /**
     * Read once in init, then used again to pick the request type on submit and to fill the
     * success message.
     */
    private ContactContent contactContent;
    private ImageView imgTextClear;
    private ImageView ivClearSubject;
    /**
     * Every view lookup in this class goes through this dialog, and update ignores replies while
     * it is still null.
     */
    private Dialog dialog;
    private CoordinatorLayout rootLayout;
    private Animation slideUp, slideDown;
    private LinearLayout bottomSheet;

    /**
     * Controls the success sheet, which stays hidden until setSuccessView expands it.
     */
    private BottomSheetBehavior sheetBehavior;

    public FragContactUs() {
        this.model = new ContactUsModel();
    }


    @Override
    protected Dialog onCreateDialogPost(Bundle savedInstanceState) {

        // The animations are loaded before init runs, because init starts slideUp on the root
        // layout.
        slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        dialog = new Dialog(Env.currentActivity, R.style.AppDialogTheme) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_contact_us);
        // Top-left gravity plus MATCH_PARENT in both directions make the dialog fill the screen.
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        // init must run after setContentView, since it finds all its views inside the dialog's
        // content.
        init();
        return dialog;
    }

    private void init() {

        tvTitle = dialog.findViewById(R.id.tvTitle);
        txtCancel = dialog.findViewById(R.id.txtCancel);
        txtSubmit = dialog.findViewById(R.id.txtSubmit);
        edtRemarks = dialog.findViewById(R.id.edtRemarks);
        txtCountChar = dialog.findViewById(R.id.txtCountChar);
        edtEmailId = dialog.findViewById(R.id.edtEmailId);
        etSubject = dialog.findViewById(R.id.etSubject);
        imgTextClear = dialog.findViewById(R.id.imgTextClear);
        ivClearSubject = dialog.findViewById(R.id.ivClearSubject);
        rootLayout = dialog.findViewById(R.id.rootLayout);
        rootLayout.startAnimation(slideUp);

        txtCancel.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
        imgTextClear.setOnClickListener(this);
        ivClearSubject.setOnClickListener(this);
        imgTextClear.setVisibility(View.GONE);
        ivClearSubject.setVisibility(View.GONE);

        // The counter starts at 255 remaining, and the same number both picks the plural form and
        // fills its placeholder.
        txtCountChar.setText(
                String.format(getResources().getQuantityString(R.plurals.character_remaining_plurals, 255), 255)
        );

        // Expects the arguments set by getInstance; the key must match the one used there, or the
        // cast and the calls after it fail.
        contactContent = (ContactContent) getArguments().getSerializable("ContactContent");
        tvTitle.setText(contactContent.getTitle());
        edtRemarks.setHint(contactContent.getPlaceholderMessage());
        etSubject.setText(contactContent.getType().summary());

        // Fills in the email when the user is logged in or when a username is stored even without
        // a login.
        if (WaterPreferences.INSTANCE.get().isLoggedIn() || !TextUtils.isEmpty(WaterPreferences.INSTANCE.get().getUsername())) {
            edtEmailId.setText(WaterPreferences.INSTANCE.get().getUsername());
        }
        addTextChangeListener();
        Util.openKeyBoard(edtEmailId);
        bottomSheet = dialog.findViewById(R.id.bottomSheet);
        // These first settings are replaced straight away by setBottomSheetView, which fetches the
        // behaviour again, makes it hideable and hides the sheet.
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setHideable(false);
        sheetBehavior.setPeekHeight(0);
        setBottomSheetView();
    }

    private void addTextChangeListener() {
        edtEmailId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence notesText, int start, int before, int count) {
                // The clear icon is hidden on every change and shown again only while text
                // remains, so emptying the field also hides it.
                imgTextClear.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(notesText))
                    imgTextClear.setVisibility(View.VISIBLE);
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
                // Remaining characters are 255 minus the current length, so 10 typed characters
                // show 245. The text turns red only when the length is exactly 255.
                txtCountChar.setText(
                        String.format(getResources().getQuantityString(R.plurals.character_remaining_plurals, 255 - editable.length()), 255 - editable.length()));
                if (editable.length() == 255) {
                    txtCountChar.setTextColor(getResources().getColor(R.color.red));
                } else {
                    txtCountChar.setTextColor(getResources().getColor(R.color.dark_grey));
                }
            }
        });

        etSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence notesText, int start, int before, int count) {
                // Uses the same show-only-when-non-empty rule as the email clear icon.
                ivClearSubject.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(notesText)) {
                    ivClearSubject.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected BasicModel getModel() {
        return model;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel hides the keyboard before dismissing, because the email field's window token is
        // still valid at that point.
        if(id == R.id.txtCancel){
            hideKeyboard();
            rootLayout.setAnimation(slideDown);
            dialog.dismiss();
            EyeOnWaterApplication.sendfeedbackflag = false;
        }else if(id == R.id.txtSubmit){
            sendFeedback();
        }else if(id == R.id.imgTextClear){
            // Clearing refocuses the field and empties it, and the text watcher then hides the
            // clear icon.
            Util.openKeyBoard(edtEmailId);
            edtEmailId.getText().clear();
        }else if(id == R.id.ivClearSubject){
            Util.openKeyBoard(etSubject);
            etSubject.getText().clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard again in case the dialog is destroyed without going through cancel.
        hideKeyboard();
    }

    private void sendFeedback() {
        // Returns without doing anything when validation fails, because isValidInput has already
        // shown its own alert.
        if (!isValidInput()) return;
        hideKeyboard();

        FeedbackRequest feedback;
        // Only these two FeedbackType values use accountLookup; every other type uses sendFeedback
        // with a null final argument. Email and remarks are trimmed, but the subject is passed as
        // typed.
        if (contactContent.getType() == FeedbackType.SignupFindAccount || contactContent.getType() == FeedbackType.LinkAccountFindAccount) {
            feedback = FeedbackRequest.Companion.accountLookup(contactContent, edtEmailId.getText().toString().trim(),
                    edtRemarks.getText().toString().trim(), etSubject.getText().toString());
        } else {
            feedback = FeedbackRequest.Companion.sendFeedback(contactContent, edtEmailId.getText().toString().trim(),
                    edtRemarks.getText().toString().trim(), etSubject.getText().toString(), null);
        }
        // The progress dialog shown here is dismissed first thing in update.
        Util.showProDialog(requireActivity());
        model.sendFeedback(feedback);

        // The flag is cleared as soon as the request is handed off, without waiting for the reply.
        EyeOnWaterApplication.sendfeedbackflag = false;
    }

    private boolean isValidInput() {

        // The email is checked first, so a form with both a bad email and an empty subject reports
        // only the email error.
        if (!Util.isValidEmail(edtEmailId.getText().toString())) {
            showErrorMessage(getString(R.string.error), getString(R.string.error_message_invalid_email));
            return false;
        }

        // A subject made only of spaces counts as empty here.
        if (TextUtils.isEmpty(etSubject.getText().toString().trim())) {
            showErrorMessage(getString(R.string.PleaseEnterSubject), getString(R.string.error_message_send_empty_feedback));
            return false;
        }

        return true;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The email field's window token is enough to close the keyboard opened from any field in
        // this dialog.
        imm.hideSoftInputFromWindow(edtEmailId.getWindowToken(), 0);
    }

    public void showErrorMessage(String titel, String msg) {
        new MaterialAlertDialogBuilder(getContext(), R.style.DialogAlert)
                .setTitle(titel)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void update(Observable o, Object data) {
        try {
            Util.dismissProDialog();
            if (dialog == null) return;
            if (data instanceof Response) {
                FeedbackResponse body = (FeedbackResponse) ((Response) data).body();
                ResponseBody errBody = ((Response) data).errorBody();
                if (((Response) data).isSuccessful() && body != null) {
                    setSuccessView(body);
                } else {
                    Util.showIosErrorMessage(getActivity(), getString(R.string.error), errBody.string());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSuccessView(FeedbackResponse data) {
        EyeOnWaterApplication.sendfeedbackflag = false;
        // Expanding the sheet overlays the form with the success view, and its close button
        // dismisses the whole dialog rather than just the sheet.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        TextView tvSuccessTitle = dialog.findViewById(R.id.tvSuccessTitle);
        TextView tvSuccessMessage = dialog.findViewById(R.id.tvSuccessMessage);
        tvSuccessTitle.setText(R.string.success);

        // The message comes from the ContactContent, not from the response body.
        tvSuccessMessage.setText(contactContent.getSuccessMessage());

        boolean isVisible = EyeOnWaterApplication.isDebug;
        TextView tvSuccessClose = dialog.findViewById(R.id.tvSuccessClose);
        tvSuccessClose.setOnClickListener(v -> dialog.dismiss());
    }

    private void setBottomSheetView() {

        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setHideable(true);
        sheetBehavior.setSkipCollapsed(true);
        sheetBehavior.setDraggable(false);
        sheetBehavior.setPeekHeight(0);
        // Hidden with zero peek height and dragging turned off, so only setSuccessView can bring
        // the sheet into view.
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        ViewCompat.setOnApplyWindowInsetsListener(bottomSheet, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Pads the sheet by the system-bar insets so its content stays clear of the status and
            // navigation bars.
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }

    /**
     * Stores the ContactContent under the key that init reads back.
     */
    public static FragContactUs getInstance(ContactContent contactContent) {
        Bundle args = new Bundle();
        args.putSerializable("ContactContent", contactContent);
        FragContactUs instance = new FragContactUs();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Either lookup may return null, which setWindowInsets ignores.
        setWindowInsets(view.findViewById(R.id.rootLayout));
        setWindowInsets(view.findViewById(R.id.bottomSheet));
    }

    public void setWindowInsets(View view) {
        if (view == null) return;
        // Sets the left, bottom and right margins from the system bars and leaves the top margin
        // alone. Returning CONSUMED stops child views from receiving these insets.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.bottomMargin = insets.bottom;
            mlp.rightMargin = insets.right;
            v.setLayoutParams(mlp);
            return WindowInsetsCompat.CONSUMED;
        });
    }
}
