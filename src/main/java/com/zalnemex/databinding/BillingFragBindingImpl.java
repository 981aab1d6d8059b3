/*
 * Fills BillingFragBinding from an inflated tree. A static table numbers the eighteen identified
 * views 1 to 18, mapBindings collects them together with the root into a 19-slot array, and the
 * constructor casts each slot into its field. The root itself is the SwipeRefreshLayout passed as
 * refreshLayout, so no separate root field is needed. Without layout variables, mDirtyFlags holds
 * one bit that invalidateAll sets and executeBindings clears under the instance lock.
 */
package com.zalnemex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public class BillingFragBindingImpl extends BillingFragBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids run from 1 to 18 because slot 0 belongs to the root. A new id needs the next number,
        // a cast in the constructor and a higher count in mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.rlBalanceSummary, 2);
        sViewsWithIds.put(R.id.tvBalanceSummary, 3);
        sViewsWithIds.put(R.id.tvCurrentBalance, 4);
        sViewsWithIds.put(R.id.tvPaymentNote, 5);
        sViewsWithIds.put(R.id.progressCurrentBalance, 6);
        sViewsWithIds.put(R.id.rlGraphHeader, 7);
        sViewsWithIds.put(R.id.tvChartFilter, 8);
        sViewsWithIds.put(R.id.rlHistoryGraph, 9);
        sViewsWithIds.put(R.id.tvPast12months, 10);
        sViewsWithIds.put(R.id.tvPrevious12months, 11);
        sViewsWithIds.put(R.id.chartCurrentYear, 12);
        sViewsWithIds.put(R.id.chartPrevYear, 13);
        sViewsWithIds.put(R.id.progressGraph, 14);
        sViewsWithIds.put(R.id.tvTransactionCount, 15);
        sViewsWithIds.put(R.id.tvFilter, 16);
        sViewsWithIds.put(R.id.rvTransactions, 17);
        sViewsWithIds.put(R.id.progressTransaction, 18);
    }

    public BillingFragBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the root slot plus the 18 table entries. For example, R.id.chartCurrentYear maps
        // to 12, so bindings[12] becomes chartCurrentYear.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private BillingFragBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order. refreshLayout takes
        // bindings[0], the root, while every other argument takes a slot from the table.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.github.mikephil.charting.charts.BarChart) bindings[12]
            , (com.github.mikephil.charting.charts.BarChart) bindings[13]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.ProgressBar) bindings[14]
            , (android.widget.ProgressBar) bindings[18]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            );
        // The root is reached through the refreshLayout field. Its tag is cleared before
        // setRootTag stores this binding on the root, and invalidateAll then requests the first
        // pass.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, because there are no variables to track. It keeps
                // hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id and stores nothing, because the layout has no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no binding expressions, the pass only resets the flag, so the views keep whatever
        // state the calling code sets on them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
