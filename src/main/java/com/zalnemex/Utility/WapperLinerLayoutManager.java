/*
 * A linear RecyclerView layout manager that runs the normal layout pass. If the pass throws an
 * index-out-of-bounds exception, it logs the error instead of letting it escape to the caller.
 */
package com.zalnemex.Utility;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives adapter data changed while a layout pass is running.
 */
public class WapperLinerLayoutManager extends LinearLayoutManager {

    public WapperLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WapperLinerLayoutManager", "Inconsistent adapter data", e);
        }
    }
}
