package com.zalnemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** The app as a user starts it: the stand-in server up, the app's URL settings pointing at it, the launcher, and signing in. */
public class AppRun extends ExternalResource {
    public static final String EMAIL = "alex@example.com", PASSWORD = "Water123!";
    public StubServer server;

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

    /** The link of the last mail to the address, opened as a browser opens it: resolved through the manifest, which must name WelcomeActivity. */
    public WelcomeActivity openMailedLink(String email) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.mailLink(email))).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(List.of(WelcomeActivity.class.getName()), targets.stream().map(t -> t.activityInfo.name).collect(Collectors.toList()));
        return Robolectric.buildActivity(WelcomeActivity.class, link.setClassName(targets.get(0).activityInfo.packageName, targets.get(0).activityInfo.name)).setup().get();
    }

    /** Starts the activity that the intent names, as Android would, checking that it is the expected one. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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

    /** Text of the view ID in the latest dialog shown, once it is showing with some text (waits for the server's answers). */
    public static String dialogText(int id) {
        return await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null || !d.isShowing() ? null : d.findViewById(id);
            return text == null || text.length() == 0 ? null : text.getText().toString();
        });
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
