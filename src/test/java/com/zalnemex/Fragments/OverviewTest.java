/*
 * Signs in, waits for the overview's week usage to appear, and compares the screen with totals
 * computed from the server's readings for LAKE_CABIN_METER of the LAKESIDE utility. The values
 * compared are this week, last week, the 30-day average and the weekly insight sentence. Both the
 * screen and the expected values depend on the current date, so every window is derived from
 * LocalDate.now when the test runs.
 */
package com.zalnemex.Fragments;

import static com.zalnemex.AppRun.LAKE_CABIN_METER;
import static com.zalnemex.AppRun.LAKESIDE;
import static com.zalnemex.AppRun.assertShows;
import static com.zalnemex.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.AppRun;
import com.zalnemex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The overview after signing in: the week totals, their difference and the 30-day average are the server's readings of the selected meter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverviewTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void weekTotalsDifferenceAndAverageAreTheServerReadings() throws Exception {
        // sign-in selects the first utility by name: Lakeside Utilities, whose one meter is at the Lake Cabin
        KTMainActivity main = app.signIn();
        await(() -> ((TextView) main.findViewById(R.id.txtCurrentWeekUsage)).length() > 0);
        AppRun.screenshot(main, "overview");
        assertEquals("Lakeside Utilities", ((TextView) main.findViewById(R.id.txtUtility)).getText().toString());
        LocalDate today = LocalDate.now();
        // This week is the seven days ending yesterday and last week is the seven days before
        // that. With today the 15th, this week runs from the 8th to the 14th and last week from
        // the 1st to the 7th.
        double thisWeek = app.serverGallons(LAKESIDE, LAKE_CABIN_METER, today.minusDays(7), today.minusDays(1)),
                lastWeek = app.serverGallons(LAKESIDE, LAKE_CABIN_METER, today.minusDays(14), today.minusDays(8));
        assertShows(thisWeek, ((TextView) main.findViewById(R.id.txtCurrentWeekUsage)).getText());
        assertShows(lastWeek, ((TextView) main.findViewById(R.id.txtPreviousWeekUsage)).getText());
        // The average divides the total for the 30 days ending yesterday by 30, so 900 gallons
        // over that span must show as 30.
        assertShows(app.serverGallons(LAKESIDE, LAKE_CABIN_METER, today.minusDays(30), today.minusDays(1)) / 30, ((TextView) main.findViewById(R.id.txtAverageUsage)).getText());

        String insight = ((TextView) main.findViewById(R.id.txtWeeklyUsage)).getText().toString();
        // The sentence carries the size of the change and its direction separately. Group 1 is
        // compared as a number through assertShows, and group 2 must match the sign of the
        // difference.
        Matcher difference = Pattern.compile("You used (.+) Gallons (more|less) water than the previous week\\.").matcher(insight);
        assertTrue(insight, difference.matches());
        // When both weeks are equal the test expects "less", since only a strictly larger this
        // week gives "more".
        assertEquals(thisWeek > lastWeek ? "more" : "less", difference.group(2));
        assertShows(Math.abs(thisWeek - lastWeek), difference.group(1));
    }
}
