/*
 * Provides final, non-null references to the sixteen views of the act_delete_account layout: an
 * autocomplete field, buttons, a checkbox, inputs, containers and text views. It also offers
 * static inflate and bind helpers for that layout. Overloads without a component argument pass
 * DataBindingUtil's default component to the overloads that take one. Those call ViewDataBinding
 * with the act_delete_account layout id. The view references are fixed in the constructor and
 * never reassigned, so one binding instance always describes one inflated hierarchy.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.google.android.material.button.MaterialButton;

public abstract class ActDeleteAccountBinding extends ViewDataBinding {
  /**
   * An AutoCompleteTextView, so it can show suggestions from an adapter as text is typed.
   */
  @NonNull
  public final AutoCompleteTextView actSelectReason;

  /**
   * A plain LinearLayout field; the binding keeps only the reference, and any sheet behaviour must
   * be attached elsewhere.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final MaterialButton btnSelectAccount;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final LinearLayout llInputs;

  @NonNull
  public final LinearLayout llSelectAccount;

  @NonNull
  public final NestedScrollView rootLayout;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCancelSheet;

  @NonNull
  public final TextView tvCharCount;

  /**
   * The parameters follow alphabetical order of the field names, from actSelectReason to
   * tvCharCount. A subclass must pass views in exactly this order, because views of the same type,
   * such as the three MaterialButtons or four TextViews, would otherwise be assigned to the wrong
   * fields without any error.
   */
  protected ActDeleteAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoCompleteTextView actSelectReason, LinearLayout bottomSheet, MaterialButton btnDone,
      MaterialButton btnSelectAccount, MaterialButton btnSubmit, CheckBox cbAgreement,
      EditText etEmail, EditText etMessage, LinearLayout llActions, LinearLayout llInputs,
      LinearLayout llSelectAccount, NestedScrollView rootLayout, TextView tvAgreement,
      TextView tvCancel, TextView tvCancelSheet, TextView tvCharCount) {
    // ViewDataBinding receives the component, root and local field count first, and each view
    // field is assigned afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.actSelectReason = actSelectReason;
    this.bottomSheet = bottomSheet;
    this.btnDone = btnDone;
    this.btnSelectAccount = btnSelectAccount;
    this.btnSubmit = btnSubmit;
    this.cbAgreement = cbAgreement;
    this.etEmail = etEmail;
    this.etMessage = etMessage;
    this.llActions = llActions;
    this.llInputs = llInputs;
    this.llSelectAccount = llSelectAccount;
    this.rootLayout = rootLayout;
    this.tvAgreement = tvAgreement;
    this.tvCancel = tvCancel;
    this.tvCancelSheet = tvCancelSheet;
    this.tvCharCount = tvCharCount;
  }

  @NonNull
  public static ActDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; when attachToRoot is true, the inflated views are
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates act_delete_account through ViewDataBinding, which builds the binding class
    // registered for that layout id.
    return ViewDataBinding.<ActDeleteAccountBinding>inflateInternal(inflater, R.layout.act_delete_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller owns placing the returned root view
    // in a container.
    return ViewDataBinding.<ActDeleteAccountBinding>inflateInternal(inflater, R.layout.act_delete_account, null, false, component);
  }

  @NonNull
  public static ActDeleteAccountBinding bind(@NonNull View view) {
    // Looks up or creates the binding for a view that was already inflated, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActDeleteAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks ViewDataBinding for the binding of this layout id and casts it; the view should be the
    // root of an act_delete_account hierarchy.
    return (ActDeleteAccountBinding)bind(component, view, R.layout.act_delete_account);
  }
}
