/*
 * Concrete binding for act_settings that turns the inflated view tree into an array and hands each
 * slot to the base constructor. The static sViewsWithIds table gives each view id a fixed array
 * index, mapBindings fills the array from the tree, and the constructor casts each entry to its
 * field's type. No variables or observable fields are bound. So invalidateAll only marks the
 * binding dirty and schedules a rebind, and executeBindings only clears the dirty flags. A single
 * long, mDirtyFlags, guarded by synchronized(this), carries the pending state between those calls
 * and hasPendingBindings.
 */
package com.zalnemex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public class ActSettingsBindingImpl extends ActSettingsBinding  {

    /**
     * No included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 0 is kept for the root view, and ids take indices 1 through 34. Each index must
        // match the bindings[] slot the constructor casts for that field, because a wrong index
        // yields a ClassCastException or a field that points at the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tvClose, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvSignOut, 4);
        sViewsWithIds.put(R.id.rootLayout, 5);
        sViewsWithIds.put(R.id.ivAvatar, 6);
        sViewsWithIds.put(R.id.tvEditAvatar, 7);
        sViewsWithIds.put(R.id.tvIsMultiUtility, 8);
        sViewsWithIds.put(R.id.tvUsername, 9);
        sViewsWithIds.put(R.id.tvNotificationLabel, 10);
        sViewsWithIds.put(R.id.cvNotifications, 11);
        sViewsWithIds.put(R.id.rowPushNotifications, 12);
        sViewsWithIds.put(R.id.tvNotificationDesc, 13);
        sViewsWithIds.put(R.id.llUtilities, 14);
        sViewsWithIds.put(R.id.rowLinkAccount, 15);
        sViewsWithIds.put(R.id.rowPushPreferences, 16);
        sViewsWithIds.put(R.id.rowLanguage, 17);
        sViewsWithIds.put(R.id.rowAreaUnit, 18);
        sViewsWithIds.put(R.id.rowConsumptionUnit, 19);
        sViewsWithIds.put(R.id.rowAppTheme, 20);
        sViewsWithIds.put(R.id.rowChangeEmail, 21);
        sViewsWithIds.put(R.id.rowChangePassword, 22);
        sViewsWithIds.put(R.id.rowDeleteAccount, 23);
        sViewsWithIds.put(R.id.rowSendFeedback, 24);
        sViewsWithIds.put(R.id.rowHelpCenter, 25);
        sViewsWithIds.put(R.id.rowHowToUseEyeOnWater, 26);
        sViewsWithIds.put(R.id.rowHelpWithLeak, 27);
        sViewsWithIds.put(R.id.rowPrivacyPolicy, 28);
        sViewsWithIds.put(R.id.rowTermsOfUse, 29);
        sViewsWithIds.put(R.id.rowReviewApp, 30);
        sViewsWithIds.put(R.id.rowSignOut, 31);
        sViewsWithIds.put(R.id.tvAppVersion, 32);
        sViewsWithIds.put(R.id.llDebug, 33);
        sViewsWithIds.put(R.id.rowDeviceToken, 34);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the array length: the highest index in sViewsWithIds, 34, plus slot 0 for the
        // root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 registers no observable fields, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[20]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[18]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[21]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[22]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[19]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[23]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[34]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[25]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[27]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[26]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[28]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[12]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[16]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[30]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[24]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[31]
            , (com.zalnemex.widgets.RowCommonDetails) bindings[29]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            );
        // The root CoordinatorLayout reaches slot 0 through its layout tag, not through
        // sViewsWithIds.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tag mapBindings read, and setRootTag then records this binding on the root so
        // it can be found from that view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind is scheduled only after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it in this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts with every bit set, so a new binding reports pending work even
            // before invalidateAll narrows it to 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports success for any variable id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, the pass only clears the flags; hasPendingBindings
            // then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
