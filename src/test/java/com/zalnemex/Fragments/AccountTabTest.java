/*
 * Drives the signed-in app to the Account tab and compares its utility, account, location, address
 * and meter fields with the seeded data. It then renames the account through EditNicknameActivity.
 * After saving, it returns to the main activity to check the toolbar title. Finally it asks the
 * server for the user's preferences to confirm that the nickname was stored there as an account
 * alias.
 */
package com.zalnemex.Fragments;

import static com.zalnemex.AppRun.LAKESIDE;
import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.next;
import static com.zalnemex.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnemex.Activities.EditNicknameActivity;
import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.AppRun;
import com.zalnemex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Account tab after signing in: the seeded account, location and meter, and a nickname saved from there. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void showsTheSeededAccountAndANicknameSavedThereReachesServerAndToolbar() throws Exception {
        KTMainActivity main = app.signIn();
        main.findViewById(R.id.navAccount).performClick();
        // The meter reading arrives after the tab opens. The supplier yields null until the view
        // exists and has text, and the text it finally returns is kept for the format check below.
        String meterValue = await(() -> main.findViewById(R.id.tvMeterValue) == null || text(main, R.id.tvMeterValue).isEmpty() ? null : text(main, R.id.tvMeterValue));
        assertEquals("Lakeside Utilities", text(main, R.id.txtUtility));
        assertEquals("200100", text(main, R.id.txtAccountId));
        assertEquals("Alex Rivera", text(main, R.id.txtNickName));
        assertEquals("Lake Cabin", text(main, R.id.txtLocationName));
        assertEquals("400 Shore Dr\nDetroit, MI 48201", text(main, R.id.txtAddress1));
        assertEquals("Meter M-40021", text(main, R.id.tvMeterName));
        // Only the shape is checked because the amount and date come from the server's readings;
        // for example "1,234.5 gal On 03/01/24" matches. The value is passed as the message so a
        // failure shows the actual text.
        assertTrue(meterValue, meterValue.matches("[\\d,.]+ gal On \\d\\d/\\d\\d/\\d\\d"));

        main.findViewById(R.id.ibEditNickname).performClick();
        EditNicknameActivity edit = next(main, EditNicknameActivity.class);
        assertEquals("Alex Rivera", text(edit, R.id.tvOriginalName));
        ((EditText) edit.findViewById(R.id.edtNickname)).setText("Cabin Account");
        edit.findViewById(R.id.tvSave).performClick();
        // The test waits for the edit screen to finish before going back, so the toolbar check
        // sees the saved name.
        await(edit::isFinishing);
        AppRun.backTo(edit, main);
        assertEquals("Cabin Account", text(main, R.id.tvTitle));

        // The preferences are read from the LAKESIDE tenant's path. The test looks only for the
        // type and target pairs in the serialized JSON, not at their position.
        String aliases = app.call("GET", LAKESIDE, "api/v3/" + LAKESIDE + "/preferences/user").toString();
        assertTrue(aliases, aliases.contains("\"type\":\"account\"") && aliases.contains("\"target\":\"Cabin Account\""));
    }
}
