/*
 * Holds typed references to three views of R.layout.act_reset_password: a LinearLayout named
 * llPassword and cancel and save text views. The static inflate and bind overloads add the default
 * component when none is given. They then forward to the deprecated Object versions, which pass
 * the layout id to ViewDataBinding. A concrete subclass resolves the views and hands them to the
 * protected constructor.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public abstract class ActResetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSave;

  /**
   * The views arrive already resolved, and each is stored once in a final field. The order
   * llPassword, tvCancel, tvSave must match what the subclass passes, or the references land in
   * the wrong fields.
   */
  protected ActResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llPassword, TextView tvCancel, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llPassword = llPassword;
    this.tvCancel = tvCancel;
    this.tvSave = tvSave;
  }

  @NonNull
  public static ActResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are forwarded as given, with the default component added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActResetPasswordBinding>inflateInternal(inflater, R.layout.act_reset_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToRoot false, so the returned root still has to be added to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActResetPasswordBinding>inflateInternal(inflater, R.layout.act_reset_password, null, false, component);
  }

  @NonNull
  public static ActResetPasswordBinding bind(@NonNull View view) {
    // The view must be the root of an act_reset_password tree, because bind's result is cast to
    // this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActResetPasswordBinding)bind(component, view, R.layout.act_reset_password);
  }
}
