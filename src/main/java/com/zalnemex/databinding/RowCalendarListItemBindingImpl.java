/*
 * Binds the calendar row layout's views to one object that has no bound variables. A static table
 * gives each view id a fixed slot. The framework's mapBindings walks the inflated tree and fills a
 * 58-slot array from that table, and the private constructor passes those slots to the superclass
 * in the order its constructor expects. The root LinearLayout sits in slot 0. One dirty-flag word,
 * guarded by the instance lock, records whether a rebind is pending, and executeBindings only
 * clears it because no expressions are applied.
 */
package com.zalnemex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

/**
 * Adds no logic beyond filling the superclass view fields and keeping the pending-rebind state.
 */
public class RowCalendarListItemBindingImpl extends RowCalendarListItemBinding  {

    /**
     * No included layouts are declared, so mapBindings receives null and resolves nothing through
     * include tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is absent because the
     * constructor reads bindings[0] as the root view, which is not in this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Built once at class load and only read afterwards, so every instance shares the same
        // table.
        sViewsWithIds = new SparseIntArray();
        // Each slot number here must match the index the private constructor casts:
        // R.id.tvSelectMonth goes to slot 1, and bindings[1] is passed on as a TextView.
        sViewsWithIds.put(R.id.tvSelectMonth, 1);
        sViewsWithIds.put(R.id.clUsageVolume, 2);
        sViewsWithIds.put(R.id.tvUsageVolume, 3);
        sViewsWithIds.put(R.id.tvUnit, 4);
        sViewsWithIds.put(R.id.cvReads, 5);
        sViewsWithIds.put(R.id.tvReadVolume, 6);
        sViewsWithIds.put(R.id.ivReadInfo, 7);
        sViewsWithIds.put(R.id.cvLeakDetail, 8);
        sViewsWithIds.put(R.id.tvLeakedVolume, 9);
        sViewsWithIds.put(R.id.tvLeakCount, 10);
        sViewsWithIds.put(R.id.ivArrow, 11);
        sViewsWithIds.put(R.id.llHeaderView, 12);
        // Slots 13 to 19 hold the weekday header labels, Sunday through Saturday in order.
        sViewsWithIds.put(R.id.tvSunday, 13);
        sViewsWithIds.put(R.id.tvMonday, 14);
        sViewsWithIds.put(R.id.tvTuesday, 15);
        sViewsWithIds.put(R.id.tvWednesday, 16);
        sViewsWithIds.put(R.id.tvThursday, 17);
        sViewsWithIds.put(R.id.tvFriday, 18);
        sViewsWithIds.put(R.id.tvSaturday, 19);
        sViewsWithIds.put(R.id.rlDateContainer, 20);
        // From slot 21 the date cells run row by row, seven per row starting at Sunday, so a
        // cell's slot is 21 + 7 × (row − 1) + weekday index; Monday of row 2 gives 21 + 7 + 1 =
        // 29, and Saturday of row 5 gives 21 + 28 + 6 = 55.
        sViewsWithIds.put(R.id.txtSunRow1, 21);
        sViewsWithIds.put(R.id.txtMonRow1, 22);
        sViewsWithIds.put(R.id.txtTueRow1, 23);
        sViewsWithIds.put(R.id.txtWedRow1, 24);
        sViewsWithIds.put(R.id.txtThruRow1, 25);
        sViewsWithIds.put(R.id.txtFriRow1, 26);
        sViewsWithIds.put(R.id.txtSatRow1, 27);
        sViewsWithIds.put(R.id.txtSunRow2, 28);
        sViewsWithIds.put(R.id.txtMonRow2, 29);
        sViewsWithIds.put(R.id.txtTueRow2, 30);
        sViewsWithIds.put(R.id.txtWedRow2, 31);
        sViewsWithIds.put(R.id.txtThruRow2, 32);
        sViewsWithIds.put(R.id.txtFriRow2, 33);
        sViewsWithIds.put(R.id.txtSatRow2, 34);
        sViewsWithIds.put(R.id.txtSunRow3, 35);
        sViewsWithIds.put(R.id.txtMonRow3, 36);
        sViewsWithIds.put(R.id.txtTueRow3, 37);
        sViewsWithIds.put(R.id.txtWedRow3, 38);
        sViewsWithIds.put(R.id.txtThruRow3, 39);
        sViewsWithIds.put(R.id.txtFriRow3, 40);
        sViewsWithIds.put(R.id.txtSatRow3, 41);
        sViewsWithIds.put(R.id.txtSunRow4, 42);
        sViewsWithIds.put(R.id.txtMonRow4, 43);
        sViewsWithIds.put(R.id.txtTueRow4, 44);
        sViewsWithIds.put(R.id.txtWedRow4, 45);
        sViewsWithIds.put(R.id.txtThruRow4, 46);
        sViewsWithIds.put(R.id.txtFriRow4, 47);
        sViewsWithIds.put(R.id.txtSatRow4, 48);
        sViewsWithIds.put(R.id.txtSunRow5, 49);
        sViewsWithIds.put(R.id.txtMonRow5, 50);
        sViewsWithIds.put(R.id.txtTueRow5, 51);
        sViewsWithIds.put(R.id.txtWedRow5, 52);
        sViewsWithIds.put(R.id.txtThruRow5, 53);
        sViewsWithIds.put(R.id.txtFriRow5, 54);
        sViewsWithIds.put(R.id.txtSatRow5, 55);
        // Row 6 adds only slots 56 and 57, so 57 is the highest slot in the table.
        sViewsWithIds.put(R.id.txtSunRow6, 56);
        sViewsWithIds.put(R.id.txtMonRow6, 57);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings sizes the array at 58, one above the highest slot 57, so every mapped index
     * fits; that count has to rise whenever a view with a higher slot is added to the table.
     */
    public RowCalendarListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 58, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array and passes 0 as the local field count, because this binding
     * observes no fields.
     */
    private RowCalendarListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match both the view's real class in the layout and the position of the
        // matching superclass constructor parameter; a wrong slot or type fails with
        // ClassCastException when the row is created.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[52]
            );
        // Slot 0 is the layout root, kept in this class because the superclass receives no
        // reference to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag the inflated root carried, after mapBindings has finished using it.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view, so a later lookup on the same view returns this
        // instance instead of building another.
        setRootTag(root);
        // Runs last, after every view field is set, because it schedules a rebind of this object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with the reads in hasPendingBindings and the
        // reset in executeBindings across threads.
        synchronized(this) {
                // Assigns bit 0 outright rather than OR-ing it in, which also replaces the
                // all-ones starting value of mDirtyFlags, so right after construction the flags
                // read 1.
                mDirtyFlags = 0x1L;
        }
        // Called outside the synchronized block, so scheduling the rebind does not hold this
        // object's monitor.
        requestRebind();
    }

    /**
     * Reports a pending rebind from construction or any invalidateAll until executeBindings runs:
     * after the constructor the flags are 1 and this returns true; after executeBindings they are
     * 0 and it returns false.
     */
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
            return variableSet;
    }

    /**
     * Returns false for every field id because the local field count is 0, so no observable here
     * triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no expressions to apply, the only work is clearing the flags so hasPendingBindings
     * reports nothing pending.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
