/*
 * Starts from the welcome screen, jumps to the fourth page and presses View Demo. It then checks
 * that the main activity opens in demo mode: the demo flag is set in WaterPreferences, the demo
 * toolbar is shown with its title, and the normal toolbar is hidden.
 */
package com.zalnemex.Fragments;

import static com.zalnemex.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.Activities.WelcomeActivity;
import com.zalnemex.AppRun;
import com.zalnemex.R;
import com.zalnemex.preferences.WaterPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** "View Demo" on the fourth welcome page signs in as the demo user through the stand-in server and shows the demo toolbar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ViewDemoTest {
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void viewDemoLandsOnTheMainScreenAsTheDemoUser() throws Exception {
        WelcomeActivity welcome = app.welcome();
        ((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        welcome.findViewById(R.id.btnViewDemo).performClick();
        KTMainActivity main = next(welcome, KTMainActivity.class);
        AppRun.screenshot(main, "demo_main");
        // The flag is read from the preferences singleton, so this checks what the demo sign-in
        // stored and not only what the screen shows.
        assertTrue(WaterPreferences.INSTANCE.get().isDemoUser());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llDemoToolbar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llToolbar).getVisibility());
        assertEquals(main.getString(R.string.demo_title), ((TextView) main.findViewById(R.id.tvTitleDemo)).getText().toString());
    }
}
