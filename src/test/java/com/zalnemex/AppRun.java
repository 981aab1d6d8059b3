package com.zalnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.Activities.SignInActivity;
import com.zalnemex.Activities.Splash_Screen;
import com.zalnemex.Activities.WelcomeActivity;
import com.zalnemex.preferences.IWaterPreferences;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.settings.SelectAccountActivity;
import com.zalnemex.stubserver.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/** The app as a user starts it: the stand-in server up, the app's URL settings pointing at it, the launcher, and signing in. */
public class AppRun extends ExternalResource {
    public static final String EMAIL = "alex@example.com", PASSWORD = "Water123!";
    public StubServer server;
    private static final Map<Activity, ActivityController<?>> started = new WeakHashMap<>();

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
        started.put(controller.get(), controller);
        return controller.get();
    }

    /** Back on an activity that start() started, once those it started have finished: paused, stopped, restarted and resumed, as Android does. */
    public static void backTo(Activity activity) {
        started.get(activity).pause().stop().restart().resume();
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

    /** The toolbar's account picker: the location whose summary starts with LOCATION, there its meter named METER, Done; back on the main screen. */
    public static void selectMeter(KTMainActivity main, String location, String meter) {
        main.findViewById(R.id.ivSelectAccount).performClick();
        SelectAccountActivity picker = next(main, SelectAccountActivity.class);
        View rows = picker.findViewById(R.id.rvMeterList);
        ((View) await(() -> text(rows, R.id.tvLocation, location)).getParent()).performClick();
        ((View) await(() -> text(rows, R.id.tvMeterName, meter)).getParent()).performClick();
        picker.findViewById(R.id.tvDone).performClick();
        assertTrue(picker.isFinishing());
        backTo(main);
    }

    /** The text view ID in VIEW whose text starts with TEXT, or null. */
    public static TextView text(View view, int id, String text) {
        if (view.getId() == id && ((TextView) view).getText().toString().startsWith(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The stand-in server's answer to GET PATH (e.g. "v1/meters/UUID/alerts"), asked as the seeded user with a token of their first utility. */
    public JsonObject serverGet(String path) throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        String basic = "Basic " + Base64.getEncoder().encodeToString((EMAIL + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        String tenants = http.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/v3/tenants")).header("Authorization", basic).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        String tenant = JsonParser.parseString(tenants).getAsJsonArray().get(0).getAsJsonObject().get("utility_uuid").getAsString();
        JsonObject credentials = new JsonObject();
        credentials.addProperty("username", EMAIL);
        credentials.addProperty("password", PASSWORD);
        String token = JsonParser.parseString(http.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/v3/" + tenant + "/access-token"))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(credentials.toString())).build(),
                HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject().get("access_token").getAsString();
        return JsonParser.parseString(http.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + path)).header("Authorization", "Bearer " + token).build(),
                HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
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
