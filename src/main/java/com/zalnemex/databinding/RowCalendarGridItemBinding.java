/*
 * Gives typed access to the views of the row_calendar_grid_item layout through final fields that
 * the constructor fills once. Callers obtain an instance through the static inflate or bind
 * factories, which pass the layout resource to ViewDataBinding so the framework creates the
 * concrete subclass and hands it the views. No variables or binding expressions are declared here;
 * other code reads the fields and sets content on the views itself.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

/**
 * Holds 39 views: one LinearLayout, one TextView and 37 ImageView day cells. Sun and Mon run to
 * row 6 and the other five days stop at row 5, so 2×6 + 5×5 = 37.
 */
public abstract class RowCalendarGridItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llSelectedCalendarDate;

  /**
   * Despite the txt prefix, each weekday/row cell here is an ImageView, so it takes drawables or
   * image resources, not text.
   */
  @NonNull
  public final ImageView txtFriRow1;

  @NonNull
  public final ImageView txtFriRow2;

  @NonNull
  public final ImageView txtFriRow3;

  @NonNull
  public final ImageView txtFriRow4;

  @NonNull
  public final ImageView txtFriRow5;

  @NonNull
  public final ImageView txtMonRow1;

  @NonNull
  public final ImageView txtMonRow2;

  @NonNull
  public final ImageView txtMonRow3;

  @NonNull
  public final ImageView txtMonRow4;

  @NonNull
  public final ImageView txtMonRow5;

  @NonNull
  public final ImageView txtMonRow6;

  /**
   * This is the only TextView; it falls between the Mon and Sat cells because the fields are
   * sorted by name.
   */
  @NonNull
  public final TextView txtMonthName;

  @NonNull
  public final ImageView txtSatRow1;

  @NonNull
  public final ImageView txtSatRow2;

  @NonNull
  public final ImageView txtSatRow3;

  @NonNull
  public final ImageView txtSatRow4;

  @NonNull
  public final ImageView txtSatRow5;

  @NonNull
  public final ImageView txtSunRow1;

  @NonNull
  public final ImageView txtSunRow2;

  @NonNull
  public final ImageView txtSunRow3;

  @NonNull
  public final ImageView txtSunRow4;

  @NonNull
  public final ImageView txtSunRow5;

  /**
   * txtSunRow6 and txtMonRow6 are the only sixth-row cells.
   */
  @NonNull
  public final ImageView txtSunRow6;

  @NonNull
  public final ImageView txtThruRow1;

  @NonNull
  public final ImageView txtThruRow2;

  @NonNull
  public final ImageView txtThruRow3;

  @NonNull
  public final ImageView txtThruRow4;

  @NonNull
  public final ImageView txtThruRow5;

  @NonNull
  public final ImageView txtTueRow1;

  @NonNull
  public final ImageView txtTueRow2;

  @NonNull
  public final ImageView txtTueRow3;

  @NonNull
  public final ImageView txtTueRow4;

  @NonNull
  public final ImageView txtTueRow5;

  @NonNull
  public final ImageView txtWedRow1;

  @NonNull
  public final ImageView txtWedRow2;

  @NonNull
  public final ImageView txtWedRow3;

  @NonNull
  public final ImageView txtWedRow4;

  @NonNull
  public final ImageView txtWedRow5;

  /**
   * Parameters follow the fields' name order and are stored unchanged. Most neighbouring
   * parameters are ImageViews, so passing two in the wrong order still compiles but wires the
   * wrong cell; the subclass's argument order must match exactly.
   */
  protected RowCalendarGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llSelectedCalendarDate, ImageView txtFriRow1, ImageView txtFriRow2,
      ImageView txtFriRow3, ImageView txtFriRow4, ImageView txtFriRow5, ImageView txtMonRow1,
      ImageView txtMonRow2, ImageView txtMonRow3, ImageView txtMonRow4, ImageView txtMonRow5,
      ImageView txtMonRow6, TextView txtMonthName, ImageView txtSatRow1, ImageView txtSatRow2,
      ImageView txtSatRow3, ImageView txtSatRow4, ImageView txtSatRow5, ImageView txtSunRow1,
      ImageView txtSunRow2, ImageView txtSunRow3, ImageView txtSunRow4, ImageView txtSunRow5,
      ImageView txtSunRow6, ImageView txtThruRow1, ImageView txtThruRow2, ImageView txtThruRow3,
      ImageView txtThruRow4, ImageView txtThruRow5, ImageView txtTueRow1, ImageView txtTueRow2,
      ImageView txtTueRow3, ImageView txtTueRow4, ImageView txtTueRow5, ImageView txtWedRow1,
      ImageView txtWedRow2, ImageView txtWedRow3, ImageView txtWedRow4, ImageView txtWedRow5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llSelectedCalendarDate = llSelectedCalendarDate;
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
    this.txtMonthName = txtMonthName;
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
   * Inflates with a parent and the default component. attachToRoot decides whether the view is
   * added to root now or root only supplies layout parameters.
   */
  @NonNull
  public static RowCalendarGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowCalendarGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns the binding created for it, typed by the
    // explicit type argument.
    return ViewDataBinding.<RowCalendarGridItemBinding>inflateInternal(inflater, R.layout.row_calendar_grid_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root view to a
   * container.
   */
  @NonNull
  public static RowCalendarGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowCalendarGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowCalendarGridItemBinding>inflateInternal(inflater, R.layout.row_calendar_grid_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from row_calendar_grid_item, using the default component.
   */
  public static RowCalendarGridItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowCalendarGridItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id selects the binding built for this layout, which is a
    // subclass of this type.
    return (RowCalendarGridItemBinding)bind(component, view, R.layout.row_calendar_grid_item);
  }
}
