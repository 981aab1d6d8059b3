/*
 * Base for the welcome slider pages. A subclass supplies a layout; onCreateView inflates it and
 * gives its container one spoken description built from the heading and description text.
 * requestFocus lets the pager move accessibility focus to that container once the page is shown.
 */
package com.zalnemex.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnemex.R;

/**
 * A welcome slider page without actions (pages 1 to 3): its layout's heading and description read as one.
 */
public abstract class WelcomeSlide extends Fragment {

    private View view;

    /**
     * The layout must contain tvHeading, tvDesc and llContainer, or onCreateView throws on a null
     * view.
     */
    protected abstract int layout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(layout(), container, false);
        TextView tvHeading = view.findViewById(R.id.tvHeading);
        TextView tvDesc = view.findViewById(R.id.tvDesc);
        // The text is read at inflation, so later changes to the heading or description are not
        // reflected.
        view.findViewById(R.id.llContainer).setContentDescription(String.format(getString(R.string.Acc_hint_welcome_slider),
                tvHeading.getText().toString() + " " + tvDesc.getText().toString()));
        return view;
    }

    public void requestFocus() {
        // Before onCreateView has run, view is null and the call does nothing.
        if (view != null) {
            view.findViewById(R.id.llContainer).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            view.findViewById(R.id.llContainer).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }
}
