/*
 * Shows a full-width dialog anchored at the bottom of the screen, confirming that feedback
 * arrived. onCreateDialog builds a title-less Dialog from feedback_success_layout, picks the
 * message from the login state held in WaterPreferences, and wires the close control to dismiss.
 */
package com.zalnemex.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zalnemex.R;
import com.zalnemex.preferences.WaterPreferences;

/**
 * Confirmation shown after feedback was sent.
 */
public class FeedSuccessFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.feedback_success_layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        // The login state is read when the dialog is built, so logging in or out while it is open
        // leaves the text unchanged.
        tvMessage.setText(WaterPreferences.INSTANCE.get().isLoggedIn()
                ? R.string.thank_you_for_your_feedback : R.string.Your_message_has_been_received);
        // dismiss() on the DialogFragment removes the fragment as well as closing the dialog.
        dialog.findViewById(R.id.txtClose).setOnClickListener(v -> dismiss());
        return dialog;
    }
}
