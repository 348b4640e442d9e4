/*
 * Exposes the eight id-bearing views of activity_main2, from the drawer slider to the switch
 * button, as final fields. inflate builds the layout and bind wraps one already inflated. Both use
 * the component set on DataBindingUtil and end in the app's mapper, which checks the root tag
 * before creating ActivityMain2BindingImpl.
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
 * Binding for activity_main2: the other version of the main screen, with a plain empty view.
 */
public abstract class ActivityMain2Binding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView emptyView;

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
    public final com.kyleduo.switchbutton.SwitchButton switchButton;

    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    /**
     * The Impl passes the views in the same order as slots 1 to 8 of its binding array, so the
     * parameter order must stay in step with those slots.
     */
    protected ActivityMain2Binding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView emptyView,
        org.angmarch.views.NiceSpinner niceSpinner,
        com.google.android.material.button.MaterialButton open,
        com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton operating,
        androidx.recyclerview.widget.RecyclerView recyclerView,
        com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView slider,
        com.kyleduo.switchbutton.SwitchButton switchButton,
        com.google.android.material.appbar.MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.niceSpinner = niceSpinner;
        this.open = open;
        this.operating = operating;
        this.recyclerView = recyclerView;
        this.slider = slider;
        this.switchButton = switchButton;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates into the given parent when attachToRoot is true; otherwise the caller attaches
        // getRoot().
        return ViewDataBinding.<ActivityMain2Binding>inflateInternal(inflater, R.layout.activity_main2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root, a DrawerLayout, has to be placed by the caller, e.g. with
        // setContentView.
        return inflate(inflater, null, false);
    }

    /**
     * A view without the layout/activity_main2_0 tag makes the mapper throw rather than return
     * null.
     */
    public static ActivityMain2Binding bind(@NonNull View view) {
        // The view must come from activity_main2 for this cast to hold.
        return (ActivityMain2Binding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_main2);
    }
}
