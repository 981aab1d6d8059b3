/*
 * Exposes the views of the act_units layout as typed final fields: two cards, area and volume,
 * each holding unit rows, plus the toolbar and the title texts. Each unit has a LinearLayout row
 * and a RadioButton with the same suffix, for example llAcres and rbAcres, so code that handles a
 * unit usually touches both fields. The inflate and bind entry points pass R.layout.act_units to
 * ViewDataBinding, using DataBindingUtil's default component unless one is given. That call
 * returns the concrete binding, whose constructor assigns all of these fields once.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

public abstract class ActUnitsBinding extends ViewDataBinding {
  /**
   * Card that holds the area rows: square feet, acres, square metres and hectares, going by the
   * subclass's index order.
   */
  @NonNull
  public final MaterialCardView cvAreaUnit;

  /**
   * Card that holds the volume rows, from gallons through hectolitres.
   */
  @NonNull
  public final MaterialCardView cvVolumeUnit;

  /**
   * Each ll field is a row container; its RadioButton is a separate field, so a checked state has
   * to be read from the rb field, not from the row.
   */
  @NonNull
  public final LinearLayout llAcres;

  @NonNull
  public final LinearLayout llCubicFeet;

  @NonNull
  public final LinearLayout llCubicMeters;

  @NonNull
  public final LinearLayout llGallons;

  @NonNull
  public final LinearLayout llHectares;

  @NonNull
  public final LinearLayout llHectolitres;

  @NonNull
  public final LinearLayout llHundredCubicFeet;

  @NonNull
  public final LinearLayout llHundredGallons;

  @NonNull
  public final LinearLayout llLitres;

  @NonNull
  public final LinearLayout llSquareFeet;

  @NonNull
  public final LinearLayout llSquareMeters;

  @NonNull
  public final LinearLayout llThousandGallons;

  /**
   * Each RadioButton pairs with the ll row of the same suffix, for example rbAcres with llAcres.
   */
  @NonNull
  public final RadioButton rbAcres;

  @NonNull
  public final RadioButton rbCubicFeet;

  @NonNull
  public final RadioButton rbCubicMeters;

  @NonNull
  public final RadioButton rbGallons;

  @NonNull
  public final RadioButton rbHectares;

  @NonNull
  public final RadioButton rbHectolitres;

  @NonNull
  public final RadioButton rbHundredCubicFeet;

  @NonNull
  public final RadioButton rbHundredGallons;

  @NonNull
  public final RadioButton rbLitres;

  @NonNull
  public final RadioButton rbSquareFeet;

  @NonNull
  public final RadioButton rbSquareMeters;

  @NonNull
  public final RadioButton rbThousandGallons;

  /**
   * Typed as LinearLayout here; the outermost CoordinatorLayout is held by the subclass, not by
   * this field.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnitType;

  /**
   * Parameters are ordered alphabetically by field name. Because many of them share a type, the
   * subclass must pass each slot exactly, or views would silently swap between fields.
   */
  protected ActUnitsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cvAreaUnit, MaterialCardView cvVolumeUnit, LinearLayout llAcres,
      LinearLayout llCubicFeet, LinearLayout llCubicMeters, LinearLayout llGallons,
      LinearLayout llHectares, LinearLayout llHectolitres, LinearLayout llHundredCubicFeet,
      LinearLayout llHundredGallons, LinearLayout llLitres, LinearLayout llSquareFeet,
      LinearLayout llSquareMeters, LinearLayout llThousandGallons, RadioButton rbAcres,
      RadioButton rbCubicFeet, RadioButton rbCubicMeters, RadioButton rbGallons,
      RadioButton rbHectares, RadioButton rbHectolitres, RadioButton rbHundredCubicFeet,
      RadioButton rbHundredGallons, RadioButton rbLitres, RadioButton rbSquareFeet,
      RadioButton rbSquareMeters, RadioButton rbThousandGallons, LinearLayout rootLayout,
      MaterialToolbar toolbar, TextView tvBack, TextView tvTitle, TextView tvUnitType) {
    // A count of 0 is passed by the subclass, since no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.cvAreaUnit = cvAreaUnit;
    this.cvVolumeUnit = cvVolumeUnit;
    this.llAcres = llAcres;
    this.llCubicFeet = llCubicFeet;
    this.llCubicMeters = llCubicMeters;
    this.llGallons = llGallons;
    this.llHectares = llHectares;
    this.llHectolitres = llHectolitres;
    this.llHundredCubicFeet = llHundredCubicFeet;
    this.llHundredGallons = llHundredGallons;
    this.llLitres = llLitres;
    this.llSquareFeet = llSquareFeet;
    this.llSquareMeters = llSquareMeters;
    this.llThousandGallons = llThousandGallons;
    this.rbAcres = rbAcres;
    this.rbCubicFeet = rbCubicFeet;
    this.rbCubicMeters = rbCubicMeters;
    this.rbGallons = rbGallons;
    this.rbHectares = rbHectares;
    this.rbHectolitres = rbHectolitres;
    this.rbHundredCubicFeet = rbHundredCubicFeet;
    this.rbHundredGallons = rbHundredGallons;
    this.rbLitres = rbLitres;
    this.rbSquareFeet = rbSquareFeet;
    this.rbSquareMeters = rbSquareMeters;
    this.rbThousandGallons = rbThousandGallons;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.tvBack = tvBack;
    this.tvTitle = tvTitle;
    this.tvUnitType = tvUnitType;
  }

  @NonNull
  public static ActUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; when attachToRoot is false, root is used only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.act_units under the given parent and returns its binding; component may be
    // null.
    return ViewDataBinding.<ActUnitsBinding>inflateInternal(inflater, R.layout.act_units, root, attachToRoot, component);
  }

  @NonNull
  public static ActUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the overload below, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, root layout attributes that need one are dropped and the view is returned
    // unattached.
    return ViewDataBinding.<ActUnitsBinding>inflateInternal(inflater, R.layout.act_units, null, false, component);
  }

  @NonNull
  public static ActUnitsBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from act_units, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActUnitsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding for this view belongs to act_units.
    return (ActUnitsBinding)bind(component, view, R.layout.act_units);
  }
}
