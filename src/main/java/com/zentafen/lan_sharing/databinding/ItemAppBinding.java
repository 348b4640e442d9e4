/*
 * Describes the item_app list row: a LinearLayout named item and a MaterialCheckBox named
 * selected, plus a bindable ItemApp kept in mM. setM is abstract, so a concrete subclass stores
 * the value and rebinds the row, while getM returns the last stored value. The inflate overloads
 * pass R.layout.item_app to inflateInternal, and the bind overloads cast the base bind result for
 * that layout. Forms without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.zentafen.lan_sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;
import com.zentafen.lan_sharing.model.ItemApp;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class ItemAppBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout item;

    @NonNull
    public final MaterialCheckBox selected;

    /**
     * Stays null until setM is called; the subclass reads it when binding the row.
     */
    @Bindable
    protected ItemApp mM;

    /**
     * The item container and the check box are supplied by the subclass that maps the inflated
     * layout.
     */
    protected ItemAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout item, MaterialCheckBox selected) {
        super(_bindingComponent, _root, _localFieldCount);
        this.item = item;
        this.selected = selected;
    }

    /**
     * Implementations are expected to store the value in mM and schedule a rebind, as the other
     * bindings here do for their variables.
     */
    public abstract void setM(@Nullable ItemApp M);

    @Nullable
    public ItemApp getM() {
        return mM;
    }

    @NonNull
    public static ItemAppBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemAppBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates item_app under root, attaching it only when attachToRoot is true.
        return ViewDataBinding.<ItemAppBinding>inflateInternal(inflater, R.layout.item_app, root, attachToRoot, component);
    }

    @NonNull
    public static ItemAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemAppBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent the row stays detached; the caller, for example an adapter, attaches it.
        return ViewDataBinding.<ItemAppBinding>inflateInternal(inflater, R.layout.item_app, null, false, component);
    }

    public static ItemAppBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAppBinding bind(@NonNull View view, @Nullable Object component) {
        // Valid only for a view inflated from item_app, because the base bind resolves the binding
        // by that layout id.
        return (ItemAppBinding)bind(component, view, R.layout.item_app);
    }
}
