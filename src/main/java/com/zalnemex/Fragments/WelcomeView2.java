/*
 * Supplies welcome_view2 as the layout WelcomeSlide inflates for the second slider page.
 */
package com.zalnemex.Fragments;

import com.zalnemex.R;

/**
 * Welcome slider page 2.
 */
public class WelcomeView2 extends WelcomeSlide {

    @Override
    protected int layout() {
        return R.layout.welcome_view2;
    }
}
