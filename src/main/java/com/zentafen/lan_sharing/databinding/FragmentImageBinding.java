/*
 * Base type for the fragment_image binding, exposing the ImageView and TextView found in that
 * layout. The inflate overloads turn the layout into views and return the concrete binding; the
 * ones without a component fill in DataBindingUtil's default component. bind wraps views that were
 * already inflated from the same layout.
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
 * Binding for fragment_image: the text of one address and its QR image.
 */
public abstract class FragmentImageBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView image;

    @NonNull
    public final android.widget.TextView ip;

    /**
     * _localFieldCount is the number of observable fields the subclass watches; the implementation
     * passes 0.
     */
    protected FragmentImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView image,
        android.widget.TextView ip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.ip = ip;
    }

    @NonNull
    public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The ViewGroup supplies layout parameters, and with attachToRoot true the new root is
        // also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentImageBinding>inflateInternal(inflater, R.layout.fragment_image, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the root is not attached and no parent's
        // layout parameters are applied to it.
        return ViewDataBinding.<FragmentImageBinding>inflateInternal(inflater, R.layout.fragment_image, null, false, component);
    }

    public static FragmentImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentImageBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from fragment_image for this cast to hold.
        return (FragmentImageBinding)bind(component, view, R.layout.fragment_image);
    }
}
