/*
 * Holds typed references to the views of the row_select_meter_header layout, which
 * SelectMetersAdapter uses as the header row of its meter selection list. Every inflate and bind
 * overload ends in ViewDataBinding, which finds the child views and hands them to the protected
 * constructor. The shorter overloads pass DataBindingUtil's default component to the longer ones.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public abstract class RowSelectMeterHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clGroup;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final LinearLayout llMeters;

  @NonNull
  public final TextView tvAccountName;

  /**
   * Shows the group's leak count; the adapter hides it unless the count is above zero.
   */
  @NonNull
  public final TextView tvLeakCount;

  @NonNull
  public final TextView tvLocation;

  /**
   * Receives the views already found in the layout and keeps each one in a final field, so a
   * binding refers to the same views for its whole life.
   */
  protected RowSelectMeterHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clGroup, ImageView ivExpand, ImageView ivSelected, LinearLayout llMeters, TextView tvAccountName, TextView tvLeakCount, TextView tvLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clGroup = clGroup;
    this.ivExpand = ivExpand;
    this.ivSelected = ivSelected;
    this.llMeters = llMeters;
    this.tvAccountName = tvAccountName;
    this.tvLeakCount = tvLeakCount;
    this.tvLocation = tvLocation;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the row is not added to it, as
   * RecyclerView expects for item views.
   */
  @NonNull
  public static RowSelectMeterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowSelectMeterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowSelectMeterHeaderBinding>inflateInternal(inflater, R.layout.row_select_meter_header, root, attachToRoot, component);
  }

  @NonNull
  public static RowSelectMeterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not apply the layout params of the layout's root until
    // the view is added to some parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowSelectMeterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowSelectMeterHeaderBinding>inflateInternal(inflater, R.layout.row_select_meter_header, null, false, component);
  }

  @NonNull
  public static RowSelectMeterHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowSelectMeterHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated row_select_meter_header; the cast relies on the
    // binding found for that layout id being this type.
    return (RowSelectMeterHeaderBinding)bind(component, view, R.layout.row_select_meter_header);
  }
}
