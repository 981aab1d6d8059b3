/*
 * Shows one welcome slide: it gives its container and button spoken accessibility descriptions,
 * and its button starts a demo sign-in. onCreateView inflates the layout and calls initialize,
 * which looks up the child views; requestFocus and the click handler both depend on that inflated
 * view. The demo sign-in first checks connectivity, then passes fixed account details in a Bundle
 * to a LoaderDialogFragment shown on the parent fragment manager.
 */
package com.zalnemex.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalnemex.Activities.EyeOnWaterApplication;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.water.lib.init.Env;

/**
 * Welcome slider view that also offers a demo login.
 */
public class WelcomeView4 extends Fragment {

    private View view;
    private TextView tvHeading, tvDesc;
    private LinearLayout llContainer;
    private Button btnViewDemo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.welcome_view4, container, false);
        initialize();
        return view;
    }

    private void initialize() {


        llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        tvHeading = (TextView) view.findViewById(R.id.tvHeading);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        btnViewDemo = view.findViewById(R.id.btnViewDemo);


        // The heading and description are joined with a single space and inserted into the
        // accessibility hint format, so a screen reader announces the whole slide as one item.
        llContainer.setContentDescription(String.format(getString(R.string.Acc_hint_welcome_slider), tvHeading.getText().toString() + " " + tvDesc.getText().toString()));

        btnViewDemo.setOnClickListener(view -> {

            loginAsDemo();

        });

        // Combines the button's visible label with the shared button hint through the
        // Acc_hint_view_demo format, so the spoken text includes both.
        String btnViewDemoText = String.format(getString(R.string.Acc_hint_view_demo), btnViewDemo.getText().toString(), getString(R.string.Acc_hint_button));
        btnViewDemo.setContentDescription(btnViewDemoText);

    }

    /**
     * Does nothing until onCreateView has run, because view is null before then. It sends both a
     * plain focus event and an accessibility focus event to the container so a screen reader moves
     * to this slide.
     */
    public void requestFocus() {
        if (view != null) {
            view.findViewById(R.id.llContainer).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            view.findViewById(R.id.llContainer).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);


        }
    }

    private void loginAsDemo() {
        // Reset before the online check, so the flag is cleared even when the sign-in stops for
        // lack of a connection.
        EyeOnWaterApplication.isAutoLogoutDone = false;
        // When offline, shows an error dialog on the current activity and returns before any
        // dialog or arguments are created.
        if (!Util.isDeviceOnline(false, Env.currentActivity)) {
            Util.showIosErrorMessage((Activity) Env.currentActivity, getResources().getString(R.string.error),
                    getString(R.string.error_message_no_internet_connection));
            return;
        }

        // Arguments handed to LoaderDialogFragment under these keys: the account name, its
        // password and the name of the launching screen.
        Bundle bundle = new Bundle();
        bundle.putString("username", "demo-user@demo.example");
        bundle.putString("password", "DEMO_PASSWORD_PLACEHOLDER");
        bundle.putString("activity", "WelcomeActivity");

        LoaderDialogFragment loadingDialogFragment = new LoaderDialogFragment();
        loadingDialogFragment.setArguments(bundle);

        FragmentManager manager = getParentFragmentManager();
        // Create and show the dialog.
        loadingDialogFragment.show(getParentFragmentManager(), null);
        manager.beginTransaction().commitAllowingStateLoss();
    }


}
