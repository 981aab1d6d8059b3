/*
 * Holds final references to the views of the frag_basic_alert layout, which come in three matching
 * groups, Large, Normal and Sensitive, each made of a CheckBox, a LinearLayout and a TextView.
 * inflate creates the tree, and bind wraps an existing one. Each overload without a component adds
 * DataBindingUtil.getDefaultComponent() and calls its deprecated twin, which is the only code
 * naming the layout.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public abstract class FragBasicAlertBinding extends ViewDataBinding {
  /**
   * The three CheckBox fields are independent widgets and nothing here makes them mutually
   * exclusive, so any one-of-three rule must come from the caller.
   */
  @NonNull
  public final CheckBox cbLarge;

  @NonNull
  public final CheckBox cbNormal;

  @NonNull
  public final CheckBox cbSensitive;

  @NonNull
  public final LinearLayout llLarge;

  @NonNull
  public final LinearLayout llNormal;

  @NonNull
  public final LinearLayout llSensitive;

  @NonNull
  public final TextView txtLargeLeak;

  @NonNull
  public final TextView txtNormalLeak;

  @NonNull
  public final TextView txtSensitiveLeak;

  /**
   * Nine views, three of each type, are stored in declaration order, so the call site must keep
   * the Large, Normal and Sensitive groups in matching positions.
   */
  protected FragBasicAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbLarge, CheckBox cbNormal, CheckBox cbSensitive, LinearLayout llLarge,
      LinearLayout llNormal, LinearLayout llSensitive, TextView txtLargeLeak,
      TextView txtNormalLeak, TextView txtSensitiveLeak) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbLarge = cbLarge;
    this.cbNormal = cbNormal;
    this.cbSensitive = cbSensitive;
    this.llLarge = llLarge;
    this.llNormal = llNormal;
    this.llSensitive = llSensitive;
    this.txtLargeLeak = txtLargeLeak;
    this.txtNormalLeak = txtNormalLeak;
    this.txtSensitiveLeak = txtSensitiveLeak;
  }

  @NonNull
  public static FragBasicAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragBasicAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragBasicAlertBinding>inflateInternal(inflater, R.layout.frag_basic_alert, root, attachToRoot, component);
  }

  @NonNull
  public static FragBasicAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, returning a detached tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragBasicAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false flag are fixed here, so the top view's layout parameters are not
    // resolved until the tree joins a container.
    return ViewDataBinding.<FragBasicAlertBinding>inflateInternal(inflater, R.layout.frag_basic_alert, null, false, component);
  }

  @NonNull
  public static FragBasicAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragBasicAlertBinding bind(@NonNull View view, @Nullable Object component) {
    // bind looks up the binding for this layout id, and the cast presents the result as this
    // class.
    return (FragBasicAlertBinding)bind(component, view, R.layout.frag_basic_alert);
  }
}
