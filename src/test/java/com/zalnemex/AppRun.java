package com.zalnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.Activities.SignInActivity;
import com.zalnemex.Activities.Splash_Screen;
import com.zalnemex.Activities.WelcomeActivity;
import com.zalnemex.preferences.IWaterPreferences;
import com.zalnemex.settings.SelectAccountActivity;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.stubserver.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.text.NumberFormat;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** The app as a user starts it: the stand-in server up, the app's URL settings pointing at it, the launcher, and signing in. */
public class AppRun extends ExternalResource {
    public static final String EMAIL = "alex@example.com", PASSWORD = "Water123!";
    /** The seeded utilities (seed.json) and their meters that the tests read. */
    public static final String SPRINGFIELD = "7f1c2a10-5b7e-4c1a-9e51-0a1b2c3d4e01", LAKESIDE = "3b9d6e22-8c4f-4d2b-a7e3-0a1b2c3d4e02",
            HOME_METER = "e1000000-0000-4000-8000-000000001111", LAKE_CABIN_METER = "e1000000-0000-4000-8000-000000002111";
    public StubServer server;
    /**
     * Static so that start() and backTo() can share it. It is keyed by the activity instance, and
     * after() clears it so no activity carries over into the next test.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Override
    protected void before() throws Exception {
        // Android starts the manifest's providers with the app; Robolectric only on first use
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zalnemex.firebaseinitprovider");
        // the device is online, as a connected phone reports it (Robolectric's network has no validated internet)
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities go on the active network, so a lookup of the current network sees it as
        // online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        server = StubServer.start();
        // The three URLs all point at the one server, so every kind of call the app makes reaches
        // it. The rule sets them before the test body builds any activity.
        IWaterPreferences preferences = WaterPreferences.INSTANCE.get();
        preferences.setCurrentBaseUrl(server.baseUrl());
        preferences.setCurrentBwtUrl(server.baseUrl());
        preferences.setWebUrl(server.baseUrl());
    }

    @Override
    protected void after() {
        // Without this, the static map would keep every activity built in this test alive into the
        // next one.
        controllers.clear();
        server.close();
    }

    /** Launcher to the welcome screen (signed out). */
    public WelcomeActivity welcome() {
        // setup() runs create, start and resume. The splash must start its next screen during that
        // call: nothing waits here, and a null intent fails in start().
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
        // This only sends the sign-in. Callers that need the result wait for it, as signIn() does.
        signIn.findViewById(R.id.login).performClick();
        return signIn;
    }

    /** Signs in as the seeded user and opens the main screen that sign-in starts. */
    public KTMainActivity signIn() {
        SignInActivity signIn = signInFromLauncher(EMAIL, PASSWORD);
        // Sign-in finishes only when the server's answer reaches the main looper, so the next
        // screen is awaited.
        return start(KTMainActivity.class, await(() -> shadowOf(signIn).getNextStartedActivity()));
    }

    /** The link of the last mail to the address, opened as a browser opens it: resolved through the manifest, which must name WelcomeActivity. */
    public WelcomeActivity openMailedLink(String email) {
        // BROWSABLE is added as a browser adds it, so only an activity whose intent filter
        // declares that category can match.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.mailLink(email))).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        // Exactly one target, so the link never brings up a chooser.
        assertEquals(List.of(WelcomeActivity.class.getName()), targets.stream().map(t -> t.activityInfo.name).collect(Collectors.toList()));
        // This makes the intent explicit as the system does after resolving it, keeping its action
        // and data.
        return Robolectric.buildActivity(WelcomeActivity.class, link.setClassName(targets.get(0).activityInfo.packageName, targets.get(0).activityInfo.name)).setup().get();
    }

