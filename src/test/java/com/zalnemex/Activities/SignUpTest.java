/*
 * Walks through the sign-up screens of the app. AppRun.next picks up the activity that a given
 * activity started. The lookUp helper opens sign-up from the welcome screen, fills in the zip and
 * account number and presses continue. The test then checks either the started screen or the error
 * dialog. The last test checks that location updates are removed after a current-location lookup.
 */
package com.zalnemex.Activities;

import static com.zalnemex.AppRun.dialogText;
import static com.zalnemex.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnemex.AppRun;
import com.zalnemex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Sign-up from the welcome screen through the stand-in server: account lookup, create account, the mailed activation link, then sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Rule
    public final AppRun app = new AppRun();

    /**
     * Returns the sign-up activity rather than its successor, so callers can check either the
     * activity it started or the dialog it showed.
     */
    private SignUpActivity lookUp(String zip, String accountNumber) {
        WelcomeActivity welcome = app.welcome();
        welcome.findViewById(R.id.signup).performClick();
        SignUpActivity signUp = next(welcome, SignUpActivity.class);
        ((EditText) signUp.findViewById(R.id.edtPostelCode)).setText(zip);
        ((EditText) signUp.findViewById(R.id.edtAccountNumber)).setText(accountNumber);
        signUp.findViewById(R.id.txtContinue).performClick();
        return signUp;
    }

    @Test
    public void newAccountIsActivatedByTheMailedLinkAndSignsIn() {
        // The pair 62704 and 100400 resolves to a known account, and the confirm screen shows its
        // holder's name.
        ZipAccountConfirmActivity confirm = next(lookUp("62704", "100400"), ZipAccountConfirmActivity.class);
        assertEquals("Casey Moore", ((TextView) confirm.findViewById(R.id.txtAccountName)).getText().toString());
        confirm.findViewById(R.id.txtThatsMe).performClick();
        CreateAccountActivity create = next(confirm, CreateAccountActivity.class);
        ((EditText) create.findViewById(R.id.etUsername)).setText("Casey Moore");
        ((EditText) create.findViewById(R.id.etEmail)).setText("casey@example.com");
        ((EditText) create.findViewById(R.id.etPassword)).setText("Rain-Barrel-4417!");
        ((CheckBox) create.findViewById(R.id.cbTerms)).setChecked(true);
        // The form is filled with name, email, a password and the accepted terms box, so submit
        // moves on to email verification.
        create.findViewById(R.id.tvSubmit).performClick();
        EmailVerificationActivity verify = next(create, EmailVerificationActivity.class);

        // openMailedLink acts on the link mailed to that address. Activation success then appears
        // in the standard dialog message view.
        app.openMailedLink("casey@example.com");
        assertEquals(verify.getString(R.string.Account_activation_success), dialogText(android.R.id.message));

        // After activation the verify button leads straight to the main screen, titled with the
        // new account's name.
        verify.findViewById(R.id.txtEmailVerify).performClick();
        KTMainActivity main = next(verify, KTMainActivity.class);
        assertEquals("Casey Moore", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void unknownZipShowsItsError() {
        // Only the zip differs from the good case, so this error comes from the lookup. The
        // expected text is two strings joined by a blank line.
        SignUpActivity signUp = lookUp("99999", "100400");
        assertEquals(signUp.getString(R.string.error_message_account_locate_1) + "\n\n" + signUp.getString(R.string.error_message_account_locate_2),
                dialogText(android.R.id.message));
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void missingAccountNumberShowsItsErrorAndRestoresContinue() {
        SignUpActivity signUp = lookUp("62704", "");
        // This local error appears in the tvMessage view, not the standard dialog message that the
        // lookup errors use.
        assertEquals(signUp.getString(R.string.error_message_not_entered_full_account_number), dialogText(R.id.tvMessage));
        // The continue button gets its label back and the spinner is hidden, so the form can be
        // submitted again.
        assertEquals(signUp.getString(R.string.Continue), ((TextView) signUp.findViewById(R.id.txtContinue)).getText().toString());
        assertEquals(View.GONE, signUp.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void currentLocationStopsTheLocationUpdates() {
        WelcomeActivity welcome = app.welcome();
        welcome.findViewById(R.id.signup).performClick();
        SignUpActivity signUp = next(welcome, SignUpActivity.class);
        // Both location permissions are granted and GPS is enabled, so the current-location path
        // goes ahead instead of asking.
        shadowOf(signUp.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = signUp.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        signUp.findViewById(R.id.imgCurrentLocation).performClick();
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.progressBarCurrentLoc).getVisibility());
        // The spinner is still visible, yet no listener remains registered, so any listener was
        // removed before the lookup finished.
        assertEquals(List.of(), shadowOf(locations).getLocationUpdateListeners());
    }
}
