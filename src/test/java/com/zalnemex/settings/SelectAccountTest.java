package com.zalnemex.settings;

import static com.zalnemex.AppRun.assertShows;
import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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
    static final String SPRINGFIELD = "7f1c2a10-5b7e-4c1a-9e51-0a1b2c3d4e01", HOME_METER = "e1000000-0000-4000-8000-000000001111";

    @Rule
    public final AppRun app = new AppRun();

    private static String text(KTMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void pickerSwitchesToTheOtherUtilitysMeter() throws Exception {
        KTMainActivity main = app.signIn();
        main.findViewById(R.id.ivSelectAccount).performClick();
        SelectAccountActivity picker = AppRun.next(main, SelectAccountActivity.class);
        View rows = picker.findViewById(R.id.rvMeterList);
        // Springfield's Home location has two meters: its row opens to list them, one is picked
        ((View) withText(rows, "12 Elm St").getParent()).performClick();
        ((View) await(() -> withText(rows, "Meter M-90011")).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.screenshot(picker, "account_picker");
        picker.findViewById(R.id.tvDone).performClick();

        AppRun.backTo(picker, main);
        await(() -> text(main, R.id.txtUtility).equals("Springfield Water") && !text(main, R.id.txtCurrentWeekUsage).isEmpty());
        await(() -> text(main, R.id.tvWasteSingle).equals("Continuous flow of 1.2 Gallons/hr")); // the meter's ongoing leak
        assertEquals("Meter M-90011", text(main, R.id.tvSubTitle));
        LocalDate today = LocalDate.now();
        assertShows(app.serverGallons(SPRINGFIELD, HOME_METER, today.minusDays(7), today.minusDays(1)), text(main, R.id.txtCurrentWeekUsage));
        assertShows(app.serverGallons(SPRINGFIELD, HOME_METER, today.minusDays(14), today.minusDays(8)), text(main, R.id.txtPreviousWeekUsage));
    }
}
