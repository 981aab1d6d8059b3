/*
 * Inflates act_main through DataBindingUtil on a plain AppCompatActivity. It checks that the
 * generated ActMainBindingImpl class is used and that its navView field is the same view the
 * activity finds by nav_view. It also checks that the navigation menu has four items.
 */
package com.zalnemex.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.zalnemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActMainBindingTest {
    @Test
    public void mapperBindsTheMainLayoutToItsViews() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        ActMainBinding binding = DataBindingUtil.setContentView(activity, R.layout.act_main);
        assertEquals(ActMainBindingImpl.class, binding.getClass());
        assertSame(activity.findViewById(R.id.nav_view), binding.navView);
        assertEquals(4, binding.navView.getMenu().size());
    }
}
