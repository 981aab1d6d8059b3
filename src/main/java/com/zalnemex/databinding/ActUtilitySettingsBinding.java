/*
 * Holds typed references to the views of R.layout.act_utility_settings: a toolbar with back and
 * title text views, a RecyclerView of sections and a progress bar. The overloads without a
 * component fetch DataBindingUtil.getDefaultComponent() and forward to the deprecated Object
 * overloads. Those pass the layout id to inflateInternal or to ViewDataBinding.bind. The concrete
 * subclass passes the resolved views to the protected constructor.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.R;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class ActUtilitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvSectionsList;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * Five views arrive in field-declaration order: progressBar, rvSectionsList, toolbar, tvBack,
   * tvTitle. Each is fixed for the life of the binding, so a subclass that reorders them would
   * fill the wrong fields.
   */
  protected ActUtilitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView rvSectionsList, MaterialToolbar toolbar,
      TextView tvBack, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.rvSectionsList = rvSectionsList;
    this.toolbar = toolbar;
    this.tvBack = tvBack;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActUtilitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are forwarded with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActUtilitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActUtilitySettingsBinding>inflateInternal(inflater, R.layout.act_utility_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActUtilitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The Object overload uses a null parent and attachToRoot false, so the caller adds the
    // returned root to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActUtilitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActUtilitySettingsBinding>inflateInternal(inflater, R.layout.act_utility_settings, null, false, component);
  }

  @NonNull
  public static ActUtilitySettingsBinding bind(@NonNull View view) {
    // The view must be the root of an act_utility_settings tree, because bind's result is cast to
    // this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActUtilitySettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActUtilitySettingsBinding)bind(component, view, R.layout.act_utility_settings);
  }
}
