/*
 * Walks the forgot-password flow from the launcher against the test server, then opens the mailed
 * link through the manifest to set a new password. Signing in again with the old password must
 * fail with the generic error and start nothing. The new password must reach the main screen with
 * the seeded account's name.
 */
package com.zalnemex.Activities;

import static com.zalnemex.AppRun.dialogText;
import static com.zalnemex.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.zalnemex.AppRun;
import com.zalnemex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password from the sign-in screen: the mailed reset link, opened in the app, sets a new password that then signs in; the old one no longer does. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void mailedResetLinkSetsTheNewPassword() {
        WelcomeActivity welcome = app.welcome();
        welcome.findViewById(R.id.login).performClick();
        SignInActivity signIn = next(welcome, SignInActivity.class);
        ((EditText) signIn.findViewById(R.id.etUsername)).setText(AppRun.EMAIL);
        signIn.findViewById(R.id.tvForgotPassword).performClick();
        ForgotPasswordActivity forgot = next(signIn, ForgotPasswordActivity.class);
        // The forgot screen must carry over the email typed on the sign-in screen.
        assertEquals(AppRun.EMAIL, ((EditText) forgot.findViewById(R.id.etEmail)).getText().toString());
        forgot.findViewById(R.id.txtEmailSend).performClick();
        // Waits for the success text so the request has been answered before openMailedLink reads
        // the last mail to the address.
        AppRun.await(() -> ((TextView) forgot.findViewById(R.id.tvSuccessMessage)).length() > 0);

        WelcomeActivity link = app.openMailedLink(AppRun.EMAIL);
        ResetPasswordActivity reset = next(link, ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.etPassword)).setText("Fresh-Spring-2291!");
        reset.findViewById(R.id.tvSave).performClick();
        assertEquals(reset.getString(R.string.Reset_password_success), dialogText(android.R.id.message));

        SignInActivity old = app.signInFromLauncher(AppRun.EMAIL, AppRun.PASSWORD);
        assertEquals(old.getString(R.string.error_message_for_failed_login_generic_with_country), dialogText(R.id.txterrordesc));
        // Null means the refused sign-in started no activity, so the user stays on the sign-in
        // screen.
        assertNull(shadowOf(old).getNextStartedActivity());
        KTMainActivity main = next(app.signInFromLauncher(AppRun.EMAIL, "Fresh-Spring-2291!"), KTMainActivity.class);
        assertEquals("Alex Rivera", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
    }
}
