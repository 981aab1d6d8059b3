/*
 * Supplies a fixed number of tab pages for one leak alert, each a new fragment given the same
 * alert and sensitivity data. Position 1 gets the advanced fragment, and position 0 or any other
 * position gets the basic one. The page count comes from the constructor, not from how many
 * positions the switch handles.
 */
package com.zalnemex.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnemex.DAO.AlertsData;
import com.zalnemex.DAO.SensitivityData;
import com.zalnemex.Fragments.LeakAlertAdvancedFragment;
import com.zalnemex.Fragments.LeakAlertBasicFragment;

public class LeakAlertPagerAdapter extends FragmentStatePagerAdapter {
    int numOfTabs;
    private AlertsData.Alerts alerts;
    private SensitivityData leaksDetailsPojo;

    public LeakAlertPagerAdapter(FragmentManager fm, int numOfTabs, AlertsData.Alerts alerts, SensitivityData leaksDetailsPojo) {
        super(fm);
        this.numOfTabs = numOfTabs;
        this.alerts = alerts;
        this.leaksDetailsPojo = leaksDetailsPojo;
    }

    @Override
    public Fragment getItem(int position) {
        final Fragment fragment;
        // A fresh bundle is built on each call. The alert is stored under the simple class name of
        // AlertsData.Alerts and the sensitivity data under "SensitivityData", so the fragments
        // must read these exact keys.
        final Bundle bundle = new Bundle();
        bundle.putSerializable(AlertsData.Alerts.class.getSimpleName(),alerts);
        bundle.putSerializable("SensitivityData", leaksDetailsPojo);

        switch (position) {

            case 0:
                fragment = new LeakAlertBasicFragment();

                break;
            case 1:
                fragment = new LeakAlertAdvancedFragment();
                break;
            default:
                fragment = new LeakAlertBasicFragment();
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // When numOfTabs is greater than 2, every page after the second falls to the default case
        // and shows the basic fragment.
        return numOfTabs;
    }
}
