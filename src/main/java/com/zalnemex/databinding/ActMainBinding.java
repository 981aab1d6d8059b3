/*
 * Holds final references to the identified views of the act_main layout, and provides static
 * factories that inflate or bind it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.act_main, using DataBindingUtil's default component unless
 * one is passed. A concrete subclass fills the fields through the protected constructor.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.zalnemex.widgets.ErrorCardView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActMainBinding extends ViewDataBinding {
  @NonNull
  public final ErrorCardView errorCardView;

  @NonNull
  public final ImageView ivSelectAccount;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final LinearLayout llDemoToolbar;

  @NonNull
  public final LinearLayout llToolbar;

  @NonNull
  public final BottomNavigationView navView;

  /**
   * This is a LinearLayout within the hierarchy, not the root view handed to the constructor.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDemo;

  /**
   * Views arrive in alphabetical field order. If a subclass misordered two views of the same
   * class, for example tvTitle and tvSubTitle, the wrong widgets would land in those fields
   * without any error.
   */
  protected ActMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ErrorCardView errorCardView, ImageView ivSelectAccount, ImageView ivSettings,
      LinearLayout llDemoToolbar, LinearLayout llToolbar, BottomNavigationView navView,
      LinearLayout rootLayout, MaterialToolbar toolbar, TextView tvExit, TextView tvSubTitle,
      TextView tvTitle, TextView tvTitleDemo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorCardView = errorCardView;
    this.ivSelectAccount = ivSelectAccount;
    this.ivSettings = ivSettings;
    this.llDemoToolbar = llDemoToolbar;
    this.llToolbar = llToolbar;
    this.navView = navView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.tvExit = tvExit;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvTitleDemo = tvTitleDemo;
  }

  @NonNull
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the hierarchy is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.act_main. The type argument fixes the return type, so callers need no
    // cast.
    return ViewDataBinding.<ActMainBinding>inflateInternal(inflater, R.layout.act_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view gets no container layout parameters and stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same path as the four-argument form, with a null parent and attachToRoot false.
    return ViewDataBinding.<ActMainBinding>inflateInternal(inflater, R.layout.act_main, null, false, component);
  }

  public static ActMainBinding bind(@NonNull View view) {
    // Wraps a view already inflated from act_main instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, hence the cast back to this class.
    return (ActMainBinding)bind(component, view, R.layout.act_main);
  }
}
