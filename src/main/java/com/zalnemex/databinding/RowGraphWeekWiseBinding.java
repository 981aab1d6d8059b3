/*
 * Holds typed, non-null handles to the views of the row_graph_week_wise layout. These include a
 * bar chart, a usage-volume ConstraintLayout with unit text, a reads card, a leak-detail card with
 * count and volume text, two ImageViews, a GIF progress view, and an llWeekdays row holding seven
 * day-label TextViews. Every inflate and bind overload passes R.layout.row_graph_week_wise to the
 * library, and the three public ones add DataBindingUtil's default component first. What comes
 * back is a subclass instance whose constructor has already set all twenty-one fields.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.card.MaterialCardView;

import pl.droidsonroids.gif.GifTextView;

public abstract class RowGraphWeekWiseBinding extends ViewDataBinding {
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
  public final LinearLayout llWeekdays;

  @NonNull
  public final GifTextView progressGif;

  @NonNull
  public final TextView tvLeakCount;

  @NonNull
  public final TextView tvLeakedVolume;

  @NonNull
  public final TextView tvReadVolume;

  @NonNull
  public final TextView tvSelectWeek;

  @NonNull
  public final TextView tvUsageUnit;

  @NonNull
  public final TextView tvUsageVolume;

  @NonNull
  public final TextView txtFri;

  @NonNull
  public final TextView txtMon;

  @NonNull
  public final TextView txtSat;

  @NonNull
  public final TextView txtSun;

  @NonNull
  public final TextView txtThur;

  @NonNull
  public final TextView txtTue;

  @NonNull
  public final TextView txtWed;

  /**
   * The twenty-one views arrive in alphabetical field order, not in on-screen or weekday order;
   * txtFri, for instance, precedes txtMon. Each is assigned exactly once to a final field, so a
   * subclass passing arguments in the wrong position would leave fields holding the wrong views.
   */
  protected RowGraphWeekWiseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart chartView, ConstraintLayout clUsageVolume, CardView cvLeakDetail,
      MaterialCardView cvReads, ImageView ivArrow, ImageView ivReadInfo, LinearLayout llWeekdays,
      GifTextView progressGif, TextView tvLeakCount, TextView tvLeakedVolume,
      TextView tvReadVolume, TextView tvSelectWeek, TextView tvUsageUnit, TextView tvUsageVolume,
      TextView txtFri, TextView txtMon, TextView txtSat, TextView txtSun, TextView txtThur,
      TextView txtTue, TextView txtWed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartView = chartView;
    this.clUsageVolume = clUsageVolume;
    this.cvLeakDetail = cvLeakDetail;
    this.cvReads = cvReads;
    this.ivArrow = ivArrow;
    this.ivReadInfo = ivReadInfo;
    this.llWeekdays = llWeekdays;
    this.progressGif = progressGif;
    this.tvLeakCount = tvLeakCount;
    this.tvLeakedVolume = tvLeakedVolume;
    this.tvReadVolume = tvReadVolume;
    this.tvSelectWeek = tvSelectWeek;
    this.tvUsageUnit = tvUsageUnit;
    this.tvUsageVolume = tvUsageVolume;
    this.txtFri = txtFri;
    this.txtMon = txtMon;
    this.txtSat = txtSat;
    this.txtSun = txtSun;
    this.txtThur = txtThur;
    this.txtTue = txtTue;
    this.txtWed = txtWed;
  }

  /**
   * Defaults the component through DataBindingUtil. When attachToRoot is true, the inflated root
   * is also added to the given parent.
   */
  @NonNull
  public static RowGraphWeekWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowGraphWeekWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // One library call inflates the layout and constructs the binding; the type argument gives the
    // result this class's type.
    return ViewDataBinding.<RowGraphWeekWiseBinding>inflateInternal(inflater, R.layout.row_graph_week_wise, root, attachToRoot, component);
  }

  @NonNull
  public static RowGraphWeekWiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowGraphWeekWiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates without a container, so the root view carries no parent
    // layout params.
    return ViewDataBinding.<RowGraphWeekWiseBinding>inflateInternal(inflater, R.layout.row_graph_week_wise, null, false, component);
  }

  /**
   * Used when the view tree already exists, for example a recycled row; it creates a binding over
   * it without inflating.
   */
  public static RowGraphWeekWiseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowGraphWeekWiseBinding bind(@NonNull View view, @Nullable Object component) {
    // The library result is the base type, so this cast narrows it. The layout id selects which
    // binding class the library creates for the view.
    return (RowGraphWeekWiseBinding)bind(component, view, R.layout.row_graph_week_wise);
  }
}
