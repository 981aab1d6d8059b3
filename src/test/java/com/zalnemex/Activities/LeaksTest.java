/*
 * Checks the leak flow end to end against the test server. The ongoing leaks are first fetched
 * straight from the server. The app then signs in and selects the Home location, and its leak
 * card, leak list and one leak's details must agree with those server figures. The server answer
 * supplies both the expected row texts and the Home meter's leak, whose details are opened.
 */
package com.zalnemex.Activities;

import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnemex.AppRun;
import com.zalnemex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Leaks, signed in from the launcher: the overview's leak card opens the list of the leaking meters with their rates; a leak's details show its meter, start and rate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaksTest {
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void leakCardOpensTheListAndALeaksDetails() throws Exception {
        Set<String> rates = new HashSet<>(); // the ongoing leaks of the user's Springfield meters, as the server has them
        JsonObject leak = null;
        // Alerts with a null endDate are the ongoing ones; each expected text is built as the list
        // row shows it, tvWaste plus " at " plus tvlocation.
        for (JsonElement e : app.call("GET", AppRun.SPRINGFIELD, "v1/alerts").getAsJsonObject().getAsJsonObject("alerts").getAsJsonArray("data"))
            if (e.getAsJsonObject().get("endDate").isJsonNull()) {
                rates.add("Continuous flow of " + e.getAsJsonObject().get("rate").getAsString() + " Gallons/hr at Home");
                // AppRun.HOME_METER ends in these digits; if no ongoing leak is on that meter,
                // leak stays null and the details step fails.
                if (e.getAsJsonObject().get("meterUUID").getAsString().endsWith("1111")) leak = e.getAsJsonObject();
            }
        assertEquals(2, rates.size());

        KTMainActivity main = app.signIn();
        AppRun.selectMeter(main, "Home", "Meter M-90011"); // Springfield's location, whose two meters leak
        // Polls, since the card only becomes visible after the app's calls return.
        View card = await(() -> main.findViewById(R.id.cvLeaks).getVisibility() == View.VISIBLE ? main.findViewById(R.id.cvLeaks) : null);
        assertEquals("2 Leaks Detected", text(card, R.id.tvLeaksDetected));
        card.performClick();
        LeaksListActivity list = AppRun.next(main, LeaksListActivity.class);
        ViewGroup rows = list.findViewById(R.id.rcvLeaks);
        Set<String> shown = new HashSet<>();
        // Compared as sets, so row order does not matter; only rows currently attached to the
        // recycler are counted.
        for (int i = 0; i < rows.getChildCount(); i++) shown.add(text(rows.getChildAt(i), R.id.tvWaste) + " at " + text(rows.getChildAt(i), R.id.tvlocation));
        assertEquals(rates, shown);
        AppRun.screenshot(list, "leaks_list");

        String rate = leak.get("rate").getAsString();
        ((View) AppRun.withText(rows, "Continuous flow of " + rate).getParent().getParent()).performClick();
        LeaksDescription details = AppRun.next(list, LeaksDescription.class);
        assertEquals("Meter M-90011", text(details.findViewById(R.id.rowMeter), R.id.tvTitle));
        // The server's startDate is an instant, so the day shown depends on the zone: one at 03:00
        // UTC falls on the previous day in Chicago.
        assertEquals(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US).withZone(ZoneId.of("America/Chicago")) // Springfield's zone
                .format(Instant.parse(leak.get("startDate").getAsString())), text(details.findViewById(R.id.rowLeakStart), R.id.tvTitle));
        assertEquals(rate + " Gallons/hr", text(details.findViewById(R.id.rowCurrentLeakRate), R.id.tvTitle));
    }
}
