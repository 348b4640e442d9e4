/*
 * Gives app code typed, final references to activity_main's views and the ways to obtain a binding
 * for that layout. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_main, and every bind overload ends in ViewDataBinding.bind with the same
 * layout id. The overloads without a component fill it in from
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
 * Binding for activity_main: the toolbar, the address bar with its server switch, the shared-file list and the drawer.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;

    @NonNull
    public final org.angmarch.views.NiceSpinner niceSpinner;

    @NonNull
    public final com.google.android.material.button.MaterialButton open;

    @NonNull
    public final com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton operating;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView slider;

    @NonNull
    public final com.drake.statelayout.StateLayout state;

    @NonNull
    public final com.kyleduo.switchbutton.SwitchButton switchButton;

    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    /**
     * The subclass calls this once the views have been mapped. _localFieldCount is the number of
     * observable fields the subclass watches, and ActivityMainBindingImpl passes 0.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.appbar.AppBarLayout appBarLayout,
        org.angmarch.views.NiceSpinner niceSpinner,
        com.google.android.material.button.MaterialButton open,
        com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton operating,
        androidx.recyclerview.widget.RecyclerView recyclerView,
        com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView slider,
        com.drake.statelayout.StateLayout state,
        com.kyleduo.switchbutton.SwitchButton switchButton,
        com.google.android.material.appbar.MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each view is stored once in a final field, so these references stay fixed for the life
        // of the binding.
        this.appBarLayout = appBarLayout;
        this.niceSpinner = niceSpinner;
        this.open = open;
        this.operating = operating;
        this.recyclerView = recyclerView;
        this.slider = slider;
        this.state = state;
        this.switchButton = switchButton;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent() returns the component set through
        // DataBindingUtil.setDefaultComponent, or null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params for the inflated root view.
        // With true, the inflated tree is added to root as a child.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller attaches getRoot() itself, for example with
        // setContentView(binding.getRoot()).
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false means no parent layout params are applied to the
        // inflated root.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }

    public static ActivityMainBinding bind(@NonNull View view) {
        // Uses the default component, as the parameterless inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from activity_main for this cast to hold.
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
