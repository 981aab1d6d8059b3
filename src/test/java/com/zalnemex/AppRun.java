package com.zalnemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.provider.FirebaseInitProvider;
import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.Activities.SignInActivity;
import com.zalnemex.Activities.Splash_Screen;
import com.zalnemex.Activities.WelcomeActivity;
import com.zalnemex.preferences.IWaterPreferences;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.stubserver.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/** The app as a user starts it: the stand-in server up, the app's URL settings pointing at it, the launcher, and signing in. */
public class AppRun extends ExternalResource {
    public static final String EMAIL = "alex@example.com", PASSWORD = "Water123!";
    public StubServer server;
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    @Override
    protected void before() throws Exception {
        // Android starts the manifest's providers with the app; Robolectric only on first use
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zalnemex.firebaseinitprovider");
        server = StubServer.start();
        IWaterPreferences preferences = WaterPreferences.INSTANCE.get();
        preferences.setCurrentBaseUrl(server.baseUrl());
        preferences.setCurrentBwtUrl(server.baseUrl());
        preferences.setWebUrl(server.baseUrl());
    }

    @Override
    protected void after() {
        server.close();
    }

    /** Launcher to the welcome screen (signed out). */
    public WelcomeActivity welcome() {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        return start(WelcomeActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    /** Welcome -> Sign In, the credentials typed and Sign In tapped. */
    public SignInActivity signInFromLauncher(String email, String password) {
        WelcomeActivity welcome = welcome();
        welcome.findViewById(R.id.login).performClick();
        SignInActivity signIn = start(SignInActivity.class, shadowOf(welcome).getNextStartedActivity());
        ((EditText) signIn.findViewById(R.id.etUsername)).setText(email);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText(password);
        signIn.findViewById(R.id.login).performClick();
        return signIn;
    }

    /** Signs in as the seeded user and opens the main screen that sign-in starts. */
    public KTMainActivity signIn() {
        SignInActivity signIn = signInFromLauncher(EMAIL, PASSWORD);
        return start(KTMainActivity.class, await(() -> shadowOf(signIn).getNextStartedActivity()));
    }

    /** Starts the activity that the intent names, as Android would, checking that it is the expected one. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Back to an activity that start() opened, as Android brings it to the front when the ones above it finish (stop, restart, resume). */
    public static <T extends Activity> T back(T to) {
        controllers.get(to).pause().stop().restart().resume();
        return to;
    }

    /** The next activity that this one starts, started (waits for the server's answers). */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(type, await(() -> shadowOf(from).getNextStartedActivity()));
    }

    /** Runs the main looper (Retrofit and Rx callbacks post to it) until the value appears (non-null, non-false), for at most 20 s. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Saves the activity's window as target/screens/NAME.png (needs @GraphicsMode(NATIVE) on the test class). */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
