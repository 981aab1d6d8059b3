/*
 * Robolectric tests of sign-in and token validation. The AppRun rule supplies the app setup, the
 * sign-in helpers and the server the app talks to. Each test starts either signed in through
 * app.signIn or signed out through app.welcome. Two tests check results from callbacks that answer
 * asynchronously.
 */
package com.zalnemex.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.zalnemex.AppRun;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Model.TokenValidation;
import com.zalnemex.R;
import com.zalnemex.Retrofit.TokenValidator;
import com.zalnemex.preferences.WaterPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Signing in from the launcher through the stand-in server: the seeded user lands on the main screen, a wrong password stays. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void seededUserLandsOnOverviewWithTheAccountName() {
        // signIn returns the main activity. Its title must show the seeded account's name, and its
        // navigation must start on the overview destination.
        KTMainActivity activity = app.signIn();
        assertEquals("Alex Rivera", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(R.id.navOverview, ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getNavController().getCurrentDestination().getId());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        // outside the US a refused sign-in first refreshes the environments (https://api.meterhub.example/) and retries in the US
        WaterPreferences.INSTANCE.get().setServiceLocationCountryCode("CA");
        SignInActivity signIn = app.signInFromLauncher("alex@example.com", "wrong-password");
        assertEquals(signIn.getString(R.string.error_message_for_failed_login_generic_with_country), AppRun.dialogText(R.id.txterrordesc));
        // No activity is started and the sign-in screen is not finishing, so the user can try
        // again.
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertFalse(signIn.isFinishing());
        assertEquals("noreply@meterhub.example", WaterPreferences.INSTANCE.get().getNoReplyAddress());
    }

    @Test
    public void tokenCheckWithNoUtilitiesAnswersTheFailure() {
        app.welcome(); // signed out: no utilities, no token
        List<Integer> codes = new CopyOnWriteArrayList<>();
        // Success is recorded as 200, so one list holds both outcomes. Signed out, validation
        // answers once, with 401.
        TokenValidation.tokenValidation((isSuccess, token, code) -> codes.add(isSuccess ? 200 : code));
        assertEquals(List.of(401), codes);
    }

    @Test
    public void expiredTokenWhileOfflineKeepsTheUserSignedIn() throws InterruptedException {
        app.signIn();
        WaterUtility utility = DbManagerTM.getTokenForSelectedAccountsUtility();
        // Keeps the same access token but stores 0 as the second value, which the test treats as
        // an expired token.
        DbManagerTM.updateTokenForUtility(utility.getAccessToken(), 0, utility.getUtilityUuid());
        // With the server closed, any attempt to refresh the token fails as if the device were
        // offline.
        app.server.close();
        List<Boolean> results = new CopyOnWriteArrayList<>();
        TokenValidation.tokenValidation((isSuccess, token, code) -> results.add(isSuccess));
        TokenValidator.tokenValidation(new TokenValidator.TokenValidationListener() {
            @Override
            public void onValidationResult(boolean isSuccess, Object result, int code) {
                results.add(isSuccess);
            }
        });
        // Both validators answer asynchronously, so the test waits until both listeners have added
        // a result.
        AppRun.await(() -> results.size() == 2);
        Thread.sleep(500); // TokenValidator logs out, where it does, on its IO thread after the listener
        assertEquals(List.of(false, false), results);
        // Both validations failed, yet the user is still recorded as logged in.
        assertTrue(WaterPreferences.INSTANCE.get().isLoggedIn());
    }
}
