/*
 * Binds the dialog_select_account layout without exposing any child view, since the class declares
 * no view fields; callers reach the tree only through the root that ViewDataBinding holds. The
 * overloads without a component add DataBindingUtil.getDefaultComponent() and call the
 * component-taking overloads, and only those name the layout.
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

public abstract class DialogSelectAccountBinding extends ViewDataBinding {
  /**
   * Only the binding component, the root and the local field count are taken, and all three pass
   * straight to ViewDataBinding.
   */
  protected DialogSelectAccountBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogSelectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogSelectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false it stays detached but
    // takes its size rules from root's layout parameters.
    return ViewDataBinding.<DialogSelectAccountBinding>inflateInternal(inflater, R.layout.dialog_select_account, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSelectAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogSelectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSelectAccountBinding>inflateInternal(inflater, R.layout.dialog_select_account, null, false, component);
  }

  @NonNull
  public static DialogSelectAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogSelectAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast turns the base ViewDataBinding returned by bind into this type for the
    // dialog_select_account id.
    return (DialogSelectAccountBinding)bind(component, view, R.layout.dialog_select_account);
  }
}
