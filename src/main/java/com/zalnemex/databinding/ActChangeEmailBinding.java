/*
 * Exposes the views of the act_change_email layout as final typed fields and provides inflate and
 * bind helpers for it. The short overloads fill in DataBindingUtil's default component and
 * delegate to the overloads that take a component. Those call ViewDataBinding's inflation or
 * lookup with this layout's id. Once constructed, the binding always refers to the same views.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.google.android.material.button.MaterialButton;

public abstract class ActChangeEmailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnSelectUtility;

  @NonNull
  public final EditText etCurrentEmail;

  @NonNull
  public final EditText etNewEmail;

  @NonNull
  public final TextView tvCancel;

  /**
   * The view arguments follow alphabetical order of the field names, which any subclass must keep
   * when it passes in its views.
   */
  protected ActChangeEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnContinue, MaterialButton btnSelectUtility, EditText etCurrentEmail,
      EditText etNewEmail, TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.btnSelectUtility = btnSelectUtility;
    this.etCurrentEmail = etCurrentEmail;
    this.etNewEmail = etNewEmail;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static ActChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root may be null when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActChangeEmailBinding>inflateInternal(inflater, R.layout.act_change_email, root, attachToRoot, component);
  }

  @NonNull
  public static ActChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must add the returned root view to
    // a container.
    return ViewDataBinding.<ActChangeEmailBinding>inflateInternal(inflater, R.layout.act_change_email, null, false, component);
  }

  @NonNull
  public static ActChangeEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActChangeEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view as act_change_email; the cast relies on the view having come from
    // that layout.
    return (ActChangeEmailBinding)bind(component, view, R.layout.act_change_email);
  }
}
