/*
 * Opens the feedback sheet from Settings and submits it empty to get the error alert. It then
 * fills in the subject and remarks, submits again, and waits for the sheet's success title. Both
 * the sheet and the alert are fetched with ShadowDialog.getLatestDialog, so order matters: the
 * sheet reference must be taken before the empty submit makes the alert the latest dialog.
 */
package com.zalnemex.Fragments;

import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.AppRun;
import com.zalnemex.R;
import com.zalnemex.settings.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings > Feedback (FragContactUs): an empty message is refused, a written one is taken by the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void emptyMessageIsRefusedAndTheFeedbackReachesTheServer() {
        KTMainActivity main = app.signIn();
        main.findViewById(R.id.ivSettings).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.rowSendFeedback).performClick();
        // Idling the main looper runs the posted work that shows the sheet before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.feedback), text(sheet, R.id.tvTitle));
        // The email field is prefilled with the signed-in user's address.
        assertEquals(AppRun.EMAIL, text(sheet, R.id.edtEmailId));

        sheet.findViewById(R.id.txtSubmit).performClick();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.error_message_send_empty_feedback), text(error, android.R.id.message));
        // Dismissing the alert leaves the sheet open, and the sheet reference held from before is
        // reused for the second submit.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ((EditText) sheet.findViewById(R.id.etSubject)).setText("Usage graphs");
        ((EditText) sheet.findViewById(R.id.edtRemarks)).setText("The hourly graph helps me find leaks.");
        sheet.findViewById(R.id.txtSubmit).performClick();
        await(() -> text(sheet, R.id.tvSuccessTitle).equals(settings.getString(R.string.success)));
        assertEquals(settings.getString(R.string.thank_you_for_your_feedback), text(sheet, R.id.tvSuccessMessage));
    }

    /**
     * This is the dialog counterpart of the text helper the other tests apply to activities and
     * views. A view that is missing gives a NullPointerException, and one that isn't a TextView
     * gives a ClassCastException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
