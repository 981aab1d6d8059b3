/*
 * Drives the settings screens opened from the main activity's toolbar icon. One test switches the
 * consumption unit to litres and compares the Account tab's meter figure before and after the
 * switch; the other signs out through the confirmation dialog. Each click is followed by next(...)
 * to get the activity it started, and backTo returns to the screen below, so screens open and
 * close in a user's order. meterValue waits for the figure in a given unit, and number parses the
 * figure's leading amount.
 */
package com.zalnemex.settings;

import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.Activities.WelcomeActivity;
import com.zalnemex.AppRun;
import com.zalnemex.R;
import com.zalnemex.preferences.WaterPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings from the main screen's toolbar icon: the consumption unit and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void litresChangeTheMeterFigureOnTheAccountTab() {
        KTMainActivity main = app.signIn();
        main.findViewById(R.id.navAccount).performClick();
        // Read only once the figure shows " gal On ", so the later litre reading is certainly a
        // different rendering of the same value.
        String gallons = meterValue(main, " gal On ");
        main.findViewById(R.id.ivSettings).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.rowConsumptionUnit).performClick();
        UnitsActivity units = next(settings, UnitsActivity.class);
        units.findViewById(R.id.llLitres).performClick();
        units.findViewById(R.id.tvBack).performClick();
        // The back button finishes UnitsActivity itself; backTo then resumes Settings.
        assertTrue(units.isFinishing());
        AppRun.backTo(units, settings);
        assertEquals("Liters", ((TextView) settings.findViewById(R.id.rowConsumptionUnit).findViewById(R.id.tvSubTitle)).getText().toString());
        settings.findViewById(R.id.tvClose).performClick();
        AppRun.backTo(settings, main);
        String litres = meterValue(main, " L On ");
        // the figure is the same reading in litres (each figure rounded as shown)
        assertEquals(number(gallons) * 3.785411784, number(litres), 2.5);
        // Everything from " On " onward must be unchanged, so only the amount and unit differ.
        assertEquals(gallons.substring(gallons.indexOf(" On ")), litres.substring(litres.indexOf(" On ")));
    }

    @Test
    public void signOutReturnsToWelcomeSignedOut() {
        KTMainActivity main = app.signIn();
        main.findViewById(R.id.ivSettings).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.tvSignOut).performClick();
        // The latest dialog is the sign-out confirmation, whose title is the sign_out string with
        // "?" appended.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.sign_out) + "?", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the app restarts its task with the welcome screen
        WelcomeActivity welcome = next(settings, WelcomeActivity.class);
        // Sign-out must clear both the logged-in flag and the stored username in the shared
        // preferences.
        assertFalse(WaterPreferences.INSTANCE.get().isLoggedIn());
        assertTrue(TextUtils.isEmpty(WaterPreferences.INSTANCE.get().getUsername()));
        assertEquals(welcome.getString(R.string.welcome_sign_in), ((TextView) welcome.findViewById(R.id.login)).getText().toString());
    }

    /** The account tab's meter figure once it shows the unit. */
    private static String meterValue(Activity main, String unit) {
        // The lambda gives null until tvMeterValue exists and contains the unit, and the text it
        // finally gives is returned.
        return await(() -> {
            TextView value = main.findViewById(R.id.tvMeterValue);
            return value != null && value.getText().toString().contains(unit) ? value.getText().toString() : null;
        });
    }

    private static double number(String figure) {
        // Takes the text before the first space and drops thousands commas, so "1,234 gal On ..."
        // gives 1234.0; a figure with no space throws.
        return Double.parseDouble(figure.substring(0, figure.indexOf(' ')).replace(",", ""));
    }
}
