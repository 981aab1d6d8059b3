/*
 * Builds the grid binding from an inflated view tree. The public constructor collects the 39
 * id-carrying views into an array using a fixed id-to-slot table, and the private one casts those
 * slots into the parent constructor's parameter order. With nothing observed, the rebind cycle
 * only manages a dirty flag: invalidateAll sets it and requests a rebind, hasPendingBindings
 * reports it, and executeBindings clears it without touching a view. Each of these reads or writes
 * the flag inside a block synchronized on this.
 */
package com.zalnemex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public class RowCalendarGridItemBindingImpl extends RowCalendarGridItemBinding {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to an array slot. Slot 0 is the root and slot 1 the month label; after
        // that each row takes seven slots from Sun to Sat. The slot is 2 + 7×(row−1) + day with
        // Sun = 0, so txtFriRow3 gets 2 + 14 + 5 = 21. Row 6 holds only Sun (37) and Mon (38).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtMonthName, 1);
        sViewsWithIds.put(R.id.txtSunRow1, 2);
        sViewsWithIds.put(R.id.txtMonRow1, 3);
        sViewsWithIds.put(R.id.txtTueRow1, 4);
        sViewsWithIds.put(R.id.txtWedRow1, 5);
        sViewsWithIds.put(R.id.txtThruRow1, 6);
        sViewsWithIds.put(R.id.txtFriRow1, 7);
        sViewsWithIds.put(R.id.txtSatRow1, 8);
        sViewsWithIds.put(R.id.txtSunRow2, 9);
        sViewsWithIds.put(R.id.txtMonRow2, 10);
        sViewsWithIds.put(R.id.txtTueRow2, 11);
        sViewsWithIds.put(R.id.txtWedRow2, 12);
        sViewsWithIds.put(R.id.txtThruRow2, 13);
        sViewsWithIds.put(R.id.txtFriRow2, 14);
        sViewsWithIds.put(R.id.txtSatRow2, 15);
        sViewsWithIds.put(R.id.txtSunRow3, 16);
        sViewsWithIds.put(R.id.txtMonRow3, 17);
        sViewsWithIds.put(R.id.txtTueRow3, 18);
        sViewsWithIds.put(R.id.txtWedRow3, 19);
        sViewsWithIds.put(R.id.txtThruRow3, 20);
        sViewsWithIds.put(R.id.txtFriRow3, 21);
        sViewsWithIds.put(R.id.txtSatRow3, 22);
        sViewsWithIds.put(R.id.txtSunRow4, 23);
        sViewsWithIds.put(R.id.txtMonRow4, 24);
        sViewsWithIds.put(R.id.txtTueRow4, 25);
        sViewsWithIds.put(R.id.txtWedRow4, 26);
        sViewsWithIds.put(R.id.txtThruRow4, 27);
        sViewsWithIds.put(R.id.txtFriRow4, 28);
        sViewsWithIds.put(R.id.txtSatRow4, 29);
        sViewsWithIds.put(R.id.txtSunRow5, 30);
        sViewsWithIds.put(R.id.txtMonRow5, 31);
        sViewsWithIds.put(R.id.txtTueRow5, 32);
        sViewsWithIds.put(R.id.txtWedRow5, 33);
        sViewsWithIds.put(R.id.txtThruRow5, 34);
        sViewsWithIds.put(R.id.txtFriRow5, 35);
        sViewsWithIds.put(R.id.txtSatRow5, 36);
        sViewsWithIds.put(R.id.txtSunRow6, 37);
        sViewsWithIds.put(R.id.txtMonRow6, 38);
    }

    public RowCalendarGridItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 39 is the array length: slot 0 plus the 38 mapped slots. mapBindings fills the array
        // inside the this(...) call because that call must come first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private RowCalendarGridItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the parent's name-sorted parameters; for example, slot 7
        // (txtFriRow1) goes second. The 0 means no observable fields are registered, which is why
        // onFieldChange can return false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[33]
            );
        // Clears the tag this view carried for mapBindings. setRootTag then stores this binding on
        // the root so it can be found from the view.
        this.llSelectedCalendarDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class sets; any nonzero value counts as pending.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Stores nothing for any id and still returns true.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass, since there are no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so the binding reads as pending from field initialisation until the
     * constructor's invalidateAll narrows the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
