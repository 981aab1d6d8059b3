/*
 * Concrete binding for act_units. A fixed id-to-index table lets mapBindings collect the layout's
 * views into an array, and the private constructor casts each slot into the matching base-class
 * field. Dirty tracking is one long guarded by synchronized(this). invalidateAll sets it and
 * schedules a rebind, executeBindings resets it to 0, and hasPendingBindings reports whether it is
 * nonzero. There are no variables or observed fields, so a rebind writes nothing to the views.
 */
package com.zalnemex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public class ActUnitsBindingImpl extends ActUnitsBinding  {

    /**
     * No included layouts, so no nested bindings are created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Toolbar views take 1 to 5. Each card comes next, followed by its rows, and every row's
        // LinearLayout is followed directly by its RadioButton, for example llAcres 9 and rbAcres
        // 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tvBack, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.rootLayout, 4);
        sViewsWithIds.put(R.id.tvUnitType, 5);
        sViewsWithIds.put(R.id.cvAreaUnit, 6);
        sViewsWithIds.put(R.id.llSquareFeet, 7);
        sViewsWithIds.put(R.id.rbSquareFeet, 8);
        sViewsWithIds.put(R.id.llAcres, 9);
        sViewsWithIds.put(R.id.rbAcres, 10);
        sViewsWithIds.put(R.id.llSquareMeters, 11);
        sViewsWithIds.put(R.id.rbSquareMeters, 12);
        sViewsWithIds.put(R.id.llHectares, 13);
        sViewsWithIds.put(R.id.rbHectares, 14);
        sViewsWithIds.put(R.id.cvVolumeUnit, 15);
        sViewsWithIds.put(R.id.llGallons, 16);
        sViewsWithIds.put(R.id.rbGallons, 17);
        sViewsWithIds.put(R.id.llHundredGallons, 18);
        sViewsWithIds.put(R.id.rbHundredGallons, 19);
        sViewsWithIds.put(R.id.llThousandGallons, 20);
        sViewsWithIds.put(R.id.rbThousandGallons, 21);
        sViewsWithIds.put(R.id.llCubicFeet, 22);
        sViewsWithIds.put(R.id.rbCubicFeet, 23);
        sViewsWithIds.put(R.id.llHundredCubicFeet, 24);
        sViewsWithIds.put(R.id.rbHundredCubicFeet, 25);
        sViewsWithIds.put(R.id.llCubicMeters, 26);
        sViewsWithIds.put(R.id.rbCubicMeters, 27);
        sViewsWithIds.put(R.id.llLitres, 28);
        sViewsWithIds.put(R.id.rbLitres, 29);
        sViewsWithIds.put(R.id.llHectolitres, 30);
        sViewsWithIds.put(R.id.rbHectolitres, 31);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActUnitsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the array length: the top index 31 plus slot 0 for the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActUnitsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument reads the index that sViewsWithIds gives its id; for example, the third
        // argument, llAcres, reads bindings[9].
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (com.google.android.material.card.MaterialCardView) bindings[15]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[27]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[31]
            , (android.widget.RadioButton) bindings[25]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.RadioButton) bindings[29]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[21]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the root CoordinatorLayout, filled by mapBindings from the root's layout tag.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tag that mapping consumed, before setRootTag attaches this binding to the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after all fields are set, so the scheduled pass sees a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, and any nonzero value means work is pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings to run later, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags start as all ones, so even a freshly built binding reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Holds nothing and returns true for any variable id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to evaluate, so this only resets the flags; the next call to
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
