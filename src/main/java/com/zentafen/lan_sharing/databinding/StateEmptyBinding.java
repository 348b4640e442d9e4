/*
 * Holds the views of the state_empty layout, exposing the layout as emptyView and the message as
 * tvEmptyList, so callers can show or hide the empty state and change its text. A holder comes
 * from inflating the layout, with or without a parent, or from binding an already inflated view;
 * each short overload defaults the component and delegates.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;

public abstract class StateEmptyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView tvEmptyList;

  protected StateEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout emptyView, TextView tvEmptyList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    // Both fields are set once in the constructor and are final, so they stay tied to the views of
    // this one inflated layout.
    this.tvEmptyList = tvEmptyList;
  }

  @NonNull
  public static StateEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root take layout params from it; with attachToParent false the
    // caller still adds it, as a list or adapter would.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StateEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<StateEmptyBinding>inflateInternal(inflater, R.layout.state_empty, parent, attachToParent, component);
  }

  @NonNull
  public static StateEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StateEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root's layout params are not applied until the view is
    // placed.
    return ViewDataBinding.<StateEmptyBinding>inflateInternal(inflater, R.layout.state_empty, null, false, component);
  }

  @NonNull
  public static StateEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StateEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view from state_empty instead of inflating a new one; a view from another
    // layout does not match this binding.
    return (StateEmptyBinding)bind(component, view, R.layout.state_empty);
  }
}
