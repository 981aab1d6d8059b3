/*
 * Holds final references to the identified views of the act_meter_location layout, including a
 * Google Maps MapView, detail rows and a RecyclerView. Static factories inflate or bind that
 * layout through ViewDataBinding.inflateInternal or ViewDataBinding.bind, using DataBindingUtil's
 * default component unless one is passed. A concrete subclass collects the views and passes them
 * to the protected constructor, which only stores them.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class ActMeterLocationBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clDetails;

  @NonNull
  public final FrameLayout flMap;

  /**
   * Typed as plain View, so the layout may use any view class for this id, and only View methods
   * are available without a cast.
   */
  @NonNull
  public final View hLNickname;

  @NonNull
  public final View hlAddress;

  @NonNull
  public final View hlTimeZone;

  @NonNull
  public final ImageButton ibEditNickname;

  @NonNull
  public final ImageView ivLArrow;

  @NonNull
  public final ImageView ivLProfile;

  @NonNull
  public final LinearLayout llProfile;

  /**
   * The binding only holds this MapView. Forwarding lifecycle calls such as onCreate and onResume
   * to it, as the maps library requires, is left to the screen that owns the binding.
   */
  @NonNull
  public final MapView map;

  /**
   * This is a NestedScrollView inside the hierarchy, not the root view given to the constructor.
   */
  @NonNull
  public final NestedScrollView rootLayout;

  @NonNull
  public final RecyclerView rvMeterList;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressLabel;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvCoordinate;

  @NonNull
  public final TextView tvCoordinateLabel;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvLProfile;

  @NonNull
  public final TextView tvLProfileDesc;

  @NonNull
  public final TextView tvMap;

  @NonNull
  public final TextView tvMeters;

  @NonNull
  public final TextView tvNickNameLabel;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvTimeZone;

  @NonNull
  public final TextView tvTimeZoneLabel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Also plain View, like the three horizontal rule fields, so any view class in the layout passes
   * the cast.
   */
  @NonNull
  public final View vMaskLocation;

  /**
   * Parameters run in alphabetical field order, with hLNickname sorted before hlAddress. Many
   * consecutive TextView parameters mean a misordered argument would put the wrong text view in a
   * field without any error.
   */
  protected ActMeterLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clDetails, FrameLayout flMap, View hLNickname, View hlAddress,
      View hlTimeZone, ImageButton ibEditNickname, ImageView ivLArrow, ImageView ivLProfile,
      LinearLayout llProfile, MapView map, NestedScrollView rootLayout, RecyclerView rvMeterList,
      MaterialToolbar toolbar, TextView tvAddress, TextView tvAddressLabel, TextView tvBack,
      TextView tvCoordinate, TextView tvCoordinateLabel, TextView tvDetails, TextView tvLProfile,
      TextView tvLProfileDesc, TextView tvMap, TextView tvMeters, TextView tvNickNameLabel,
      TextView tvNickname, TextView tvTimeZone, TextView tvTimeZoneLabel, TextView tvTitle,
      View vMaskLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clDetails = clDetails;
    this.flMap = flMap;
    this.hLNickname = hLNickname;
    this.hlAddress = hlAddress;
    this.hlTimeZone = hlTimeZone;
    this.ibEditNickname = ibEditNickname;
    this.ivLArrow = ivLArrow;
    this.ivLProfile = ivLProfile;
    this.llProfile = llProfile;
    this.map = map;
    this.rootLayout = rootLayout;
    this.rvMeterList = rvMeterList;
    this.toolbar = toolbar;
    this.tvAddress = tvAddress;
    this.tvAddressLabel = tvAddressLabel;
    this.tvBack = tvBack;
    this.tvCoordinate = tvCoordinate;
    this.tvCoordinateLabel = tvCoordinateLabel;
    this.tvDetails = tvDetails;
    this.tvLProfile = tvLProfile;
    this.tvLProfileDesc = tvLProfileDesc;
    this.tvMap = tvMap;
    this.tvMeters = tvMeters;
    this.tvNickNameLabel = tvNickNameLabel;
    this.tvNickname = tvNickname;
    this.tvTimeZone = tvTimeZone;
    this.tvTimeZoneLabel = tvTimeZoneLabel;
    this.tvTitle = tvTitle;
    this.vMaskLocation = vMaskLocation;
  }

  @NonNull
  public static ActMeterLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the hierarchy joins root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMeterLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.act_meter_location. The type argument fixes the return type, so callers
    // need no cast.
    return ViewDataBinding.<ActMeterLocationBinding>inflateInternal(inflater, R.layout.act_meter_location, root, attachToRoot, component);
  }

  @NonNull
  public static ActMeterLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMeterLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the four-argument form, with a null parent and attachToRoot false.
    return ViewDataBinding.<ActMeterLocationBinding>inflateInternal(inflater, R.layout.act_meter_location, null, false, component);
  }

  public static ActMeterLocationBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of inflating a new hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActMeterLocationBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, hence the cast back to this class.
    return (ActMeterLocationBinding)bind(component, view, R.layout.act_meter_location);
  }
}
