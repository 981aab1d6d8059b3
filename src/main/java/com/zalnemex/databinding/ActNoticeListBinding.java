/*
 * Entry points for R.layout.act_notice_list that hold no view fields, only the root kept by
 * ViewDataBinding. The overloads without a component fetch DataBindingUtil.getDefaultComponent()
 * and forward to the deprecated Object overloads. Those hand the layout id to inflateInternal or
 * to bind.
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

public abstract class ActNoticeListBinding extends ViewDataBinding {
  /**
   * No views are passed in, so callers reach the tree only through getRoot().
   */
  protected ActNoticeListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are forwarded unchanged, together with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActNoticeListBinding>inflateInternal(inflater, R.layout.act_notice_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToRoot false, so the caller must attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActNoticeListBinding>inflateInternal(inflater, R.layout.act_notice_list, null, false, component);
  }

  @NonNull
  public static ActNoticeListBinding bind(@NonNull View view) {
    // The view must be the root of an act_notice_list tree, since the result of bind is cast to
    // this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActNoticeListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActNoticeListBinding)bind(component, view, R.layout.act_notice_list);
  }
}
