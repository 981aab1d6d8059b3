package com.zalnemex.settings;

import static com.zalnemex.AppRun.HOME_METER;
import static com.zalnemex.AppRun.SPRINGFIELD;
import static com.zalnemex.AppRun.assertShows;
import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.text;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.AppRun;
import com.zalnemex.R;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The toolbar's account picker switches from the Lakeside meter that sign-in selects to a Springfield meter; the overview follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectAccountTest {

    @Rule
    public final AppRun app = new AppRun();


    @Test
    public void pickerSwitchesToTheOtherUtilitysMeter() throws Exception {
        KTMainActivity main = app.signIn();
        // Springfield's Home location has two meters: its row opens to list them, one is picked
        AppRun.selectMeter(main, "12 Elm St", "Meter M-90011");
        // Polls until the utility name switches and the weekly usage is filled for the new meter.
        await(() -> text(main, R.id.txtUtility).equals("Springfield Water") && !text(main, R.id.txtCurrentWeekUsage).isEmpty());
        // The count covers the location's two leaking meters, not just the picked one.
        await(() -> text(main, R.id.tvLeaksDetected).equals("2 Leaks Detected")); // the location's two leaking meters
        assertEquals("Meter M-90011", text(main, R.id.tvSubTitle));
        LocalDate today = LocalDate.now();
        // The current week is the seven days ending yesterday, today-7 through today-1; the
        // previous week is today-14 through today-8.
        assertShows(app.serverGallons(SPRINGFIELD, HOME_METER, today.minusDays(7), today.minusDays(1)), text(main, R.id.txtCurrentWeekUsage));
        assertShows(app.serverGallons(SPRINGFIELD, HOME_METER, today.minusDays(14), today.minusDays(8)), text(main, R.id.txtPreviousWeekUsage));
    }
}
