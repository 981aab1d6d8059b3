/*
 * Holds final references to the views of the billing_graph_frag layout: two BarChart views from
 * the MPAndroidChart library and two text views. The three-argument inflate, the one-argument
 * inflate and the one-argument bind each forward to a component-taking overload with
 * DataBindingUtil.getDefaultComponent(). Those overloads are the only places that pass
 * R.layout.billing_graph_frag to ViewDataBinding.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.github.mikephil.charting.charts.BarChart;

/**
 * The class is abstract and its constructor protected, so only a subclass can create instances.
 */
public abstract class BillingGraphFragBinding extends ViewDataBinding {
  @NonNull
  public final BarChart chartCurrent;

  @NonNull
  public final BarChart chartPrevious;

  @NonNull
  public final TextView tvChartUnit;

  @NonNull
  public final TextView tvTotal;

  /**
   * The order of the view parameters fixes which view lands in which field; chartCurrent and
   * chartPrevious share a type, so swapping them at the call site would compile and silently cross
   * the two charts.
   */
  protected BillingGraphFragBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart chartCurrent, BarChart chartPrevious, TextView tvChartUnit, TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartCurrent = chartCurrent;
    this.chartPrevious = chartPrevious;
    this.tvChartUnit = tvChartUnit;
    this.tvTotal = tvTotal;
  }

  @NonNull
  public static BillingGraphFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BillingGraphFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BillingGraphFragBinding>inflateInternal(inflater, R.layout.billing_graph_frag, root, attachToRoot, component);
  }

  @NonNull
  public static BillingGraphFragBinding inflate(@NonNull LayoutInflater inflater) {
    // No root is given, so the inflated tree comes back detached and its top view's layout
    // parameters stay unresolved until it is added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BillingGraphFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BillingGraphFragBinding>inflateInternal(inflater, R.layout.billing_graph_frag, null, false, component);
  }

  @NonNull
  public static BillingGraphFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BillingGraphFragBinding bind(@NonNull View view, @Nullable Object component) {
    return (BillingGraphFragBinding)bind(component, view, R.layout.billing_graph_frag);
  }
}
