/*
 * Keeps final references to the views of the dialog_verify_email layout: a button, a LinearLayout,
 * a RecyclerView and four text views. Trees are either created by inflate or adopted by bind. Each
 * overload without a component argument forwards with DataBindingUtil.getDefaultComponent() to the
 * deprecated overload that names the layout resource.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.R;
import com.google.android.material.button.MaterialButton;

public abstract class DialogVerifyEmailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnVerifyEmail;

  /**
   * rcvUtilities is typed as a LinearLayout, while rvUtilities is the RecyclerView, so code that
   * needs the list must use rvUtilities.
   */
  @NonNull
  public final LinearLayout rcvUtilities;

  @NonNull
  public final RecyclerView rvUtilities;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEmailSentTo;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvVerificationLinkDesc;

  /**
   * The seven views arrive in declaration order and are stored once; four of them are TextView, so
   * the types do not check the order of those four.
   */
  protected DialogVerifyEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnVerifyEmail, LinearLayout rcvUtilities, RecyclerView rvUtilities,
      TextView tvCancel, TextView tvEmailSentTo, TextView tvFooter,
      TextView tvVerificationLinkDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnVerifyEmail = btnVerifyEmail;
    this.rcvUtilities = rcvUtilities;
    this.rvUtilities = rvUtilities;
    this.tvCancel = tvCancel;
    this.tvEmailSentTo = tvEmailSentTo;
    this.tvFooter = tvFooter;
    this.tvVerificationLinkDesc = tvVerificationLinkDesc;
  }

  @NonNull
  public static DialogVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller's root and attach flag pass through unchanged; only the component is filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogVerifyEmailBinding>inflateInternal(inflater, R.layout.dialog_verify_email, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the tree stays detached until the caller
    // places it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogVerifyEmailBinding>inflateInternal(inflater, R.layout.dialog_verify_email, null, false, component);
  }

  @NonNull
  public static DialogVerifyEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogVerifyEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the result of ViewDataBinding.bind for this layout id, cast to this class.
    return (DialogVerifyEmailBinding)bind(component, view, R.layout.dialog_verify_email);
  }
}
