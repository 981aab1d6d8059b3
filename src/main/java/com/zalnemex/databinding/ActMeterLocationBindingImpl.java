/*
 * Builds the concrete binding for the meter location layout. A static table gives each of 29 view
 * ids a slot in the array that mapBindings fills, and the private constructor casts those slots
 * into the superclass fields in parameter order. No data is bound, so the only state is a dirty
 * flag guarded by the binding's lock. invalidateAll sets it and requests a rebind,
 * hasPendingBindings reads it, and executeBindings clears it.
 */
package com.zalnemex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public class ActMeterLocationBindingImpl extends ActMeterLocationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null means no included layouts need their own slots.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 holds the root CoordinatorLayout, so ids start at 1. R.id.map maps to 7, so
        // bindings[7] is cast to MapView for the map field.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tvBack, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.rootLayout, 4);
        sViewsWithIds.put(R.id.tvMap, 5);
        sViewsWithIds.put(R.id.flMap, 6);
        sViewsWithIds.put(R.id.map, 7);
        sViewsWithIds.put(R.id.vMaskLocation, 8);
        sViewsWithIds.put(R.id.clDetails, 9);
        sViewsWithIds.put(R.id.tvDetails, 10);
        sViewsWithIds.put(R.id.tvNickname, 11);
        sViewsWithIds.put(R.id.tvNickNameLabel, 12);
        sViewsWithIds.put(R.id.ibEditNickname, 13);
        sViewsWithIds.put(R.id.hLNickname, 14);
        sViewsWithIds.put(R.id.tvAddress, 15);
        sViewsWithIds.put(R.id.tvAddressLabel, 16);
        sViewsWithIds.put(R.id.hlAddress, 17);
        sViewsWithIds.put(R.id.tvTimeZone, 18);
        sViewsWithIds.put(R.id.tvTimeZoneLabel, 19);
        sViewsWithIds.put(R.id.hlTimeZone, 20);
        sViewsWithIds.put(R.id.tvCoordinate, 21);
        sViewsWithIds.put(R.id.tvCoordinateLabel, 22);
        sViewsWithIds.put(R.id.tvMeters, 23);
        sViewsWithIds.put(R.id.rvMeterList, 24);
        sViewsWithIds.put(R.id.tvLProfile, 25);
        sViewsWithIds.put(R.id.llProfile, 26);
        sViewsWithIds.put(R.id.ivLProfile, 27);
        sViewsWithIds.put(R.id.tvLProfileDesc, 28);
        sViewsWithIds.put(R.id.ivLArrow, 29);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActMeterLocationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 slots are the 29 mapped ids plus the root slot. The highest slot is 29, for ivLArrow.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActMeterLocationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first argument is bindings[9], for clDetails, because the superclass takes fields
        // alphabetically. The View casts for slots 8, 14, 17 and 20 accept any view class, while
        // the others throw ClassCastException if the layout's class changes.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[6]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[20]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.LinearLayout) bindings[26]
            , (com.google.android.gms.maps.MapView) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on root so it can be
        // recovered from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding pending until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending, so one bit is enough.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings runs. The flag starts with every bit set, and
            // invalidateAll narrows it to 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flag is the whole pass, and the map and other views are left as they
            // are.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
