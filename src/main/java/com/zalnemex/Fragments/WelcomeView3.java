/*
 * Supplies welcome_view3 as the layout WelcomeSlide inflates for the third slider page.
 */
package com.zalnemex.Fragments;

import com.zalnemex.R;

/**
 * Welcome slider page 3.
 */
public class WelcomeView3 extends WelcomeSlide {

    @Override
    protected int layout() {
        return R.layout.welcome_view3;
    }
}
