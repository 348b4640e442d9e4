/*
 * Gives app code typed, final references to activity_permissions' rows, their check boxes and the
 * toolbar, plus the ways to obtain a binding for that layout. The inflate overloads go through
 * ViewDataBinding.inflateInternal, and the bind overloads go through ViewDataBinding.bind, always
 * with R.layout.activity_permissions. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(), and the overloads that take a component are deprecated.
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

/**
 * Binding for activity_permissions: the rows of each permission and the boxes that show its state.
 */
public abstract class ActivityPermissionsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout batteryOptimization;

    @NonNull
    public final com.google.android.material.checkbox.MaterialCheckBox batteryOptimizationCheckBox;

    @NonNull
    public final android.widget.LinearLayout notifications;

    @NonNull
    public final com.google.android.material.checkbox.MaterialCheckBox notificationsCheckBox;

    @NonNull
    public final android.widget.LinearLayout recentTasks;

    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    /**
     * Stores the six views in parameter order. ActivityPermissionsBindingImpl passes its
     * bindings[1] to bindings[6] in that same order, so reordering the parameters here means
     * reordering those casts too.
     */
    protected ActivityPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.LinearLayout batteryOptimization,
        com.google.android.material.checkbox.MaterialCheckBox batteryOptimizationCheckBox,
        android.widget.LinearLayout notifications,
        com.google.android.material.checkbox.MaterialCheckBox notificationsCheckBox,
        android.widget.LinearLayout recentTasks,
        com.google.android.material.appbar.MaterialToolbar toolbar) {
        // ActivityPermissionsBindingImpl passes 0 here, since it watches no observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.batteryOptimization = batteryOptimization;
        this.batteryOptimizationCheckBox = batteryOptimizationCheckBox;
        this.notifications = notifications;
        this.notificationsCheckBox = notificationsCheckBox;
        this.recentTasks = recentTasks;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The component is null if DataBindingUtil.setDefaultComponent was never called.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only lends its layout params, and the caller adds the
        // view later.
        return ViewDataBinding.<ActivityPermissionsBinding>inflateInternal(inflater, R.layout.activity_permissions, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, and the caller attaches getRoot() itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with false means no parent layout params are applied to the inflated root.
        return ViewDataBinding.<ActivityPermissionsBinding>inflateInternal(inflater, R.layout.activity_permissions, null, false, component);
    }

    public static ActivityPermissionsBinding bind(@NonNull View view) {
        // Resolves the default component the same way the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPermissionsBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from activity_permissions for this cast to hold.
        return (ActivityPermissionsBinding)bind(component, view, R.layout.activity_permissions);
    }
}
