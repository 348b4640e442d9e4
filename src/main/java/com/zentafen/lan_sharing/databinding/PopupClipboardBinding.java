/*
 * Holds the views of the popup_clipboard layout, exposing its text view as tv, and builds the
 * holder by inflating the layout or by binding a view already inflated from it. Each short
 * overload passes DataBindingUtil's default component to the longer one, which is marked
 * deprecated for direct use.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class PopupClipboardBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView tv;

  protected PopupClipboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned once here and never null afterwards, so callers can use tv without checks.
    this.tv = tv;
  }

  @NonNull
  public static PopupClipboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the inflated root is added to parent; with false, parent only
    // supplies the layout params the root is measured with.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupClipboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<PopupClipboardBinding>inflateInternal(inflater, R.layout.popup_clipboard, parent, attachToParent, component);
  }

  @NonNull
  public static PopupClipboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupClipboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout_ attributes have nothing to resolve against and the
    // caller must attach the view and set its size later.
    return ViewDataBinding.<PopupClipboardBinding>inflateInternal(inflater, R.layout.popup_clipboard, null, false, component);
  }

  @NonNull
  public static PopupClipboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupClipboardBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from popup_clipboard; the binding then finds tv inside it rather than
    // inflating anything new.
    return (PopupClipboardBinding)bind(component, view, R.layout.popup_clipboard);
  }
}
