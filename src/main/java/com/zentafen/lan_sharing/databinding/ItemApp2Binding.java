/*
 * Describes the item_app2 list row: a MaterialCheckBox field and a bindable AppUtils.AppInfo that
 * the row's views are filled from. setAppInfo is abstract, so a concrete subclass stores the value
 * and drives the rebinding, while getAppInfo returns whatever was last stored. The inflate
 * overloads pass R.layout.item_app2 to inflateInternal, and the bind overloads cast the base bind
 * result for that layout.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.AppUtils;
import com.zentafen.lan_sharing.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class ItemApp2Binding extends ViewDataBinding {

    /**
     * Stays null until setAppInfo is called; subclasses read this field when they rebind.
     */
    @Bindable
    protected AppUtils.AppInfo mAppInfo;

    @NonNull
    public final MaterialCheckBox selected;

    /**
     * Only the check box is exposed as a field; the other views of the row are left to the
     * subclass.
     */
    protected ItemApp2Binding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialCheckBox selected) {
        super(_bindingComponent, _root, _localFieldCount);
        this.selected = selected;
    }

    /**
     * Implementations must store the value in mAppInfo and schedule a rebind so that the row shows
     * it.
     */
    public abstract void setAppInfo(@Nullable AppUtils.AppInfo AppInfo);

    @Nullable
    public AppUtils.AppInfo getAppInfo() {
        return mAppInfo;
    }

    @NonNull
    public static ItemApp2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and attaches to root only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemApp2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemApp2Binding>inflateInternal(inflater, R.layout.item_app2, root, attachToRoot, component);
    }

    @NonNull
    public static ItemApp2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemApp2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates item_app2 with no parent, leaving the row detached for the caller, for example
        // an adapter.
        return ViewDataBinding.<ItemApp2Binding>inflateInternal(inflater, R.layout.item_app2, null, false, component);
    }

    public static ItemApp2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemApp2Binding bind(@NonNull View view, @Nullable Object component) {
        // Requires a view inflated from item_app2, because the base bind looks the binding up by
        // that layout id.
        return (ItemApp2Binding)bind(component, view, R.layout.item_app2);
    }
}
