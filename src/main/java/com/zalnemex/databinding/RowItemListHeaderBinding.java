/*
 * Holds the single section-title TextView of the row_item_list_header layout as a final field. The
 * static factories inflate that layout or wrap an existing view through the framework's
 * inflateInternal and bind, using the default DataBindingComponent when the caller passes none,
 * and cast the result to this type.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public abstract class RowItemListHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSection;

  /**
   * Only subclasses call this, passing the section view found in the inflated tree; the field is
   * set once.
   */
  protected RowItemListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSection = tvSection;
  }

  /**
   * Uses the default component; attachToRoot true adds the header to root, false only takes layout
   * parameters from root.
   */
  @NonNull
  public static RowItemListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowItemListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the header layout id so the framework inflates that resource and builds its binding.
    return ViewDataBinding.<RowItemListHeaderBinding>inflateInternal(inflater, R.layout.row_item_list_header, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller attaches the returned view and the root element's
   * layout attributes get no parent to apply to.
   */
  @NonNull
  public static RowItemListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowItemListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowItemListHeaderBinding>inflateInternal(inflater, R.layout.row_item_list_header, null, false, component);
  }

  /**
   * Wraps a view already inflated from row_item_list_header rather than inflating a new one.
   */
  @NonNull
  public static RowItemListHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowItemListHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowItemListHeaderBinding)bind(component, view, R.layout.row_item_list_header);
  }
}
