/*
 * Despite its name, it extends GridLayoutManager and lays items out in spanCount columns. Its
 * layout pass catches index-out-of-bounds exceptions and logs them rather than propagating them.
 */
package com.zalnemex.Utility;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager that survives adapter data changed while a layout pass is running.
 */
public class WrapContentLinearLayoutManager extends GridLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "Inconsistent adapter data", e);
        }
    }
}
