/*
 * Keeps final references to the views of the row_account_to_delete layout: a ConstraintLayout, an
 * image view and three text views. A new row comes from inflate, and an existing one is wrapped by
 * bind. Overloads without a component argument add DataBindingUtil.getDefaultComponent() and call
 * the deprecated overloads that name the layout.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;

public abstract class RowAccountToDeleteBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clAccount;

  /**
   * ivCheck is the only ImageView, and its image is not set here, so whatever it shows is decided
   * by the caller.
   */
  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvAccountAddress;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvUtilityName;

  /**
   * The five views are stored once in declaration order; the three TextView arguments share a
   * type, so the compiler will not flag them if they are swapped.
   */
  protected RowAccountToDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clAccount, ImageView ivCheck, TextView tvAccountAddress, TextView tvAccountName, TextView tvUtilityName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAccount = clAccount;
    this.ivCheck = ivCheck;
    this.tvAccountAddress = tvAccountAddress;
    this.tvAccountName = tvAccountName;
    this.tvUtilityName = tvUtilityName;
  }

  @NonNull
  public static RowAccountToDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false gives the row that parent's layout parameters
    // without adding it; passing true adds it immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowAccountToDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowAccountToDeleteBinding>inflateInternal(inflater, R.layout.row_account_to_delete, root, attachToRoot, component);
  }

  @NonNull
  public static RowAccountToDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowAccountToDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No root is supplied, so the row's top view gets no layout parameters from a parent until it
    // is added to one.
    return ViewDataBinding.<RowAccountToDeleteBinding>inflateInternal(inflater, R.layout.row_account_to_delete, null, false, component);
  }

  @NonNull
  public static RowAccountToDeleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowAccountToDeleteBinding bind(@NonNull View view, @Nullable Object component) {
    // The base binding returned by ViewDataBinding.bind is cast to this class for the
    // row_account_to_delete id.
    return (RowAccountToDeleteBinding)bind(component, view, R.layout.row_account_to_delete);
  }
}
