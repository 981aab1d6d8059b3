/*
 * Gives typed, non-null access to the views of the row_graph_month_wise layout. These include a
 * bar chart, a usage-volume ConstraintLayout with unit text, a reads card, a leak-detail card with
 * count and volume text, two ImageViews, a GIF progress view, and a caption strip of start, month
 * and end TextViews. The static inflate and bind overloads all funnel into the library with
 * R.layout.row_graph_month_wise. Callers get an instance of a subclass whose constructor has
 * already supplied every view, so no field is null once construction returns.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.card.MaterialCardView;

import pl.droidsonroids.gif.GifTextView;

public abstract class RowGraphMonthWiseBinding extends ViewDataBinding {
  @NonNull
  public final BarChart chartView;

  @NonNull
  public final ConstraintLayout clUsageVolume;

  @NonNull
  public final CardView cvLeakDetail;

  @NonNull
  public final MaterialCardView cvReads;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivReadInfo;

  @NonNull
  public final GifTextView progressGif;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvLeakCount;

  @NonNull
  public final TextView tvLeakedVolume;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvReadVolume;

  @NonNull
  public final TextView tvSelectMonth;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvUsageUnit;

  @NonNull
  public final TextView tvUsageVolume;

  /**
   * Sixteen views arrive in alphabetical field order, and each is assigned once to a final field.
   * The subclass maps its found views onto these positions, so inserting or reordering a parameter
   * means updating that subclass's argument list to match.
   */
  protected RowGraphMonthWiseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart chartView, ConstraintLayout clUsageVolume, CardView cvLeakDetail,
      MaterialCardView cvReads, ImageView ivArrow, ImageView ivReadInfo, GifTextView progressGif,
      TextView tvEndDate, TextView tvLeakCount, TextView tvLeakedVolume, TextView tvMonth,
      TextView tvReadVolume, TextView tvSelectMonth, TextView tvStartDate, TextView tvUsageUnit,
      TextView tvUsageVolume) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartView = chartView;
    this.clUsageVolume = clUsageVolume;
    this.cvLeakDetail = cvLeakDetail;
    this.cvReads = cvReads;
    this.ivArrow = ivArrow;
    this.ivReadInfo = ivReadInfo;
    this.progressGif = progressGif;
    this.tvEndDate = tvEndDate;
    this.tvLeakCount = tvLeakCount;
    this.tvLeakedVolume = tvLeakedVolume;
    this.tvMonth = tvMonth;
    this.tvReadVolume = tvReadVolume;
    this.tvSelectMonth = tvSelectMonth;
    this.tvStartDate = tvStartDate;
    this.tvUsageUnit = tvUsageUnit;
    this.tvUsageVolume = tvUsageVolume;
  }

  /**
   * The three-argument form fills in DataBindingUtil's default component and then uses the
   * deprecated four-argument overload.
   */
  @NonNull
  public static RowGraphMonthWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowGraphMonthWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal both inflates the layout and builds its binding. The type argument types the
    // result as this class.
    return ViewDataBinding.<RowGraphMonthWiseBinding>inflateInternal(inflater, R.layout.row_graph_month_wise, root, attachToRoot, component);
  }

  @NonNull
  public static RowGraphMonthWiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowGraphMonthWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag mean the root gets no layout params from a container.
    return ViewDataBinding.<RowGraphMonthWiseBinding>inflateInternal(inflater, R.layout.row_graph_month_wise, null, false, component);
  }

  /**
   * Binds to an existing view from this layout rather than inflating a fresh one.
   */
  public static RowGraphMonthWiseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowGraphMonthWiseBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, and the cast narrows it. The layout id tells the
    // library which binding class to create for the view.
    return (RowGraphMonthWiseBinding)bind(component, view, R.layout.row_graph_month_wise);
  }
}
