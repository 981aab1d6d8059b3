package com.zalnemex.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.provider.FirebaseInitProvider;
import com.zalnemex.R;
import com.zalnemex.preferences.IWaterPreferences;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

/** Signing in from the launcher through the stand-in server: the seeded user lands on the main screen, a wrong password stays. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Android starts the manifest's providers with the app; Robolectric only on first use
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zalnemex.firebaseinitprovider");
        server = StubServer.start();
        IWaterPreferences preferences = WaterPreferences.INSTANCE.get();
        preferences.setCurrentBaseUrl(server.baseUrl());
        preferences.setCurrentBwtUrl(server.baseUrl());
        preferences.setWebUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void seededUserLandsOnOverviewWithTheAccountName() {
        SignInActivity signIn = signInFromLauncher("alex@example.com", "Water123!");
        Intent main = await(() -> shadowOf(signIn).getNextStartedActivity());
        assertEquals(KTMainActivity.class.getName(), main.getComponent().getClassName());

        KTMainActivity activity = Robolectric.buildActivity(KTMainActivity.class, main).setup().get();
        assertEquals("Alex Rivera", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(R.id.navOverview, ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getNavController().getCurrentDestination().getId());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        // outside the US a refused sign-in first refreshes the environments (https://api.meterhub.example/) and retries in the US
        WaterPreferences.INSTANCE.get().setServiceLocationCountryCode("CA");
        SignInActivity signIn = signInFromLauncher("alex@example.com", "wrong-password");
        Dialog error = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.txterrordesc) != null ? d : null;
        });
        assertEquals(signIn.getString(R.string.error_message_for_failed_login_generic_with_country),
                ((TextView) error.findViewById(R.id.txterrordesc)).getText().toString());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertFalse(signIn.isFinishing());
        assertEquals("noreply@meterhub.example", WaterPreferences.INSTANCE.get().getNoReplyAddress());
    }

    private SignInActivity signInFromLauncher(String email, String password) {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        welcome.findViewById(R.id.login).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        ((EditText) signIn.findViewById(R.id.etUsername)).setText(email);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText(password);
        signIn.findViewById(R.id.login).performClick();
        return signIn;
    }

    /** Runs the main looper (Retrofit and Rx callbacks post to it) until the value appears, for at most 20 s. */
    private static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
