/*
 * Holds typed, non-null references to the views of the row_graph_day_wise layout: a bar chart, a
 * reads card with an info icon, a usage row with volume and unit text, a GIF progress view, a
 * footer bar and three label TextViews. Every static factory here ends in one of two library
 * calls, ViewDataBinding.inflateInternal or ViewDataBinding.bind, always with the same layout id.
 * Because the class is abstract, the object handed back is a subclass instance that has already
 * filled each field from the view tree.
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
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.card.MaterialCardView;

import pl.droidsonroids.gif.GifTextView;

public abstract class RowGraphDayWiseBinding extends ViewDataBinding {
  @NonNull
  public final BarChart chartView;

  @NonNull
  public final MaterialCardView cvReads;

  @NonNull
  public final ImageView ivReadInfo;

  @NonNull
  public final LinearLayout llFooterBar;

  @NonNull
  public final LinearLayout llUsage;

  @NonNull
  public final GifTextView progressGif;

  @NonNull
  public final TextView tvAm;

  @NonNull
  public final TextView tvNoon;

  @NonNull
  public final TextView tvPm;

  @NonNull
  public final TextView tvReadVolume;

  @NonNull
  public final TextView tvSelectedDay;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUsageVolume;

  /**
   * Each view argument is stored once in a final field, so these references stay fixed for the
   * binding's whole life. The subclass decides which located view goes into which parameter. The
   * first three arguments go unchanged to ViewDataBinding.
   */
  protected RowGraphDayWiseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart chartView, MaterialCardView cvReads, ImageView ivReadInfo, LinearLayout llFooterBar,
      LinearLayout llUsage, GifTextView progressGif, TextView tvAm, TextView tvNoon, TextView tvPm,
      TextView tvReadVolume, TextView tvSelectedDay, TextView tvUnit, TextView tvUsageVolume) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartView = chartView;
    this.cvReads = cvReads;
    this.ivReadInfo = ivReadInfo;
    this.llFooterBar = llFooterBar;
    this.llUsage = llUsage;
    this.progressGif = progressGif;
    this.tvAm = tvAm;
    this.tvNoon = tvNoon;
    this.tvPm = tvPm;
    this.tvReadVolume = tvReadVolume;
    this.tvSelectedDay = tvSelectedDay;
    this.tvUnit = tvUnit;
    this.tvUsageVolume = tvUsageVolume;
  }

  /**
   * Uses the app-wide default component from DataBindingUtil. With attachToRoot false, the parent
   * only supplies layout params, and the caller must add the returned root view itself.
   */
  @NonNull
  public static RowGraphDayWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowGraphDayWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument gives the result this class's type, and the layout id selects
    // which XML is inflated and bound.
    return ViewDataBinding.<RowGraphDayWiseBinding>inflateInternal(inflater, R.layout.row_graph_day_wise, root, attachToRoot, component);
  }

  @NonNull
  public static RowGraphDayWiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowGraphDayWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root view that has no
    // parent-derived layout params.
    return ViewDataBinding.<RowGraphDayWiseBinding>inflateInternal(inflater, R.layout.row_graph_day_wise, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, instead of inflating a new one, and
   * uses the default component.
   */
  public static RowGraphDayWiseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowGraphDayWiseBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind returns a plain ViewDataBinding, so this cast narrows it. The layout id
    // tells the library which binding to build for the given view.
    return (RowGraphDayWiseBinding)bind(component, view, R.layout.row_graph_day_wise);
  }
}
