/*
 * Holds one final reference for each identified view of the act_leak_alert_settings layout, and
 * offers static factories that inflate or bind that layout. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id. When the caller
 * passes no component, DataBindingUtil's default component is used. A concrete subclass finds the
 * views and passes them to the protected constructor, so callers reach widgets through these
 * fields instead of looking them up by id.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

/**
 * Abstract, so callers get an instance only through inflate or bind, which return the concrete
 * subclass that matches the layout.
 */
public abstract class ActLeakAlertSettingsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnAddContact;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialButton btnTurnOffAlert;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RecyclerView recyclerContact;

  @NonNull
  public final RelativeLayout rlPushNotification;

  /**
   * Despite its name, this is a NestedScrollView inside the hierarchy, not the root view passed to
   * the constructor.
   */
  @NonNull
  public final NestedScrollView rootLayout;

  @NonNull
  public final SwitchCompat swPushNotification;

  @NonNull
  public final TabItem tabAdvance;

  @NonNull
  public final TabItem tabBasic;

  @NonNull
  public final TabLayout tabsBasicAdvance;

  @NonNull
  public final TabLayout tabsFrequency;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAddContactLabel;

  /**
   * Views arrive in alphabetical field order, not layout order, so a subclass must pass them in
   * exactly this sequence. _localFieldCount is the number of observable objects the base class
   * tracks for this binding.
   */
  protected ActLeakAlertSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnAddContact, MaterialButton btnCancel, MaterialButton btnLearnMore,
      MaterialButton btnSave, MaterialButton btnTurnOffAlert, FrameLayout flContainer,
      RecyclerView recyclerContact, RelativeLayout rlPushNotification, NestedScrollView rootLayout,
      SwitchCompat swPushNotification, TabItem tabAdvance, TabItem tabBasic,
      TabLayout tabsBasicAdvance, TabLayout tabsFrequency, MaterialToolbar toolbar,
      TextView tvAddContactLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddContact = btnAddContact;
    this.btnCancel = btnCancel;
    this.btnLearnMore = btnLearnMore;
    this.btnSave = btnSave;
    this.btnTurnOffAlert = btnTurnOffAlert;
    this.flContainer = flContainer;
    this.recyclerContact = recyclerContact;
    this.rlPushNotification = rlPushNotification;
    this.rootLayout = rootLayout;
    this.swPushNotification = swPushNotification;
    this.tabAdvance = tabAdvance;
    this.tabBasic = tabBasic;
    this.tabsBasicAdvance = tabsBasicAdvance;
    this.tabsFrequency = tabsFrequency;
    this.toolbar = toolbar;
    this.tvAddContactLabel = tvAddContactLabel;
  }

  @NonNull
  public static ActLeakAlertSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated hierarchy is added to root. With false, root only
    // supplies layout parameters and the hierarchy stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActLeakAlertSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the return type, so the caller needs no cast even though the base
    // method is shared by all bindings.
    return ViewDataBinding.<ActLeakAlertSettingsBinding>inflateInternal(inflater, R.layout.act_leak_alert_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActLeakAlertSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view gets no layout parameters from a container and is never
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActLeakAlertSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the four-argument form, with a null parent and attachToRoot false.
    return ViewDataBinding.<ActLeakAlertSettingsBinding>inflateInternal(inflater, R.layout.act_leak_alert_settings, null, false, component);
  }

  public static ActLeakAlertSettingsBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated from this layout instead of inflating a new hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActLeakAlertSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind result is typed as ViewDataBinding, hence the cast back to this class.
    return (ActLeakAlertSettingsBinding)bind(component, view, R.layout.act_leak_alert_settings);
  }
}
