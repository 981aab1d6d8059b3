/*
 * Holds typed references to the views of the row_us_item_list layout: a contact container, five
 * RowCommonDetails rows and a nested RecyclerView. Each inflate overload builds the layout, and
 * each bind overload wraps a view that already exists. Both paths end in ViewDataBinding, which
 * finds the child views and passes them to the protected constructor. The overloads without a
 * component argument pass DataBindingUtil's default component to the ones that take it.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.R;
import com.zalnemex.widgets.RowCommonDetails;

public abstract class RowUsItemListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final RowCommonDetails row;

  @NonNull
  public final RowCommonDetails rowEmail;

  @NonNull
  public final RowCommonDetails rowPayBill;

  @NonNull
  public final RowCommonDetails rowPhone;

  @NonNull
  public final RowCommonDetails rowWeb;

  /**
   * This list is nested inside the row, so the code that binds the row supplies its adapter and
   * layout manager.
   */
  @NonNull
  public final RecyclerView rvChildList;

  /**
   * Each view is stored once in a final field, so callers always reach the same instances for as
   * long as the binding lives.
   */
  protected RowUsItemListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llContact, RowCommonDetails row, RowCommonDetails rowEmail,
      RowCommonDetails rowPayBill, RowCommonDetails rowPhone, RowCommonDetails rowWeb,
      RecyclerView rvChildList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llContact = llContact;
    this.row = row;
    this.rowEmail = rowEmail;
    this.rowPayBill = rowPayBill;
    this.rowPhone = rowPhone;
    this.rowWeb = rowWeb;
    this.rvChildList = rvChildList;
  }

  @NonNull
  public static RowUsItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass attachToRoot as false for RecyclerView rows, because the RecyclerView adds item views
    // to itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowUsItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowUsItemListBinding>inflateInternal(inflater, R.layout.row_us_item_list, root, attachToRoot, component);
  }

  @NonNull
  public static RowUsItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowUsItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, the layout params declared on the layout's root are not applied at
    // inflation.
    return ViewDataBinding.<RowUsItemListBinding>inflateInternal(inflater, R.layout.row_us_item_list, null, false, component);
  }

  @NonNull
  public static RowUsItemListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowUsItemListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of an inflated row_us_item_list for the lookup by layout id to
    // give back this binding type.
    return (RowUsItemListBinding)bind(component, view, R.layout.row_us_item_list);
  }
}
