/*
 * Keeps final references to the views of one billing_transaction_row layout: two image views,
 * three text views and a LinearLayout. A caller either builds a fresh row through inflate or wraps
 * an existing one through bind. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads, which alone carry the
 * layout id.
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

public abstract class BillingTransactionRowBinding extends ViewDataBinding {
  /**
   * TransactionDate is the only field whose name starts with a capital letter, and code referring
   * to it must use that exact spelling.
   */
  @NonNull
  public final TextView TransactionDate;

  @NonNull
  public final ImageView ivNav;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvTransactionType;

  /**
   * Fields are assigned once here and are final, so a binding stays tied to the same views for its
   * whole life.
   */
  protected BillingTransactionRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView TransactionDate, ImageView ivNav, ImageView ivType, LinearLayout rootLayout,
      TextView tvAmount, TextView tvTransactionType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TransactionDate = TransactionDate;
    this.ivNav = ivNav;
    this.ivType = ivType;
    this.rootLayout = rootLayout;
    this.tvAmount = tvAmount;
    this.tvTransactionType = tvTransactionType;
  }

  /**
   * Passing a parent with attachToRoot false gives the top LinearLayout layout parameters from
   * that parent without adding it; passing true adds the row to the parent at once.
   */
  @NonNull
  public static BillingTransactionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BillingTransactionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BillingTransactionRowBinding>inflateInternal(inflater, R.layout.billing_transaction_row, root, attachToRoot, component);
  }

  @NonNull
  public static BillingTransactionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BillingTransactionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BillingTransactionRowBinding>inflateInternal(inflater, R.layout.billing_transaction_row, null, false, component);
  }

  @NonNull
  public static BillingTransactionRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BillingTransactionRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned ViewDataBinding is cast to this class, relying on the billing_transaction_row
    // id to select this binding type.
    return (BillingTransactionRowBinding)bind(component, view, R.layout.billing_transaction_row);
  }
}
