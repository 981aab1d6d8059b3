/*
 * Launches GraphActivity once per fragment life, including across recreation, and answers its
 * return by popping the navigation back stack. The graphShown flag, saved in the instance state,
 * stops onStart from launching the graph again after a rotation or after returning from it.
 */
package com.zalnemex.Fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.zalnemex.Activities.GraphActivity;

/**
 * The usage tab: opens the usage graphs (GraphActivity) and, back from them, returns to the previous tab.
 */
public class UsageFragment extends Fragment {

    /**
     * Registered in a field initializer because registration has to happen before the fragment is
     * created; any result code, including a cancel, leads to leaveTab.
     */
    private final ActivityResultLauncher<Intent> graphLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> leaveTab());

    public static UsageFragment newInstance() {
        return new UsageFragment();
    }

    private boolean graphShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        graphShown = savedInstanceState != null && savedInstanceState.getBoolean("graphShown");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!graphShown) {
            // Set before the launch because onStart runs again when the graph activity finishes,
            // and the graph must not reopen then.
            graphShown = true;
            graphLauncher.launch(new Intent(requireContext(), GraphActivity.class));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("graphShown", graphShown);
    }

    private void leaveTab() {
        // Outside a NavHostFragment nothing happens and the tab stays visible.
        if (getParentFragment() instanceof NavHostFragment) {
            NavHostFragment.findNavController(this).popBackStack();
        }
    }
}
