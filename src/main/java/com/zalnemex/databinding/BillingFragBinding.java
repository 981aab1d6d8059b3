/*
 * Holds typed references to the nineteen views of R.layout.billing_frag. They form three sections:
 * a balance summary with its progress bar, a history graph with two BarChart views from the
 * com.github.mikephil.charting library, and a transaction list backed by a RecyclerView. A
 * SwipeRefreshLayout and an AppBarLayout are held as well. The overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated Object overloads. Those pass
 * the layout id to inflateInternal or to bind. The concrete subclass resolves every view and
 * passes them to the protected constructor.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnemex.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.appbar.AppBarLayout;

public abstract class BillingFragBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Two BarChart fields are kept, one each for the current-year and previous-year charts, so each
   * chart is reached on its own.
   */
  @NonNull
  public final BarChart chartCurrentYear;

  @NonNull
  public final BarChart chartPrevYear;

  /**
   * Each of the three sections (balance, graph, transactions) has its own ProgressBar field, so
   * the code can toggle each one separately.
   */
  @NonNull
  public final ProgressBar progressCurrentBalance;

  @NonNull
  public final ProgressBar progressGraph;

  @NonNull
  public final ProgressBar progressTransaction;

  /**
   * In BillingFragBindingImpl this field receives the root of the tree from slot 0, so it is also
   * the view getRoot() returns.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlBalanceSummary;

  @NonNull
  public final RelativeLayout rlGraphHeader;

  @NonNull
  public final RelativeLayout rlHistoryGraph;

  @NonNull
  public final RecyclerView rvTransactions;

  @NonNull
  public final TextView tvBalanceSummary;

  @NonNull
  public final TextView tvChartFilter;

  @NonNull
  public final TextView tvCurrentBalance;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvPast12months;

  @NonNull
  public final TextView tvPaymentNote;

  @NonNull
  public final TextView tvPrevious12months;

  @NonNull
  public final TextView tvTransactionCount;

  /**
   * The nineteen views arrive in field-declaration order, which is alphabetical and not the slot
   * order used by the subclass. Each final field is assigned exactly once here, so adding a view
   * means adding both a parameter and an assignment.
   */
  protected BillingFragBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, BarChart chartCurrentYear, BarChart chartPrevYear,
      ProgressBar progressCurrentBalance, ProgressBar progressGraph,
      ProgressBar progressTransaction, SwipeRefreshLayout refreshLayout,
      RelativeLayout rlBalanceSummary, RelativeLayout rlGraphHeader, RelativeLayout rlHistoryGraph,
      RecyclerView rvTransactions, TextView tvBalanceSummary, TextView tvChartFilter,
      TextView tvCurrentBalance, TextView tvFilter, TextView tvPast12months,
      TextView tvPaymentNote, TextView tvPrevious12months, TextView tvTransactionCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.chartCurrentYear = chartCurrentYear;
    this.chartPrevYear = chartPrevYear;
    this.progressCurrentBalance = progressCurrentBalance;
    this.progressGraph = progressGraph;
    this.progressTransaction = progressTransaction;
    this.refreshLayout = refreshLayout;
    this.rlBalanceSummary = rlBalanceSummary;
    this.rlGraphHeader = rlGraphHeader;
    this.rlHistoryGraph = rlHistoryGraph;
    this.rvTransactions = rvTransactions;
    this.tvBalanceSummary = tvBalanceSummary;
    this.tvChartFilter = tvChartFilter;
    this.tvCurrentBalance = tvCurrentBalance;
    this.tvFilter = tvFilter;
    this.tvPast12months = tvPast12months;
    this.tvPaymentNote = tvPaymentNote;
    this.tvPrevious12months = tvPrevious12months;
    this.tvTransactionCount = tvTransactionCount;
  }

  @NonNull
  public static BillingFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are forwarded unchanged, with the default component added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BillingFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BillingFragBinding>inflateInternal(inflater, R.layout.billing_frag, root, attachToRoot, component);
  }

  @NonNull
  public static BillingFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToRoot false, so the caller must place the returned root
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BillingFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BillingFragBinding>inflateInternal(inflater, R.layout.billing_frag, null, false, component);
  }

  @NonNull
  public static BillingFragBinding bind(@NonNull View view) {
    // The view must be the root of a billing_frag tree, since bind's result is cast to
    // BillingFragBinding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BillingFragBinding bind(@NonNull View view, @Nullable Object component) {
    return (BillingFragBinding)bind(component, view, R.layout.billing_frag);
  }
}
