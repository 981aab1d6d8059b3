/*
 * Holds typed references to the views of R.layout.act_select_account. These are a search EditText
 * inside a ConstraintLayout, a RecyclerView list, a no-result label, a toolbar with cancel and
 * done text views, a MaterialButton and a LinearLayout named rootLayout. The overloads without a
 * component fetch DataBindingUtil.getDefaultComponent() and forward to the deprecated Object
 * overloads. Those pass the layout id to inflateInternal or to bind. A concrete subclass supplies
 * all nine views through the protected constructor.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public abstract class ActSelectAccountBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSelectUtility;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView rvMeterList;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvNoResult;

  /**
   * Nine views are taken in the same order as the fields are declared. A subclass must keep that
   * order, or references land in the wrong fields. rootLayout is passed like any other view, so it
   * is a named view that this type holds separately from getRoot().
   */
  protected ActSelectAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnSelectUtility, ConstraintLayout clSearch, EditText etSearch,
      LinearLayout rootLayout, RecyclerView rvMeterList, MaterialToolbar toolbar,
      TextView tvCancel, TextView tvDone, TextView tvNoResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSelectUtility = btnSelectUtility;
    this.clSearch = clSearch;
    this.etSearch = etSearch;
    this.rootLayout = rootLayout;
    this.rvMeterList = rvMeterList;
    this.toolbar = toolbar;
    this.tvCancel = tvCancel;
    this.tvDone = tvDone;
    this.tvNoResult = tvNoResult;
  }

  @NonNull
  public static ActSelectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot pass through unchanged, together with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActSelectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActSelectAccountBinding>inflateInternal(inflater, R.layout.act_select_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActSelectAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, leaving the caller to attach the
    // returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActSelectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActSelectAccountBinding>inflateInternal(inflater, R.layout.act_select_account, null, false, component);
  }

  @NonNull
  public static ActSelectAccountBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from act_select_account, since the result is
    // cast to ActSelectAccountBinding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActSelectAccountBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActSelectAccountBinding)bind(component, view, R.layout.act_select_account);
  }
}
