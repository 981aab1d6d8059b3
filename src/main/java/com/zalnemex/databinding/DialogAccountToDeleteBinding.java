/*
 * Exposes final references to the views of the dialog_account_to_delete layout: two material
 * buttons, a RecyclerView and a back text view. inflate builds a new tree from that layout, and
 * bind wraps a tree that already exists. Every overload that lacks a component argument delegates
 * with DataBindingUtil.getDefaultComponent(), so the three overloads that take one decide the
 * behaviour.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.R;
import com.google.android.material.button.MaterialButton;

public abstract class DialogAccountToDeleteBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSelectAll;

  @NonNull
  public final MaterialButton btnSelectNone;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBack;

  /**
   * The RecyclerView is stored as is; no adapter or layout manager is set on it here, so the
   * caller must supply both before it can show rows.
   */
  protected DialogAccountToDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnSelectAll, MaterialButton btnSelectNone, RecyclerView recyclerView,
      TextView tvBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSelectAll = btnSelectAll;
    this.btnSelectNone = btnSelectNone;
    this.recyclerView = recyclerView;
    this.tvBack = tvBack;
  }

  @NonNull
  public static DialogAccountToDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogAccountToDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The caller's root and attach flag are forwarded unchanged: true adds the new tree to root,
    // and false only uses root for the top view's layout parameters.
    return ViewDataBinding.<DialogAccountToDeleteBinding>inflateInternal(inflater, R.layout.dialog_account_to_delete, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAccountToDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogAccountToDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and a false attach flag, the returned tree has no parent until the caller
    // adds it.
    return ViewDataBinding.<DialogAccountToDeleteBinding>inflateInternal(inflater, R.layout.dialog_account_to_delete, null, false, component);
  }

  @NonNull
  public static DialogAccountToDeleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogAccountToDeleteBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogAccountToDeleteBinding)bind(component, view, R.layout.dialog_account_to_delete);
  }
}
