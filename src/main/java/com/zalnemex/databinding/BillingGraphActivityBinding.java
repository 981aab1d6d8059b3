/*
 * Holds final, typed references to the views of the billing_graph_activity layout: a toolbar,
 * three text views, a ViewPager and the outer LinearLayout. Instances come either from the inflate
 * overloads, which build a new view tree, or from bind, which wraps a tree already inflated. Each
 * overload without a component argument forwards to its twin with
 * DataBindingUtil.getDefaultComponent(), and only those twins name the layout resource.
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
import androidx.viewpager.widget.ViewPager;

import com.zalnemex.R;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class BillingGraphActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvChartFilter;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  protected BillingGraphActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, MaterialToolbar toolbar, TextView tvBack, TextView tvChartFilter,
      TextView tvTitle, ViewPager viewPager) {
    // The root view and the local field count go to ViewDataBinding, whose getRoot() later returns
    // that same root.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.tvBack = tvBack;
    this.tvChartFilter = tvChartFilter;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  /**
   * With attachToRoot true the new tree is added to root; with false, root only supplies layout
   * parameters for the top view.
   */
  @NonNull
  public static BillingGraphActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BillingGraphActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BillingGraphActivityBinding>inflateInternal(inflater, R.layout.billing_graph_activity, root, attachToRoot, component);
  }

  @NonNull
  public static BillingGraphActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BillingGraphActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the tree without a parent, so the top view's layout parameters
    // are not resolved against any container until the caller adds it somewhere.
    return ViewDataBinding.<BillingGraphActivityBinding>inflateInternal(inflater, R.layout.billing_graph_activity, null, false, component);
  }

  @NonNull
  public static BillingGraphActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BillingGraphActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the result for the billing_graph_activity
    // layout id is cast to this class.
    return (BillingGraphActivityBinding)bind(component, view, R.layout.billing_graph_activity);
  }
}
