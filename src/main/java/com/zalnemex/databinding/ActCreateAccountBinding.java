/*
 * Gives typed, non-null access to the twelve views of the act_create_account layout, including its
 * inputs, checkbox, progress bar and text views. Static helpers inflate the layout or bind to an
 * inflated view. Overloads without a component substitute DataBindingUtil's default component
 * before reaching the ViewDataBinding call. The fields are final and set once, so a binding
 * instance always points at the views of one hierarchy.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public abstract class ActCreateAccountBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbTerms;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView rootLayout;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvLMessageSendTo;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTermsOfUses;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are ordered alphabetically by field name; a subclass must pass its views in that
   * order, or views of the same type, such as the five TextViews, would be swapped silently.
   */
  protected ActCreateAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbTerms, EditText etEmail, EditText etUsername, LinearLayout llEmail,
      LinearLayout llPassword, ProgressBar progressBar, NestedScrollView rootLayout,
      TextView tvBack, TextView tvLMessageSendTo, TextView tvSubmit, TextView tvTermsOfUses,
      TextView tvTitle) {
    // The component, root view and local field count are handed to ViewDataBinding before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.cbTerms = cbTerms;
    this.etEmail = etEmail;
    this.etUsername = etUsername;
    this.llEmail = llEmail;
    this.llPassword = llPassword;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.tvBack = tvBack;
    this.tvLMessageSendTo = tvLMessageSendTo;
    this.tvSubmit = tvSubmit;
    this.tvTermsOfUses = tvTermsOfUses;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; pass attachToRoot false when the caller will add the
    // root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates act_create_account through ViewDataBinding, which creates the matching binding
    // subclass for this layout id.
    return ViewDataBinding.<ActCreateAccountBinding>inflateInternal(inflater, R.layout.act_create_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the root element's layout parameters are not
    // resolved until the view is added somewhere.
    return ViewDataBinding.<ActCreateAccountBinding>inflateInternal(inflater, R.layout.act_create_account, null, false, component);
  }

  @NonNull
  public static ActCreateAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActCreateAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from act_create_account; the cast assumes
    // the view came from that layout.
    return (ActCreateAccountBinding)bind(component, view, R.layout.act_create_account);
  }
}
