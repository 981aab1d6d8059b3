/*
 * Holds final references to the views of the dialog_confirm_email layout: a submit button, a
 * checkbox, a LinearLayout, an EditText and four text views. New trees come from inflate, and
 * existing ones are wrapped by bind. The plain overloads add DataBindingUtil.getDefaultComponent()
 * and hand off to the deprecated overloads, which pass R.layout.dialog_confirm_email to
 * ViewDataBinding.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.google.android.material.button.MaterialButton;

/**
 * The constructor is protected and the class abstract, so only a subclass can create it and supply
 * the eight views.
 */
public abstract class DialogConfirmEmailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final CheckBox cbAcknowledge;

  /**
   * The binding exposes the EditText itself rather than its text, so callers read the current
   * input with getText() when they need it.
   */
  @NonNull
  public final EditText etNewEmail;

  @NonNull
  public final LinearLayout llAcknowledge;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvConfirmEmailDesc1;

  @NonNull
  public final TextView tvConfirmEmailDesc2;

  @NonNull
  public final TextView tvFooter;

  /**
   * Arguments map one-to-one onto fields in declaration order; tvConfirmEmailDesc1 and
   * tvConfirmEmailDesc2 share a type, so the compiler would not catch a swap at the call site.
   */
  protected DialogConfirmEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnSubmit, CheckBox cbAcknowledge, EditText etNewEmail,
      LinearLayout llAcknowledge, TextView tvBack, TextView tvConfirmEmailDesc1,
      TextView tvConfirmEmailDesc2, TextView tvFooter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.cbAcknowledge = cbAcknowledge;
    this.etNewEmail = etNewEmail;
    this.llAcknowledge = llAcknowledge;
    this.tvBack = tvBack;
    this.tvConfirmEmailDesc1 = tvConfirmEmailDesc1;
    this.tvConfirmEmailDesc2 = tvConfirmEmailDesc2;
    this.tvFooter = tvFooter;
  }

  @NonNull
  public static DialogConfirmEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogConfirmEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogConfirmEmailBinding>inflateInternal(inflater, R.layout.dialog_confirm_email, root, attachToRoot, component);
  }

  @NonNull
  public static DialogConfirmEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Fills in the default component and then calls the two-argument overload, which inflates with
    // no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogConfirmEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogConfirmEmailBinding>inflateInternal(inflater, R.layout.dialog_confirm_email, null, false, component);
  }

  @NonNull
  public static DialogConfirmEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogConfirmEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id handed to ViewDataBinding.bind decides which binding comes back, and the cast
    // presents it as this class.
    return (DialogConfirmEmailBinding)bind(component, view, R.layout.dialog_confirm_email);
  }
}
