/*
 * Holds final references to the views of the frag_advanced_alert layout: two EditText fields, a
 * SwitchCompat, two unit text views and a LinearLayout. inflate builds the tree, and bind wraps an
 * existing one. Overloads without a component argument add DataBindingUtil.getDefaultComponent()
 * and delegate to the deprecated overloads, which are the only ones that pass
 * R.layout.frag_advanced_alert.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public abstract class FragAdvancedAlertBinding extends ViewDataBinding {
  /**
   * The two EditText fields expose the widgets, not numbers, so the caller must parse any numeric
   * value from getText(), which may be empty.
   */
  @NonNull
  public final EditText etFlowLimitBelow;

  @NonNull
  public final EditText etFlowLimitExceed;

  @NonNull
  public final LinearLayout llFlowDropBelow;

  /**
   * SwitchCompat comes from AppCompat, so its state is read with isChecked() as on any
   * CompoundButton.
   */
  @NonNull
  public final SwitchCompat swIsContinuousFlow;

  @NonNull
  public final TextView tvUnitBelow;

  @NonNull
  public final TextView tvUnitExceed;

  /**
   * The six views are stored in declaration order; the two EditText fields and the two TextView
   * fields each share a type, so the compiler cannot catch a swap within either pair.
   */
  protected FragAdvancedAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etFlowLimitBelow, EditText etFlowLimitExceed, LinearLayout llFlowDropBelow,
      SwitchCompat swIsContinuousFlow, TextView tvUnitBelow, TextView tvUnitExceed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etFlowLimitBelow = etFlowLimitBelow;
    this.etFlowLimitExceed = etFlowLimitExceed;
    this.llFlowDropBelow = llFlowDropBelow;
    this.swIsContinuousFlow = swIsContinuousFlow;
    this.tvUnitBelow = tvUnitBelow;
    this.tvUnitExceed = tvUnitExceed;
  }

  @NonNull
  public static FragAdvancedAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's root and attach flag; with false, root only lends layout parameters to
    // the top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragAdvancedAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragAdvancedAlertBinding>inflateInternal(inflater, R.layout.frag_advanced_alert, root, attachToRoot, component);
  }

  @NonNull
  public static FragAdvancedAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragAdvancedAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragAdvancedAlertBinding>inflateInternal(inflater, R.layout.frag_advanced_alert, null, false, component);
  }

  @NonNull
  public static FragAdvancedAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragAdvancedAlertBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base binding that ViewDataBinding.bind returns to this class.
    return (FragAdvancedAlertBinding)bind(component, view, R.layout.frag_advanced_alert);
  }
}
