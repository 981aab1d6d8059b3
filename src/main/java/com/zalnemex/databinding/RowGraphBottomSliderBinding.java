/*
 * Gives direct access to the five views of the row_graph_bottom_slider layout: a bar chart, a
 * progress bar, two label texts and the card that wraps them. The static factories call the
 * framework's inflateInternal or bind with that layout id, falling back to the default
 * DataBindingComponent, and cast the result to this type. The concrete subclass supplies the views
 * after mapping them from the inflated tree.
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

import com.zalnemex.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.card.MaterialCardView;

public abstract class RowGraphBottomSliderBinding extends ViewDataBinding {
  /**
   * MPAndroidChart bar chart, held only as a reference; entries and formatting are set by the
   * caller.
   */
  @NonNull
  public final BarChart chartView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCardLabel;

  @NonNull
  public final TextView tvYearLabel;

  /**
   * In this layout the card is the root view, because the subclass passes bindings[0] here, so
   * this field and the binding's root are the same view.
   */
  @NonNull
  public final MaterialCardView vBottomSliderCard;

  /**
   * Subclasses must pass the views in this exact parameter order, since the constructor assigns
   * them by position.
   */
  protected RowGraphBottomSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart chartView, ProgressBar progressBar, TextView tvCardLabel, TextView tvYearLabel,
      MaterialCardView vBottomSliderCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartView = chartView;
    this.progressBar = progressBar;
    this.tvCardLabel = tvCardLabel;
    this.tvYearLabel = tvYearLabel;
    this.vBottomSliderCard = vBottomSliderCard;
  }

  /**
   * Uses the default component; attachToRoot true adds the slider row to root, false only borrows
   * root's layout parameters.
   */
  @NonNull
  public static RowGraphBottomSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowGraphBottomSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowGraphBottomSliderBinding>inflateInternal(inflater, R.layout.row_graph_bottom_slider, root, attachToRoot, component);
  }

  /**
   * Inflates detached and without a parent, so the caller places the returned card into a
   * container.
   */
  @NonNull
  public static RowGraphBottomSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowGraphBottomSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowGraphBottomSliderBinding>inflateInternal(inflater, R.layout.row_graph_bottom_slider, null, false, component);
  }

  /**
   * Builds or fetches the binding for a view that already came from row_graph_bottom_slider.
   */
  @NonNull
  public static RowGraphBottomSliderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowGraphBottomSliderBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowGraphBottomSliderBinding)bind(component, view, R.layout.row_graph_bottom_slider);
  }
}
