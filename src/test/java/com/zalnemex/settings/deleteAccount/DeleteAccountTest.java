/*
 * Reaches DeleteAccountActivity from the main screen through Settings. One test fills in the whole
 * form and waits for the confirmation sheet that follows the server's answer. The other test
 * checks that the account picker dialog is still showing after the activity is recreated. Both
 * tests start from app.signIn, so the seeded user and its accounts are present.
 */
package com.zalnemex.settings.deleteAccount;

import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.AppRun;
import com.zalnemex.R;
import com.zalnemex.settings.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Settings > Delete Account: a reason, both accounts and the agreement, and the request that the server takes. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void deleteRequestReachesTheServer() {
        KTMainActivity main = app.signIn();
        main.findViewById(R.id.ivSettings).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.rowDeleteAccount).performClick();
        DeleteAccountActivity delete = next(settings, DeleteAccountActivity.class);

        AutoCompleteTextView reason = delete.findViewById(R.id.actSelectReason);
        reason.showDropDown();
        // Idling the main looper lets the dropdown popup be laid out before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView reasons = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Picks the first reason, which the test expects to be the "no longer use" text.
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        assertEquals(delete.getString(R.string.noLongerUse), reason.getText().toString());
        delete.findViewById(R.id.btnSelectAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog accounts = ShadowDialog.getLatestDialog();
        // Select-all followed by back closes the picker, and the button then shows the count of
        // the seeded user's two accounts.
        accounts.findViewById(R.id.btnSelectAll).performClick();
        accounts.findViewById(R.id.tvBack).performClick();
        assertEquals("2 Accounts", ((TextView) delete.findViewById(R.id.btnSelectAccount)).getText().toString());
        // The email field is expected to be filled in already with the signed-in user's address.
        assertEquals(AppRun.EMAIL, ((TextView) delete.findViewById(R.id.etEmail)).getText().toString());
        delete.findViewById(R.id.tvAgreement).performClick();
        delete.findViewById(R.id.btnSubmit).performClick();

        // The submit answer arrives asynchronously. The cancel button becoming visible, with the
        // bottom sheet expanded, marks that the request was taken.
        await(() -> delete.findViewById(R.id.tvCancelSheet).getVisibility() == View.VISIBLE);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(delete.findViewById(R.id.bottomSheet)).getState());
    }

    @Test
    public void accountPickerStaysOpenWhenTheScreenRotates() {
        KTMainActivity main = app.signIn();
        main.findViewById(R.id.ivSettings).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.rowDeleteAccount).performClick();
        // Built through an ActivityController instead of next, so the test can recreate the
        // activity.
        ActivityController<DeleteAccountActivity> delete = Robolectric.buildActivity(DeleteAccountActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        delete.get().findViewById(R.id.btnSelectAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        delete.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation and an idle loop, the latest dialog must still be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
