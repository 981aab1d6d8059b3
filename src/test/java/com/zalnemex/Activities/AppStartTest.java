package com.zalnemex.Activities;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalnemex.AppRun;
import com.zalnemex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does (launcher activity, the manifest's Application), with the stand-in server up
 * and the app's URL settings pointing at it, and saves the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void signedOutStartShowsWelcomeWithItsPages() throws Exception {
        WelcomeActivity welcome = app.welcome();
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.login).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.signup).getVisibility());
        AppRun.screenshot(welcome, "start");
    }
}
