/*
 * A typed handle for the share-receive layout, which has no bound variables and no exposed views.
 * Each inflate and bind overload ends in inflateInternal or the base bind with
 * R.layout.activity_share_receive.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;

public abstract class ActivityShareReceiveBinding extends ViewDataBinding {
    /**
     * _localFieldCount is the number of observable slots the concrete binding registers.
     */
    protected ActivityShareReceiveBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static ActivityShareReceiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityShareReceiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityShareReceiveBinding>inflateInternal(inflater, R.layout.activity_share_receive, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityShareReceiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityShareReceiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and never attaches, so the caller must add the root view itself.
        return ViewDataBinding.<ActivityShareReceiveBinding>inflateInternal(inflater, R.layout.activity_share_receive, null, false, component);
    }
    public static ActivityShareReceiveBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityShareReceiveBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the binding found for view was created for activity_share_receive.
        return (ActivityShareReceiveBinding)bind(component, view, R.layout.activity_share_receive);
    }
}
