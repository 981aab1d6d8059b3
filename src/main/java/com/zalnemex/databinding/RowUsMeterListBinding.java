/*
 * Wraps the row_us_meter_list layout, whose only named view is a single RowCommonDetails row.
 * USMeterListAdapter inflates the layout, calls bind on the inflated view and then sets the row's
 * title, divider and edit icon through the row field. The overloads without a component argument
 * pass DataBindingUtil's default component.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.zalnemex.widgets.RowCommonDetails;

public abstract class RowUsMeterListBinding extends ViewDataBinding {
  /**
   * USMeterListAdapter sets this row's title, hides its subtitle, sets its divider and sets its
   * end icon.
   */
  @NonNull
  public final RowCommonDetails row;

  /**
   * Stores the row found in the layout in a final field.
   */
  protected RowUsMeterListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RowCommonDetails row) {
    super(_bindingComponent, _root, _localFieldCount);
    this.row = row;
  }

  @NonNull
  public static RowUsMeterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowUsMeterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowUsMeterListBinding>inflateInternal(inflater, R.layout.row_us_meter_list, root, attachToRoot, component);
  }

  @NonNull
  public static RowUsMeterListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout params of the layout's root are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowUsMeterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowUsMeterListBinding>inflateInternal(inflater, R.layout.row_us_meter_list, null, false, component);
  }

  @NonNull
  public static RowUsMeterListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowUsMeterListBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an inflated row_us_meter_list.
    return (RowUsMeterListBinding)bind(component, view, R.layout.row_us_meter_list);
  }
}