    /** The stand-in server's JSON answer to a call as the seeded user signed in to the utility (a sign-in of its own, not the app's). */
    public JsonElement call(String method, String utilityUuid, String path) {
        try {
            HttpClient http = HttpClient.newHttpClient();
            // This is a sign-in of its own, outside the app, so the app's stored token is neither
            // used nor changed.
            HttpRequest signIn = HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/v3/" + utilityUuid + "/access-token"))
                    .POST(HttpRequest.BodyPublishers.ofString("{\"username\":\"" + EMAIL + "\",\"password\":\"" + PASSWORD + "\"}")).build();
            // If the answer has no access_token, this throws and the catch turns it into a test
            // failure.
            String token = JsonParser.parseString(http.send(signIn, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject().get("access_token").getAsString();
            HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path)).header("Authorization", "Bearer " + token)
                    .method(method, HttpRequest.BodyPublishers.noBody()).build();
            return JsonParser.parseString(http.send(request, HttpResponse.BodyHandlers.ofString()).body());
        } catch (Exception e) {
            // Checked I/O and interrupt exceptions, and JSON errors, all surface as an
            // AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Gallons that the server's daily readings of the meter give from the first to the last day. */
    public double serverGallons(String utilityUuid, String meterUuid, LocalDate first, LocalDate last) {
        // Only the first meter in the answer is summed. An empty series gives 0.
        JsonElement answer = call("GET", utilityUuid, "v1/meters/" + meterUuid + "/consumption?aggregation=day&startDate=" + first + "&endDate=" + last);
        double gallons = 0;
        for (JsonElement day : answer.getAsJsonObject().getAsJsonArray("meter").get(0).getAsJsonObject().getAsJsonObject("consumption").getAsJsonArray("series"))
            gallons += day.getAsJsonObject().get("value").getAsDouble();
        return gallons;
    }

    /** Starts the activity that the intent names, as Android would, checking that it is the expected one. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Only explicit intents pass. An intent with no component throws here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so that backTo() can drive this activity's lifecycle later.
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Back on an activity that start() opened once the screen above it has finished (Done, Back): it stops and restarts, as Android does. */
    public static <T extends Activity> T backTo(Activity finished, T activity) {
        // This is checked first: resuming the screen below while the one above is still open would
        // not match Android.
        assertTrue(finished.getClass().getSimpleName() + " is still open", finished.isFinishing());
        // Pause, stop, restart, resume is the order Android uses for a covered activity. An
        // activity not opened by start() has no controller here and fails.
        controllers.get(activity).pause().stop().restart().resume();
        return activity;
    }

    /** The toolbar's account picker: the location's row (found by a text it shows), there the meter, Done; back on the main screen. */
    public static void selectMeter(KTMainActivity main, String location, String meter) {
        main.findViewById(R.id.ivSelectAccount).performClick();
        SelectAccountActivity picker = next(main, SelectAccountActivity.class);
        // Rows fill in after the server answers, hence the awaits. The text's parent is clicked
        // because the row, not the text, takes the tap.
        View rows = picker.findViewById(R.id.rvMeterList);
        ((View) await(() -> withText(rows, location)).getParent()).performClick();
        ((View) await(() -> withText(rows, meter)).getParent()).performClick();
        picker.findViewById(R.id.tvDone).performClick();
        // Done must finish the picker, or backTo() fails.
        backTo(picker, main);
    }

    /** The next of the app's activities that this one starts, started (waits for the server's answers); the system's screens that it
     *  starts too, such as the notification permission request, are passed over. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(type, await(() -> {
            // Each call removes the intent from the queue. Intents with no component, such as
            // system screens, are dropped, and the loop polls again.
            Intent started = shadowOf(from).getNextStartedActivity();
            return started != null && started.getComponent() != null ? started : null;
        }));
    }

    /** Runs the main looper (Retrofit and Rx callbacks post to it) until the value appears (non-null, non-false), for at most 20 s. */
    public static <T> T await(Supplier<T> value) {
        // Wall clock time. It polls every 50 ms, so about 400 rounds before the 20 s are up.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // idle() runs what callbacks posted, and the sleep below gives background threads time
            // to answer.
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            // Boolean.FALSE counts as "not yet", so a Boolean condition can be awaited; it then
            // returns TRUE. An exception from the supplier is not caught and fails at once.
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
            // Empty text also counts as "not yet". An ID the dialog lacks waits until the timeout.
            return text == null || text.length() == 0 ? null : text.getText().toString();
        });
    }

    /** The text that the view ID under the root shows. */
    public static String text(View root, int id) {
        // This throws if the ID is missing or its view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text that the view ID in the activity's window shows. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first text view under the root (depth first) whose text contains the text, or null. */
    public static TextView withText(View root, String text) {
        // Contains, not equals: "Lake" also matches "Lake Cabin". The root is checked before its
        // children.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Asserts that the shown figure is the value as the app rounds it (whole units from 100 up, else two decimals). */
    public static void assertShows(double expected, CharSequence shown) throws ParseException {
        // The default locale's format reads grouping, so "1,234.5" gives 1234.5. Parsing stops at
        // the first character that is not part of the number, so "12.5 gal" gives 12.5.
        double value = NumberFormat.getNumberInstance().parse(shown.toString()).doubleValue();
        // The tolerance is half the last shown digit and is chosen by the expected value. For
        // example, 123.4 shown as "123" passes (off by 0.4), and 12.345 shown as "12.35" passes
        // (off by 0.005).
        assertEquals("shown " + shown, expected, value, Math.abs(expected) >= 100 ? 0.51 : 0.0051);
    }

    /** Saves the activity's window as target/screens/NAME.png (needs @GraphicsMode(NATIVE) on the test class). */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory. An existing file is overwritten.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
