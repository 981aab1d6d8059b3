/*
 * Builds the week-wise row binding from an inflated tree by locating views through a static table
 * that maps view ids to array slots. The library fills a 22-slot array, and the private
 * constructor casts each slot into the parent's parameter list. The layout has no variables or
 * observed fields, so the rebind cycle reduces to one dirty bit. invalidateAll sets it and
 * requests a pass, executeBindings clears it without touching any view, and hasPendingBindings
 * reports it.
 */
package com.zalnemex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public class RowGraphWeekWiseBindingImpl extends RowGraphWeekWiseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is reserved for the root LinearLayout. The seven day labels take slots 15 to 21 in
     * Sunday-first order, for example R.id.txtSun maps to 15 and R.id.txtSat to 21.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSelectWeek, 1);
        sViewsWithIds.put(R.id.clUsageVolume, 2);
        sViewsWithIds.put(R.id.tvUsageVolume, 3);
        sViewsWithIds.put(R.id.tvUsageUnit, 4);
        sViewsWithIds.put(R.id.cvReads, 5);
        sViewsWithIds.put(R.id.tvReadVolume, 6);
        sViewsWithIds.put(R.id.ivReadInfo, 7);
        sViewsWithIds.put(R.id.cvLeakDetail, 8);
        sViewsWithIds.put(R.id.tvLeakedVolume, 9);
        sViewsWithIds.put(R.id.tvLeakCount, 10);
        sViewsWithIds.put(R.id.ivArrow, 11);
        sViewsWithIds.put(R.id.chartView, 12);
        sViewsWithIds.put(R.id.progressGif, 13);
        sViewsWithIds.put(R.id.llWeekdays, 14);
        sViewsWithIds.put(R.id.txtSun, 15);
        sViewsWithIds.put(R.id.txtMon, 16);
        sViewsWithIds.put(R.id.txtTue, 17);
        sViewsWithIds.put(R.id.txtWed, 18);
        sViewsWithIds.put(R.id.txtThur, 19);
        sViewsWithIds.put(R.id.txtFri, 20);
        sViewsWithIds.put(R.id.txtSat, 21);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RowGraphWeekWiseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the root slot plus 21 id slots. Adding a view id requires raising this count and
        // adding an entry to the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private RowGraphWeekWiseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameters, so slot indices look scrambled.
        // For example, txtFri receives bindings[20] and txtMon receives bindings[16]. The zero
        // passed first means no local fields are observed.
        super(bindingComponent, root, 0
            , (com.github.mikephil.charting.charts.BarChart) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[14]
            , (pl.droidsonroids.gif.GifTextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            );
        // The root view is kept private and never exposed through a public field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, which the mapping step read. setRootTag then links this
        // binding to the root for later lookup from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces one scheduled pass right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the field's all-ones starting value with the single bit in use. The
                // request happens outside the lock, so scheduling never holds the monitor.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reading under the lock pairs with the reset in executeBindings, so this returns false
        // only after that reset has finished.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so the id is never checked and the method always reports
        // success.
        boolean variableSet = true;
                return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass consists only of clearing the flag, since there are no expressions to apply
            // to the views.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
