/*
 * Supplies welcome_view1 as the layout WelcomeSlide inflates for the first slider page.
 */
package com.zalnemex.Fragments;

import com.zalnemex.R;

/**
 * Welcome slider page 1.
 */
public class WelcomeView1 extends WelcomeSlide {

    @Override
    protected int layout() {
        return R.layout.welcome_view1;
    }
}
