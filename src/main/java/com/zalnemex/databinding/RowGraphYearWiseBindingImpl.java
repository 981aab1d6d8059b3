/*
 * Locates the six named views of the year-wise graph row by id into slots 1 to 6 and the root
 * LinearLayout into slot 0. It passes the named views to the superclass and keeps the root itself.
 * No variables or observed fields exist, so the dirty flag only records a requested rebind, and
 * executeBindings clears it.
 */
package com.zalnemex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public class RowGraphYearWiseBindingImpl extends RowGraphYearWiseBinding  {

    /**
     * No included layouts, so mapBindings is given null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must match the indexes cast in the private constructor, for example
        // tvSelectYear in slot 1 and tvUsageUnit in slot 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSelectYear, 1);
        sViewsWithIds.put(R.id.clUsageVolume, 2);
        sViewsWithIds.put(R.id.tvUsageVolume, 3);
        sViewsWithIds.put(R.id.chartView, 4);
        sViewsWithIds.put(R.id.progressGif, 5);
        sViewsWithIds.put(R.id.tvUsageUnit, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RowGraphYearWiseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 7 is one above the highest slot 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RowGraphYearWiseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow superclass parameter order: slot 4 (chartView) is passed first, slot 1
        // (tvSelectYear) fourth.
        super(bindingComponent, root, 0
            , (com.github.mikephil.charting.charts.BarChart) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (pl.droidsonroids.gif.GifTextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the root LinearLayout, which the superclass does not store, so this class
        // keeps it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every view is assigned; it sets the flags to 1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with bit 0 alone.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True after construction or invalidateAll, and false once executeBindings has set the
        // flags to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (local field count 0), so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions, clearing the flags is all a rebind does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
