/*
 * Walks the change-email flow. From Settings it starts ChangeEmailActivity under its own
 * ActivityController, enters a new address, acknowledges and submits the confirm dialog, and waits
 * for the verify dialog. It then stops the activity, opens the mailed link for the new address,
 * restarts the activity, and expects the changed-username alert. OK on that alert must lead to
 * SignInActivity with the new address filled in, and signing in there with the known password must
 * reach the main screen.
 */
package com.zalnemex.changeEmail;

import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.dialogText;
import static com.zalnemex.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.Activities.SignInActivity;
import com.zalnemex.Activities.WelcomeActivity;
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

/** Settings -> Change email: the request, the mailed link opened in the app, the new address confirmed and signing in. */
@RunWith(RobolectricTestRunner.class)
public class ChangeEmailTest {
    private static final String NEW_EMAIL = "alex.rivera@example.net";

    @Rule
    public final AppRun app = new AppRun();

    /**
     * Looks for a fragment of the given type that is resumed; one that is only added doesn't
     * count. The supplier handed to await yields null while no such fragment exists.
     */
    private <T extends Fragment> T shown(ChangeEmailActivity activity, Class<T> type) {
        return await(() -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.isResumed()).map(type::cast).findFirst().orElse(null));
    }

    @Test
    public void mailedLinkChangesTheEmailAndTheNewAddressSignsIn() {
        KTMainActivity main = app.signIn();
        shadowOf(main).clearNextStartedActivities(); // its notification permission request
        main.findViewById(R.id.ivSettings).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.rowChangeEmail).performClick();
        // The change-email activity is rebuilt from the intent Settings started, under a
        // controller the test keeps. This lets the test drive its pause, stop, restart and resume
        // by hand around the mailed link.
        ActivityController<ChangeEmailActivity> controller = Robolectric.buildActivity(ChangeEmailActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        ChangeEmailActivity changeEmail = controller.get();
        assertEquals(AppRun.EMAIL, ((EditText) changeEmail.findViewById(R.id.etCurrentEmail)).getText().toString());
        ((EditText) changeEmail.findViewById(R.id.etNewEmail)).setText(NEW_EMAIL);
        changeEmail.findViewById(R.id.btnContinue).performClick();
        DialogConfirmEmail confirm = shown(changeEmail, DialogConfirmEmail.class);
        // The acknowledgement row is clicked before submit. requireView throws if the dialog
        // fragment has no view at that point.
        confirm.requireView().findViewById(R.id.llAcknowledge).performClick();
        confirm.requireView().findViewById(R.id.btnSubmit).performClick();
        shown(changeEmail, DialogVerifyEmail.class);

        // the user leaves for the mail, opens the link (the app checks it with the server and closes it), and comes back
        controller.pause().stop();
        WelcomeActivity link = app.openMailedLink(NEW_EMAIL);
        await(link::isFinishing);
        // The changed-username alert is expected only after the activity has been restarted and
        // resumed following the link's screen finishing.
        controller.restart().resume();
        assertEquals(changeEmail.getString(R.string.Your_username_changed), dialogText(android.R.id.message));

        // OK signs out to the sign-in screen with the new address filled in
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The next activity started from the change-email screen must be sign-in, with the new
        // address already in the username field.
        SignInActivity signIn = next(changeEmail, SignInActivity.class);
        assertEquals(NEW_EMAIL, ((EditText) signIn.findViewById(R.id.etUsername)).getText().toString());
        ((EditText) signIn.findViewById(R.id.etPassword)).setText(AppRun.PASSWORD);
        signIn.findViewById(R.id.login).performClick();
        // The toolbar must show the seeded nickname, which shows that the new address signs into
        // the same account.
        assertEquals("Alex Rivera", ((TextView) next(signIn, KTMainActivity.class).findViewById(R.id.tvTitle)).getText().toString());
    }
}
