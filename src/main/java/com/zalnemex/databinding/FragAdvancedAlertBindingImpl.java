/*
 * Binds an alert settings layout to typed fields, with the LinearLayout root kept privately. The
 * fields are two limit edit fields with their unit texts, a continuous-flow switch and the
 * llFlowDropBelow container. The constructor maps the six views once and queues a bind pass. That
 * pass only clears the one-bit dirty flag, because no variables or observables are bound.
 */
package com.zalnemex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public class FragAdvancedAlertBindingImpl extends FragAdvancedAlertBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The Exceed field and unit take slots 1 and 2, the switch takes 3, the container 4, and
        // the Below field and unit take 5 and 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etFlowLimitExceed, 1);
        sViewsWithIds.put(R.id.tvUnitExceed, 2);
        sViewsWithIds.put(R.id.swIsContinuousFlow, 3);
        sViewsWithIds.put(R.id.llFlowDropBelow, 4);
        sViewsWithIds.put(R.id.etFlowLimitBelow, 5);
        sViewsWithIds.put(R.id.tvUnitBelow, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragAdvancedAlertBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragAdvancedAlertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass order: etFlowLimitBelow (5) comes before etFlowLimitExceed (1), followed by
        // llFlowDropBelow (4), swIsContinuousFlow (3), tvUnitBelow (6) and tvUnitExceed (2).
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once mapped; setRootTag then attaches this binding to the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first bind pass and replaces the all-ones initial flag with bit 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // There is a single flag bit.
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
        boolean variableSet = true;
            // Any id or value is accepted; nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The bind pass only resets the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
