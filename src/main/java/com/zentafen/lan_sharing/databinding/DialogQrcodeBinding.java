/*
 * Exposes the single ViewPager2 of the QR code dialog layout through a final field set by the
 * constructor. The inflate overloads run inflateInternal with R.layout.dialog_qrcode, and the bind
 * overloads cast the base bind result for that layout. The two-argument and one-argument forms
 * forward the default component to the deprecated forms, which do the work. No bindable variable
 * is declared, so the pager's adapter and pages are supplied by the caller.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zentafen.lan_sharing.R;

public abstract class DialogQrcodeBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The pager reference is handed in by the subclass that maps the inflated view tree.
     */
    protected DialogQrcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
    }

    @NonNull
    public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates dialog_qrcode under root, attaching it only when attachToRoot is true.
        return ViewDataBinding.<DialogQrcodeBinding>inflateInternal(inflater, R.layout.dialog_qrcode, root, attachToRoot, component);
    }

    @NonNull
    public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent; the returned binding's root is not attached anywhere.
        return ViewDataBinding.<DialogQrcodeBinding>inflateInternal(inflater, R.layout.dialog_qrcode, null, false, component);
    }

    public static DialogQrcodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogQrcodeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects a view from dialog_qrcode, because the base bind resolves the binding
        // by that layout id.
        return (DialogQrcodeBinding)bind(component, view, R.layout.dialog_qrcode);
    }
}
