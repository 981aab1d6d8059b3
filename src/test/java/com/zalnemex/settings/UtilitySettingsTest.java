/*
 * Opens Settings from the main screen, taps the utility row whose title matches the signed-in
 * account's utility, and checks the utility page's title and phone and email rows against the
 * values the server gives. Tapping the phone row must start a dial intent for that number, which
 * Robolectric records instead of launching. subText reads the text of a TextView found by id under
 * a given view.
 */
package com.zalnemex.settings;

import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.AppRun;
import com.zalnemex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A utility's settings, from its row in Settings: the contact rows that its server answers, and dialling its phone. */
@RunWith(RobolectricTestRunner.class)
public class UtilitySettingsTest {
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void contactRowsShowTheServersPhoneAndEmailAndThePhoneRowDials() {
        KTMainActivity main = app.signIn();
        main.findViewById(R.id.ivSettings).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        ViewGroup utilities = settings.findViewById(R.id.llUtilities);
        for (int i = 0; i < utilities.getChildCount(); i++)
            if (subText(utilities.getChildAt(i), R.id.tvTitle).equals("Lakeside Utilities")) utilities.getChildAt(i).performClick();
        UtilitySettingsActivity utility = next(settings, UtilitySettingsActivity.class);
        // The contact rows come from a server reply, so the phone row is waited for rather than
        // looked up at once.
        View phone = await(() -> utility.findViewById(R.id.rowPhone));
        assertEquals("Lakeside Utilities", subText(utility.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("313-555-0177", subText(phone, R.id.tvSubTitle));
        assertEquals("help@lakeside-utilities.example", subText(utility.findViewById(R.id.rowEmail), R.id.tvSubTitle));

        phone.performClick();
        // Pops the next Intent recorded by Robolectric; the dialler is never started.
        Intent dial = shadowOf(utility).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:313-555-0177", dial.getDataString());
    }

    private static String subText(View parent, int id) {
        // Throws if no view has the id, or if that view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
