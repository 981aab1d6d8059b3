/*
 * Exposes the six views of the row_graph_year_wise layout as final fields. These are a bar chart,
 * a container for the usage figure, a GIF progress view, the selected-year label and the usage
 * value and unit texts. Its static factories either inflate that layout or wrap an existing view
 * through the framework's inflateInternal and bind, using the default DataBindingComponent when
 * none is given. The result is cast to this type.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnemex.R;
import com.github.mikephil.charting.charts.BarChart;
import pl.droidsonroids.gif.GifTextView;

public abstract class RowGraphYearWiseBinding extends ViewDataBinding {
  /**
   * MPAndroidChart bar chart; the binding only keeps the reference, so the caller supplies data
   * and styling.
   */
  @NonNull
  public final BarChart chartView;

  /**
   * ConstraintLayout grouping the usage views; the subclass maps it and tvUsageVolume separately,
   * as slots 2 and 3.
   */
  @NonNull
  public final ConstraintLayout clUsageVolume;

  /**
   * GifTextView from the android-gif-drawable library, able to show an animated drawable.
   */
  @NonNull
  public final GifTextView progressGif;

  @NonNull
  public final TextView tvSelectYear;

  @NonNull
  public final TextView tvUsageUnit;

  @NonNull
  public final TextView tvUsageVolume;

  /**
   * The constructor assigns fields by position, so a subclass must pass the views in this
   * parameter order.
   */
  protected RowGraphYearWiseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart chartView, ConstraintLayout clUsageVolume, GifTextView progressGif, TextView tvSelectYear, TextView tvUsageUnit, TextView tvUsageVolume) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartView = chartView;
    this.clUsageVolume = clUsageVolume;
    this.progressGif = progressGif;
    this.tvSelectYear = tvSelectYear;
    this.tvUsageUnit = tvUsageUnit;
    this.tvUsageVolume = tvUsageVolume;
  }

  /**
   * Uses the default component; attachToRoot true adds the row to root, false only uses root for
   * layout parameters.
   */
  @NonNull
  public static RowGraphYearWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowGraphYearWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowGraphYearWiseBinding>inflateInternal(inflater, R.layout.row_graph_year_wise, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root view itself.
   */
  @NonNull
  public static RowGraphYearWiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowGraphYearWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowGraphYearWiseBinding>inflateInternal(inflater, R.layout.row_graph_year_wise, null, false, component);
  }

  /**
   * Builds or returns the binding for a view that was inflated from row_graph_year_wise.
   */
  @NonNull
  public static RowGraphYearWiseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowGraphYearWiseBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowGraphYearWiseBinding)bind(component, view, R.layout.row_graph_year_wise);
  }
}
