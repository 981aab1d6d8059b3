/*
 * Holds the two views of the row_change_email_utility_list layout, a start icon and a title, as
 * final fields that callers reach directly. Every static factory ends in the framework's
 * inflateInternal or bind with that layout id. Where the caller gives no component, the default
 * DataBindingComponent is used, and the result is cast to this type.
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

import com.zalnemex.R;

public abstract class RowChangeEmailUtilityListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivStartIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only subclasses call this, passing views already found in the inflated tree, and each field is
   * assigned once and never changes.
   */
  protected RowChangeEmailUtilityListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivStartIcon, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivStartIcon = ivStartIcon;
    this.tvTitle = tvTitle;
  }

  /**
   * Uses the default component; with attachToRoot true the row is added to root, while false only
   * takes layout parameters from root.
   */
  @NonNull
  public static RowChangeEmailUtilityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowChangeEmailUtilityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the layout id so the framework inflates that exact resource and builds the binding
    // that belongs to it.
    return ViewDataBinding.<RowChangeEmailUtilityListBinding>inflateInternal(inflater, R.layout.row_change_email_utility_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static RowChangeEmailUtilityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowChangeEmailUtilityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the inflater no parent to produce layout parameters from the root
    // element's layout attributes.
    return ViewDataBinding.<RowChangeEmailUtilityListBinding>inflateInternal(inflater, R.layout.row_change_email_utility_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from row_change_email_utility_list, using the default component,
   * instead of inflating a new one.
   */
  @NonNull
  public static RowChangeEmailUtilityListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowChangeEmailUtilityListBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowChangeEmailUtilityListBinding)bind(component, view, R.layout.row_change_email_utility_list);
  }
}
