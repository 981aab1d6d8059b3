/*
 * Exposes the four views of the row_meter_list layout as final fields for direct access. These are
 * a ConstraintLayout container, an end icon and the meter name and value texts. The static
 * factories inflate that layout or wrap an existing view via the framework's inflateInternal and
 * bind, using the default DataBindingComponent when none is supplied, and cast the result to this
 * type.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnemex.R;

public abstract class RowMeterListBinding extends ViewDataBinding {
  /**
   * Container of the name, value and icon, kept separate from the root because the subclass maps
   * it to slot 1, not slot 0.
   */
  @NonNull
  public final ConstraintLayout clMeter;

  @NonNull
  public final ImageView ivEndIcon;

  @NonNull
  public final TextView tvMeterName;

  @NonNull
  public final TextView tvMeterValue;

  /**
   * Fields are assigned by position, so a subclass must pass the views in this parameter order.
   */
  protected RowMeterListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clMeter, ImageView ivEndIcon, TextView tvMeterName, TextView tvMeterValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMeter = clMeter;
    this.ivEndIcon = ivEndIcon;
    this.tvMeterName = tvMeterName;
    this.tvMeterValue = tvMeterValue;
  }

  /**
   * Uses the default component; attachToRoot true adds the row to root, false only borrows root's
   * layout parameters.
   */
  @NonNull
  public static RowMeterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowMeterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowMeterListBinding>inflateInternal(inflater, R.layout.row_meter_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add the returned root to a
   * container.
   */
  @NonNull
  public static RowMeterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowMeterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowMeterListBinding>inflateInternal(inflater, R.layout.row_meter_list, null, false, component);
  }

  /**
   * Builds or returns the binding for a view already inflated from row_meter_list.
   */
  @NonNull
  public static RowMeterListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowMeterListBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowMeterListBinding)bind(component, view, R.layout.row_meter_list);
  }
}
