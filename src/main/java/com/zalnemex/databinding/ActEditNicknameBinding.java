/*
 * Holds typed references to the views of R.layout.act_edit_nickname: a toolbar, back and save text
 * views, an original-name label, a nickname EditText and a progress bar. The overloads without a
 * component fetch DataBindingUtil.getDefaultComponent() and forward to the deprecated Object
 * overloads. Those pass the layout id to inflateInternal or to ViewDataBinding.bind. A concrete
 * subclass resolves the views and hands them to the protected constructor.
 */
package com.zalnemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnemex.R;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class ActEditNicknameBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtNickname;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvOriginalName;

  @NonNull
  public final TextView tvSave;

  /**
   * The views arrive already looked up from the inflated tree. Each final field is set once, so a
   * reference stays fixed for the life of the binding. The argument order must match what the
   * subclass passes.
   */
  protected ActEditNicknameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtNickname, ProgressBar progressBar, MaterialToolbar toolbar, TextView tvBack,
      TextView tvOriginalName, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtNickname = edtNickname;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvBack = tvBack;
    this.tvOriginalName = tvOriginalName;
    this.tvSave = tvSave;
  }

  @NonNull
  public static ActEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are forwarded unchanged. With a null root, the inflated tree is not
    // attached to any parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActEditNicknameBinding>inflateInternal(inflater, R.layout.act_edit_nickname, root, attachToRoot, component);
  }

  @NonNull
  public static ActEditNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the Object overload passes a null root and attachToRoot false, so
    // the caller must place the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActEditNicknameBinding>inflateInternal(inflater, R.layout.act_edit_nickname, null, false, component);
  }

  @NonNull
  public static ActEditNicknameBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from act_edit_nickname, because the result of
    // bind is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActEditNicknameBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActEditNicknameBinding)bind(component, view, R.layout.act_edit_nickname);
  }
}
