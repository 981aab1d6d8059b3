/*
 * Holds typed references to the views of the act_alert_summary layout, with static helpers that
 * either inflate that layout or bind to an existing view. Each overload without a component
 * argument passes DataBindingUtil's default component to its counterpart. That counterpart does
 * the work through ViewDataBinding. The view fields are final and assigned once in the
 * constructor, so they stay tied to the one hierarchy for the binding's life.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.google.android.material.button.MaterialButton;

public abstract class ActAlertSummaryBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final MaterialButton btnLearnMore;

  @NonNull
  public final LinearLayout llContainerFirst;

  @NonNull
  public final LinearLayout llContainerSecond;

  @NonNull
  public final NestedScrollView rootLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Subclasses pass in views they have already found, in alphabetical order of the field names;
   * the component, root and local field count go to ViewDataBinding unchanged.
   */
  protected ActAlertSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnDone, MaterialButton btnLearnMore, LinearLayout llContainerFirst,
      LinearLayout llContainerSecond, NestedScrollView rootLayout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.btnLearnMore = btnLearnMore;
    this.llContainerFirst = llContainerFirst;
    this.llContainerSecond = llContainerSecond;
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActAlertSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActAlertSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActAlertSummaryBinding>inflateInternal(inflater, R.layout.act_alert_summary, root, attachToRoot, component);
  }

  @NonNull
  public static ActAlertSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActAlertSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so layout parameters declared on the root
    // element are not resolved against any container.
    return ViewDataBinding.<ActAlertSummaryBinding>inflateInternal(inflater, R.layout.act_alert_summary, null, false, component);
  }

  @NonNull
  public static ActAlertSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActAlertSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup uses this layout id, so the view passed in should be the root of an
    // act_alert_summary hierarchy for the cast to hold.
    return (ActAlertSummaryBinding)bind(component, view, R.layout.act_alert_summary);
  }
}
