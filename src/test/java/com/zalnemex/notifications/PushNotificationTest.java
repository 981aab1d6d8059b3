/*
 * Feeds Firebase data messages straight into the app's messaging service and checks the
 * notifications it posts and the screens their tap intents open. Each test signs in first, then
 * gets a newly created service. deliver turns key/value arguments into a message and returns the
 * notification manager's shadow, and text inflates a posted notification's expanded layout to read
 * one TextView. Taps are reproduced by starting the target activity with the Intent saved inside
 * the notification's PendingIntent.
 */
package com.zalnemex.notifications;

import static com.zalnemex.AppRun.LAKE_CABIN_METER;
import static com.zalnemex.AppRun.LAKESIDE;
import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zalnemex.Activities.MeterInformation;
import com.zalnemex.AppRun;
import com.zalnemex.R;
import com.zalnemex.notices.NoticeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

/** Push messages to the signed-in app: the notifications they post and the screens their taps open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushNotificationTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * Created for each test after sign-in; deliver calls its onMessageReceived directly, so
     * nothing goes through Firebase's delivery.
     */
    private MyFirebaseMessagingService service;

    @Before
    public void signIn() {
        app.signIn();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** Delivers the data message (key, value, ...) to the app's messaging service; returns the notification manager's shadow. */
    private ShadowNotificationManager deliver(String... data) {
        Map<String, String> map = new HashMap<>();
        // Consecutive arguments become key and value: an odd count throws at data[i + 1], and a
        // repeated key keeps its last value.
        for (int i = 0; i < data.length; i += 2) map.put(data[i], data[i + 1]);
        service.onMessageReceived(new RemoteMessage.Builder("to").setData(map).build());
        // The shadow keeps every notification posted during the test, so a second deliver sees the
        // first one's posts as well.
        return shadowOf(service.getSystemService(NotificationManager.class));
    }

    private static String text(Notification notification, int id) {
        // Inflates the expanded RemoteViews against the application; a notification with no
        // bigContentView throws here, as does an id that is not a TextView.
        View shown = notification.bigContentView.apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    @Test
    public void leakStartOpensTheMeterAndRateZeroPostsNone() throws Exception {
        // Rate 0 must post nothing; checking it first leaves the manager empty, so get(0) below is
        // the 2.5 gallons/hr notification.
        assertEquals(0, deliver("category", "LEAK_START", "rate", "0", "meter_uuid", LAKE_CABIN_METER, "location_name", "Lake Cabin").size());
        Notification posted = deliver("category", "LEAK_START", "rate", "2.5", "meter_uuid", LAKE_CABIN_METER, "location_name", "Lake Cabin")
                .getAllNotifications().get(0);
        assertEquals("Possible leak detected at Lake Cabin", text(posted, R.id.tvTitle));
        assertEquals("A possible leak of 2.5 gallons/hr has been detected.", text(posted, R.id.tvBody));

        // Instead of a tap, the Intent saved in the notification's PendingIntent starts the screen
        // that a tap would open.
        MeterInformation meter = AppRun.start(MeterInformation.class, shadowOf(posted.contentIntent).getSavedIntent());
        AppRun.screenshot(meter, "leak_meter");
        assertNotNull(withText(meter.getWindow().getDecorView(), "Meter M-40021"));
        assertNotNull(withText(meter.getWindow().getDecorView(), "Lake Cabin\n400 Shore Dr"));
    }

    @Test
    public void leakStopTellsTheHoursItLasted() {
        // A start at 01:00 and an end at 06:00 on the same day give 6 − 1 = 5, the hours the body
        // reports.
        Notification posted = deliver("category", "LEAK_STOP", "leak_start", "2024-05-01T01:00:00", "leak_end", "2024-05-01T06:00:00",
                "meter_uuid", LAKE_CABIN_METER, "location_name", "Lake Cabin").getAllNotifications().get(0);
        assertEquals("The leak at Lake Cabin has stopped after 5 hours.", text(posted, R.id.tvBody));
    }

    @Test
    public void noticeOpensThatNotice() {
        // Uses the first notice that the server lists for the utility, so the push names a
        // document that exists.
        String documentId = app.call("GET", LAKESIDE, "api/v3/" + LAKESIDE + "/notices").getAsJsonArray().get(0).getAsJsonObject().get("document_id").getAsString();
        Notification posted = deliver("category", "NOTICE", "document_id", documentId, "title", "New billing portal", "body", "Pay online")
                .getAllNotifications().get(0);
        assertEquals("New billing portal", text(posted, R.id.tvTitle));

        NoticeActivity notice = AppRun.start(NoticeActivity.class, shadowOf(posted.contentIntent).getSavedIntent());
        // The body is waited for rather than read at once; the title is then checked against the
        // push's title.
        await(() -> withText(notice.getWindow().getDecorView(), "Bills can now be paid online."));
        assertEquals("New billing portal", notice.getTitle().toString());
    }
}
