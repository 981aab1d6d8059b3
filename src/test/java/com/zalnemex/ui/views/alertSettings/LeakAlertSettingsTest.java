/*
 * Runs the Compose leak-alert settings screen, reached from a leaking Springfield meter's leak
 * details, and checks both validation and saving. AppRun is rule order 0 and the empty Compose
 * rule is order 1, so the app rule wraps the Compose rule; the Compose rule launches nothing and
 * finds its nodes in the activity opened by the click chain. The test types a short number and
 * expects Continue to be disabled, replaces it with ten digits, adds the contact, picks 2 days on
 * the Basic tab and saves. It then reads the alert back from the server to check the stored phone
 * and the frequency in hours.
 */
package com.zalnemex.ui.views.alertSettings;

import static com.zalnemex.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.AssertionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsNodeInteraction;
import androidx.compose.ui.test.TextActionsKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.Activities.LeaksDescription;
import com.zalnemex.Activities.LeaksListActivity;
import com.zalnemex.AppRun;
import com.zalnemex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import kotlin.coroutines.EmptyCoroutineContext;

/** The Compose leak alert settings, from a leak's details: a short phone number is refused; a phone contact and a new frequency, saved, change the alert on the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeakAlertSettingsTest {
    @Rule(order = 0)
    public final AppRun app = new AppRun();
    @Rule(order = 1)
    public final ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule(EmptyCoroutineContext.INSTANCE);

    @Test
    public void phoneContactAndFrequencySavedOnTheServer() throws Exception {
        KTMainActivity main = app.signIn();
        AppRun.selectMeter(main, "Home", "Meter M-90011"); // Springfield's location; M-90011 leaks and has an alert
        await(() -> main.findViewById(R.id.cvLeaks).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.cvLeaks).performClick();
        LeaksListActivity list = AppRun.next(main, LeaksListActivity.class);
        ((View) AppRun.withText(list.findViewById(R.id.rcvLeaks), "Continuous flow of 1.2").getParent().getParent()).performClick();
        LeaksDescription details = AppRun.next(list, LeaksDescription.class);
        details.findViewById(R.id.btnEditAlertSetting).performClick();
        LeakAlertSettingsActivity settings = AppRun.next(details, LeakAlertSettingsActivity.class);
        // fetchSemanticsNodes with false does not fail while no Compose root exists yet, so the
        // wait goes on until Add Contact appears.
        await(() -> !FindersKt.onAllNodesWithText(compose, "Add Contact", false, false, false).fetchSemanticsNodes(false, "").isEmpty());

        click(node("Add Contact"));
        // Three digits are too short, so Continue must be disabled and the error text shown.
        TextActionsKt.performTextInput(node("Phone Number"), "555");
        AssertionsKt.assertIsNotEnabled(node("Continue"));
        node("Enter a valid phone number").assertExists("a short number is refused");
        // Replacement, not more input, so the field holds just the ten digits rather than 555
        // followed by them.
        TextActionsKt.performTextReplacement(node("Phone Number"), "2175550123");
        ActionsKt.performClick(AssertionsKt.assertIsEnabled(node("Continue")));
        click(node("2 days"));
        click(node("Basic")); // the seeded alert is continuous flow with no upper limit, which the Advanced tab won't save
        ActionsKt.performClick(node("Save"));
        await(() -> !FindersKt.onAllNodesWithText(compose, "Notifications Saved", false, false, false).fetchSemanticsNodes(false, "").isEmpty());
        node("Reminders will be sent every 2 days while a leak continues.").assertExists("");

        JsonObject alert = app.call("GET", AppRun.SPRINGFIELD, "v1/meters/e1000000-0000-4000-8000-000000001111/alerts").getAsJsonObject().getAsJsonArray("alerts").get(0).getAsJsonObject();
        // JsonArray.contains compares by JSON equality, so the stored entry must hold exactly
        // these code and number strings.
        assertTrue(alert.getAsJsonArray("phone_numbers").contains(JsonParser.parseString("{\"code\":\"1\",\"number\":\"2175550123\"}")));
        // 2 days is stored in hours: 2 × 24 = 48.
        assertEquals(48.0, alert.getAsJsonObject("params").get("frequency").getAsDouble(), 0);
        AppRun.screenshot(settings, "leak_alert_settings");
    }

    private SemanticsNodeInteraction node(String text) {
        // Exact, case-sensitive text on the merged tree; actions fail if no node or more than one
        // node matches.
        return FindersKt.onNodeWithText(compose, text, false, false, false);
    }

    /** Scrolled into view on the settings page, then tapped. */
    private static void click(SemanticsNodeInteraction node) {
        // performScrollTo returns the same interaction, so the click goes to the node it scrolled
        // to.
        ActionsKt.performClick(ActionsKt.performScrollTo(node));
    }
}
