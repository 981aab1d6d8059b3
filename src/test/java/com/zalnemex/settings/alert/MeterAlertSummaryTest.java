/*
 * Signs in, waits for the first leak-notification card in the overview, taps its Turn On button
 * and lands on the alert summary. It then reads the meter's alerts back from the server through
 * app.call and checks that the created alert is active, is addressed only to the signed-in email
 * and has a max_flow of 1.0. collect gathers the text of every TextView in the summary's two
 * containers in tree order, so that each value line can be found just after its label.
 */
package com.zalnemex.settings.alert;

import static com.zalnemex.AppRun.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.AppRun;
import com.zalnemex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The overview's leak-notification card: TURN ON creates the meter's alert on the stand-in server, and the summary shows its threshold and contact. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeterAlertSummaryTest {
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void turnOnCreatesTheAlertAndTheSummaryShowsIt() throws Exception {
        KTMainActivity main = app.signIn(); // the overview opens on Lakeside's meter, which has no alert
        ViewGroup cards = main.findViewById(R.id.rlAlertContainer);
        // The lambda gives null until a card has been added, so the button is taken only once the
        // container is filled.
        Button turnOn = await(() -> cards.getChildCount() > 0 ? cards.getChildAt(0).findViewById(R.id.btnDone) : null);
        assertEquals("Turn On", turnOn.getText().toString());
        turnOn.performClick();
        MeterAlertSummaryActivity summary = AppRun.next(main, MeterAlertSummaryActivity.class);

        // Taking get(0) relies on the meter having no alert before Turn On, so the only alert is
        // the new one.
        JsonObject alert = app.call("GET", AppRun.SPRINGFIELD, "v1/meters/e1000000-0000-4000-8000-000000002111/alerts").getAsJsonObject().getAsJsonArray("alerts").get(0).getAsJsonObject();
        assertEquals("active", alert.get("state").getAsString());
        assertEquals("[\"" + AppRun.EMAIL + "\"]", alert.getAsJsonArray("users").toString());
        assertEquals(1.0, alert.getAsJsonObject("params").get("max_flow").getAsDouble(), 0);
        List<String> shown = new ArrayList<>();
        collect(summary.findViewById(R.id.llContainerFirst), shown);
        collect(summary.findViewById(R.id.llContainerSecond), shown);
        // The value must be the TextView straight after its label in tree order; a missing label
        // gives indexOf −1 and so reads shown.get(0).
        assertEquals("You will be notified of leaks above 1 gallons/hr.", shown.get(shown.indexOf("Notification Threshold") + 1));
        assertEquals("Email notifications will be sent to " + AppRun.EMAIL + ".", shown.get(shown.indexOf("Email Notifications On") + 1));
        AppRun.screenshot(summary, "alert_summary");
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        // Depth-first and parent first; for a view that is not a ViewGroup, the loop runs zero
        // times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
