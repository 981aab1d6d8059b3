/*
 * Exposes the views of the row_graph_all_years layout as final fields for direct access. These are
 * a bar chart, an animated GIF view, start and end year labels, usage volume and unit text, and
 * two linear containers. The static factories inflate that layout or wrap an existing view through
 * the framework's inflateInternal and bind, using the default DataBindingComponent when none is
 * supplied. The class has no bound variables, so anything shown in these views must be set by the
 * caller.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.github.mikephil.charting.charts.BarChart;

import pl.droidsonroids.gif.GifTextView;

public abstract class RowGraphAllYearsBinding extends ViewDataBinding {
  /**
   * MPAndroidChart bar chart; this binding only holds the reference, so data and styling are
   * applied by the caller.
   */
  @NonNull
  public final BarChart chartView;

  @NonNull
  public final LinearLayout llBottomLabels;

  @NonNull
  public final LinearLayout llUsage;

  /**
   * A GifTextView from the android-gif-drawable library rather than a plain TextView, so it can
   * show an animated drawable.
   */
  @NonNull
  public final GifTextView progressGif;

  @NonNull
  public final RelativeLayout rlStartEndYear;

  @NonNull
  public final TextView tvEndYear;

  @NonNull
  public final TextView tvSelectYear;

  @NonNull
  public final TextView tvStartYear;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUsageVolume;

  /**
   * The parameter order fixes the order in which a subclass must pass its views; swapping two
   * TextView arguments would still compile but attach the wrong views to the fields.
   */
  protected RowGraphAllYearsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart chartView, LinearLayout llBottomLabels, LinearLayout llUsage,
      GifTextView progressGif, RelativeLayout rlStartEndYear, TextView tvEndYear,
      TextView tvSelectYear, TextView tvStartYear, TextView tvUnit, TextView tvUsageVolume) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartView = chartView;
    this.llBottomLabels = llBottomLabels;
    this.llUsage = llUsage;
    this.progressGif = progressGif;
    this.rlStartEndYear = rlStartEndYear;
    this.tvEndYear = tvEndYear;
    this.tvSelectYear = tvSelectYear;
    this.tvStartYear = tvStartYear;
    this.tvUnit = tvUnit;
    this.tvUsageVolume = tvUsageVolume;
  }

  /**
   * Delegates with the default component; attachToRoot decides whether the inflated row is also
   * added to root.
   */
  @NonNull
  public static RowGraphAllYearsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowGraphAllYearsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowGraphAllYearsBinding>inflateInternal(inflater, R.layout.row_graph_all_years, root, attachToRoot, component);
  }

  /**
   * No parent and no attaching, so the returned root must be added to a container by the caller.
   */
  @NonNull
  public static RowGraphAllYearsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowGraphAllYearsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowGraphAllYearsBinding>inflateInternal(inflater, R.layout.row_graph_all_years, null, false, component);
  }

  /**
   * Wraps a view already inflated from row_graph_all_years rather than inflating a new one.
   */
  @NonNull
  public static RowGraphAllYearsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowGraphAllYearsBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowGraphAllYearsBinding)bind(component, view, R.layout.row_graph_all_years);
  }
}
