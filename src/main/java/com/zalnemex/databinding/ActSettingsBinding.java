/*
 * Gives typed handles to the views of the act_settings layout, so calling code can reach the
 * toolbar, profile header, notification card and setting rows without looking each one up by id.
 * The static inflate and bind methods are the entry points. Each one resolves a binding component,
 * using DataBindingUtil's default when none is given, and passes the act_settings layout id to
 * ViewDataBinding. ViewDataBinding returns the concrete binding, whose constructor fills these
 * fields once. All fields are final and non-null, so each reference stays fixed for the life of
 * the binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.zalnemex.widgets.RowCommonDetails;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

/**
 * Abstract, so instances come only from a subclass that calls the protected constructor with the
 * inflated views.
 */
public abstract class ActSettingsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvNotifications;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llDebug;

  @NonNull
  public final LinearLayout llUtilities;

  /**
   * Despite its name, this is the NestedScrollView inside the screen; the layout's outermost view
   * is held separately by the subclass.
   */
  @NonNull
  public final NestedScrollView rootLayout;

  @NonNull
  public final RowCommonDetails rowAppTheme;

  @NonNull
  public final RowCommonDetails rowAreaUnit;

  @NonNull
  public final RowCommonDetails rowChangeEmail;

  @NonNull
  public final RowCommonDetails rowChangePassword;

  @NonNull
  public final RowCommonDetails rowConsumptionUnit;

  @NonNull
  public final RowCommonDetails rowDeleteAccount;

  @NonNull
  public final RowCommonDetails rowDeviceToken;

  @NonNull
  public final RowCommonDetails rowHelpCenter;

  @NonNull
  public final RowCommonDetails rowHelpWithLeak;

  @NonNull
  public final RowCommonDetails rowHowToUseEyeOnWater;

  @NonNull
  public final RowCommonDetails rowLanguage;

  /**
   * Typed as a plain TextView, unlike the other row fields that use RowCommonDetails, so
   * RowCommonDetails methods are not available on it.
   */
  @NonNull
  public final TextView rowLinkAccount;

  @NonNull
  public final RowCommonDetails rowPrivacyPolicy;

  @NonNull
  public final RowCommonDetails rowPushNotifications;

  @NonNull
  public final RowCommonDetails rowPushPreferences;

  @NonNull
  public final RowCommonDetails rowReviewApp;

  @NonNull
  public final RowCommonDetails rowSendFeedback;

  @NonNull
  public final RowCommonDetails rowSignOut;

  @NonNull
  public final RowCommonDetails rowTermsOfUse;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvEditAvatar;

  @NonNull
  public final TextView tvIsMultiUtility;

  @NonNull
  public final TextView tvNotificationDesc;

  @NonNull
  public final TextView tvNotificationLabel;

  @NonNull
  public final TextView tvSignOut;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsername;

  /**
   * Parameters arrive in alphabetical field order, not layout order. A subclass must put each view
   * in its matching slot: swapping two views of the same type would still compile but would
   * quietly exchange the fields.
   */
  protected ActSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cvNotifications, ImageView ivAvatar, LinearLayout llDebug,
      LinearLayout llUtilities, NestedScrollView rootLayout, RowCommonDetails rowAppTheme,
      RowCommonDetails rowAreaUnit, RowCommonDetails rowChangeEmail,
      RowCommonDetails rowChangePassword, RowCommonDetails rowConsumptionUnit,
      RowCommonDetails rowDeleteAccount, RowCommonDetails rowDeviceToken,
      RowCommonDetails rowHelpCenter, RowCommonDetails rowHelpWithLeak,
      RowCommonDetails rowHowToUseEyeOnWater, RowCommonDetails rowLanguage,
      TextView rowLinkAccount, RowCommonDetails rowPrivacyPolicy,
      RowCommonDetails rowPushNotifications, RowCommonDetails rowPushPreferences,
      RowCommonDetails rowReviewApp, RowCommonDetails rowSendFeedback,
      RowCommonDetails rowSignOut, RowCommonDetails rowTermsOfUse, MaterialToolbar toolbar,
      TextView tvAppVersion, TextView tvClose, TextView tvEditAvatar, TextView tvIsMultiUtility,
      TextView tvNotificationDesc, TextView tvNotificationLabel, TextView tvSignOut,
      TextView tvTitle, TextView tvUsername) {
    // _localFieldCount sizes the base class's table of observed fields; the subclass passes 0
    // because nothing here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.cvNotifications = cvNotifications;
    this.ivAvatar = ivAvatar;
    this.llDebug = llDebug;
    this.llUtilities = llUtilities;
    this.rootLayout = rootLayout;
    this.rowAppTheme = rowAppTheme;
    this.rowAreaUnit = rowAreaUnit;
    this.rowChangeEmail = rowChangeEmail;
    this.rowChangePassword = rowChangePassword;
    this.rowConsumptionUnit = rowConsumptionUnit;
    this.rowDeleteAccount = rowDeleteAccount;
    this.rowDeviceToken = rowDeviceToken;
    this.rowHelpCenter = rowHelpCenter;
    this.rowHelpWithLeak = rowHelpWithLeak;
    this.rowHowToUseEyeOnWater = rowHowToUseEyeOnWater;
    this.rowLanguage = rowLanguage;
    this.rowLinkAccount = rowLinkAccount;
    this.rowPrivacyPolicy = rowPrivacyPolicy;
    this.rowPushNotifications = rowPushNotifications;
    this.rowPushPreferences = rowPushPreferences;
    this.rowReviewApp = rowReviewApp;
    this.rowSendFeedback = rowSendFeedback;
    this.rowSignOut = rowSignOut;
    this.rowTermsOfUse = rowTermsOfUse;
    this.toolbar = toolbar;
    this.tvAppVersion = tvAppVersion;
    this.tvClose = tvClose;
    this.tvEditAvatar = tvEditAvatar;
    this.tvIsMultiUtility = tvIsMultiUtility;
    this.tvNotificationDesc = tvNotificationDesc;
    this.tvNotificationLabel = tvNotificationLabel;
    this.tvSignOut = tvSignOut;
    this.tvTitle = tvTitle;
    this.tvUsername = tvUsername;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters and the returned view is not
   * added to it.
   */
  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.act_settings and returns the binding for its root view; a null component
    // is accepted.
    return ViewDataBinding.<ActSettingsBinding>inflateInternal(inflater, R.layout.act_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component; the two-argument overload below then inflates with no
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view comes back detached, and layout
    // attributes on its root that need a parent are not applied.
    return ViewDataBinding.<ActSettingsBinding>inflateInternal(inflater, R.layout.act_settings, null, false, component);
  }

  @NonNull
  public static ActSettingsBinding bind(@NonNull View view) {
    // For a view tree already inflated from act_settings, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found or created for this view belongs to act_settings.
    return (ActSettingsBinding)bind(component, view, R.layout.act_settings);
  }
}
