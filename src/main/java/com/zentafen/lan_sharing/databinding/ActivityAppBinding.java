/*
 * Exposes the views of activity_app as final fields and creates the binding in two ways: inflate
 * builds the layout, and bind wraps a view that is already inflated. Both end in the app's mapper,
 * which checks the root tag and builds ActivityAppBindingImpl, whose constructor fills the fields.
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
 * Binding for activity_app: the toolbar and its bar, the filter field and the app list in its state layout.
 */
public abstract class ActivityAppBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;

    @NonNull
    public final android.widget.EditText filter;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final com.drake.statelayout.StateLayout state;

    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    protected ActivityAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.appbar.AppBarLayout appBarLayout,
        android.widget.EditText filter,
        androidx.recyclerview.widget.RecyclerView recyclerView,
        com.drake.statelayout.StateLayout state,
        com.google.android.material.appbar.MaterialToolbar toolbar) {
        // The fields are set after super returns; each is non-null as long as the layout keeps a
        // view with that id.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.filter = filter;
        this.recyclerView = recyclerView;
        this.state = state;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component set on DataBindingUtil. With attachToRoot false, the caller must add
        // getRoot() to a parent itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityAppBinding>inflateInternal(inflater, R.layout.activity_app, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller attaches getRoot() itself, e.g. through
        // setContentView.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityAppBinding>inflateInternal(inflater, R.layout.activity_app, null, false, component);
    }

    public static ActivityAppBinding bind(@NonNull View view) {
        // The view must be a freshly inflated root of activity_app; the mapper throws when its tag
        // is not layout/activity_app_0.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAppBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the mapper returns ActivityAppBindingImpl for this layout id.
        return (ActivityAppBinding)bind(component, view, R.layout.activity_app);
    }
}
