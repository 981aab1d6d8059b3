/*
 * Gives typed access to the views of the row_calendar_list_item layout through 57 final fields set
 * once in the constructor. Twenty of them are container, card, icon and label views. The other 37
 * are weekday/row day cells with the same names and row counts as the grid binding's cells, but
 * typed as TextView here, so they take text rather than images. Instances are obtained through the
 * static inflate and bind factories, which pass the layout resource to ViewDataBinding so the
 * framework constructs the matching subclass and supplies the views.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Fields are sorted by name, so the cl, cv, iv, ll, rl and tv views come before every txt day
 * cell.
 */
public abstract class RowCalendarListItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clUsageVolume;

  /**
   * cvLeakDetail is an androidx CardView while cvReads is a MaterialCardView. Material-only
   * setters such as stroke colour therefore exist only on cvReads.
   */
  @NonNull
  public final CardView cvLeakDetail;

  @NonNull
  public final MaterialCardView cvReads;

  /**
   * ivArrow and ivReadInfo are the only ImageViews in this binding; every other leaf view is a
   * TextView.
   */
  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivReadInfo;

  @NonNull
  public final LinearLayout llHeaderView;

  @NonNull
  public final RelativeLayout rlDateContainer;

  /**
   * tvSunday through tvSaturday are single labels, one per weekday and spread through the sorted
   * fields. The per-day, per-row cells are the txt fields further down.
   */
  @NonNull
  public final TextView tvFriday;

  @NonNull
  public final TextView tvLeakCount;

  @NonNull
  public final TextView tvLeakedVolume;

  @NonNull
  public final TextView tvMonday;

  @NonNull
  public final TextView tvReadVolume;

  @NonNull
  public final TextView tvSaturday;

  @NonNull
  public final TextView tvSelectMonth;

  @NonNull
  public final TextView tvSunday;

  @NonNull
  public final TextView tvThursday;

  @NonNull
  public final TextView tvTuesday;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUsageVolume;

  @NonNull
  public final TextView tvWednesday;

  /**
   * Day cells: Sun and Mon have rows 1 to 6, and the other five days have rows 1 to 5, giving 2×6
   * + 5×5 = 37. Being TextViews, they accept setText, unlike the grid binding's ImageView cells.
   */
  @NonNull
  public final TextView txtFriRow1;

  @NonNull
  public final TextView txtFriRow2;

  @NonNull
  public final TextView txtFriRow3;

  @NonNull
  public final TextView txtFriRow4;

  @NonNull
  public final TextView txtFriRow5;

  @NonNull
  public final TextView txtMonRow1;

  @NonNull
  public final TextView txtMonRow2;

  @NonNull
  public final TextView txtMonRow3;

  @NonNull
  public final TextView txtMonRow4;

  @NonNull
  public final TextView txtMonRow5;

  @NonNull
  public final TextView txtMonRow6;

  @NonNull
  public final TextView txtSatRow1;

  @NonNull
  public final TextView txtSatRow2;

  @NonNull
  public final TextView txtSatRow3;

  @NonNull
  public final TextView txtSatRow4;

  @NonNull
  public final TextView txtSatRow5;

  @NonNull
  public final TextView txtSunRow1;

  @NonNull
  public final TextView txtSunRow2;

  @NonNull
  public final TextView txtSunRow3;

  @NonNull
  public final TextView txtSunRow4;

  @NonNull
  public final TextView txtSunRow5;

  /**
   * txtSunRow6 and txtMonRow6 are the only sixth-row cells.
   */
  @NonNull
  public final TextView txtSunRow6;

  @NonNull
  public final TextView txtThruRow1;

  @NonNull
  public final TextView txtThruRow2;

  @NonNull
  public final TextView txtThruRow3;

  @NonNull
  public final TextView txtThruRow4;

  @NonNull
  public final TextView txtThruRow5;

  @NonNull
  public final TextView txtTueRow1;

  @NonNull
  public final TextView txtTueRow2;

  @NonNull
  public final TextView txtTueRow3;

  @NonNull
  public final TextView txtTueRow4;

  @NonNull
  public final TextView txtTueRow5;

  @NonNull
  public final TextView txtWedRow1;

  @NonNull
  public final TextView txtWedRow2;

  @NonNull
  public final TextView txtWedRow3;

  @NonNull
  public final TextView txtWedRow4;

  @NonNull
  public final TextView txtWedRow5;

  /**
   * Each parameter is stored unchanged in the field of the same name. The caller must supply views
   * in this sorted order; 50 of the parameters are TextView, so a swapped pair compiles silently
   * and wires the wrong view.
   */
  protected RowCalendarListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clUsageVolume, CardView cvLeakDetail, MaterialCardView cvReads,
      ImageView ivArrow, ImageView ivReadInfo, LinearLayout llHeaderView,
      RelativeLayout rlDateContainer, TextView tvFriday, TextView tvLeakCount,
      TextView tvLeakedVolume, TextView tvMonday, TextView tvReadVolume, TextView tvSaturday,
      TextView tvSelectMonth, TextView tvSunday, TextView tvThursday, TextView tvTuesday,
      TextView tvUnit, TextView tvUsageVolume, TextView tvWednesday, TextView txtFriRow1,
      TextView txtFriRow2, TextView txtFriRow3, TextView txtFriRow4, TextView txtFriRow5,
      TextView txtMonRow1, TextView txtMonRow2, TextView txtMonRow3, TextView txtMonRow4,
      TextView txtMonRow5, TextView txtMonRow6, TextView txtSatRow1, TextView txtSatRow2,
      TextView txtSatRow3, TextView txtSatRow4, TextView txtSatRow5, TextView txtSunRow1,
      TextView txtSunRow2, TextView txtSunRow3, TextView txtSunRow4, TextView txtSunRow5,
      TextView txtSunRow6, TextView txtThruRow1, TextView txtThruRow2, TextView txtThruRow3,
      TextView txtThruRow4, TextView txtThruRow5, TextView txtTueRow1, TextView txtTueRow2,
      TextView txtTueRow3, TextView txtTueRow4, TextView txtTueRow5, TextView txtWedRow1,
      TextView txtWedRow2, TextView txtWedRow3, TextView txtWedRow4, TextView txtWedRow5) {
    // _localFieldCount is passed to ViewDataBinding for its observable-field bookkeeping.
    super(_bindingComponent, _root, _localFieldCount);
    this.clUsageVolume = clUsageVolume;
    this.cvLeakDetail = cvLeakDetail;
    this.cvReads = cvReads;
    this.ivArrow = ivArrow;
    this.ivReadInfo = ivReadInfo;
    this.llHeaderView = llHeaderView;
    this.rlDateContainer = rlDateContainer;
    this.tvFriday = tvFriday;
    this.tvLeakCount = tvLeakCount;
    this.tvLeakedVolume = tvLeakedVolume;
    this.tvMonday = tvMonday;
    this.tvReadVolume = tvReadVolume;
    this.tvSaturday = tvSaturday;
    this.tvSelectMonth = tvSelectMonth;
    this.tvSunday = tvSunday;
    this.tvThursday = tvThursday;
    this.tvTuesday = tvTuesday;
    this.tvUnit = tvUnit;
    this.tvUsageVolume = tvUsageVolume;
    this.tvWednesday = tvWednesday;
    this.txtFriRow1 = txtFriRow1;
    this.txtFriRow2 = txtFriRow2;
    this.txtFriRow3 = txtFriRow3;
    this.txtFriRow4 = txtFriRow4;
    this.txtFriRow5 = txtFriRow5;
    this.txtMonRow1 = txtMonRow1;
    this.txtMonRow2 = txtMonRow2;
    this.txtMonRow3 = txtMonRow3;
    this.txtMonRow4 = txtMonRow4;
    this.txtMonRow5 = txtMonRow5;
    this.txtMonRow6 = txtMonRow6;
    this.txtSatRow1 = txtSatRow1;
    this.txtSatRow2 = txtSatRow2;
    this.txtSatRow3 = txtSatRow3;
    this.txtSatRow4 = txtSatRow4;
    this.txtSatRow5 = txtSatRow5;
    this.txtSunRow1 = txtSunRow1;
    this.txtSunRow2 = txtSunRow2;
    this.txtSunRow3 = txtSunRow3;
    this.txtSunRow4 = txtSunRow4;
    this.txtSunRow5 = txtSunRow5;
    this.txtSunRow6 = txtSunRow6;
    this.txtThruRow1 = txtThruRow1;
    this.txtThruRow2 = txtThruRow2;
    this.txtThruRow3 = txtThruRow3;
    this.txtThruRow4 = txtThruRow4;
    this.txtThruRow5 = txtThruRow5;
    this.txtTueRow1 = txtTueRow1;
    this.txtTueRow2 = txtTueRow2;
    this.txtTueRow3 = txtTueRow3;
    this.txtTueRow4 = txtTueRow4;
    this.txtTueRow5 = txtTueRow5;
    this.txtWedRow1 = txtWedRow1;
    this.txtWedRow2 = txtWedRow2;
    this.txtWedRow3 = txtWedRow3;
    this.txtWedRow4 = txtWedRow4;
    this.txtWedRow5 = txtWedRow5;
  }

  /**
   * Inflates with a parent and the default component. attachToRoot decides whether the view joins
   * root now or root only supplies layout parameters.
   */
  @NonNull
  public static RowCalendarListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowCalendarListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding created for it, typed by the
    // explicit type argument.
    return ViewDataBinding.<RowCalendarListItemBinding>inflateInternal(inflater, R.layout.row_calendar_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root view to a
   * container.
   */
  @NonNull
  public static RowCalendarListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowCalendarListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowCalendarListItemBinding>inflateInternal(inflater, R.layout.row_calendar_list_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from row_calendar_list_item, using the default component.
   */
  public static RowCalendarListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowCalendarListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id selects the binding built for this layout, which is a
    // subclass of this type.
    return (RowCalendarListItemBinding)bind(component, view, R.layout.row_calendar_list_item);
  }
}
