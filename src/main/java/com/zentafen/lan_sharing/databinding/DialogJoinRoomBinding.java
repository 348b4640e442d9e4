/*
 * Holds the views of the join-room dialog: address and name input fields with their enclosing
 * layouts, plus a password field. They are public final fields, set once by the constructor. Every
 * inflate overload ends in inflateInternal with R.layout.dialog_join_room, and every bind overload
 * casts what the base bind returns for that same layout. Overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). No bindable variable is declared, so callers read
 * and fill the fields directly.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class DialogJoinRoomBinding extends ViewDataBinding {

    @NonNull
    public final TextInputEditText address;

    @NonNull
    public final TextInputLayout addressLayout;

    @NonNull
    public final TextInputEditText name;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputEditText password;

    /**
     * The view references come from the subclass that maps the inflated layout; the local field
     * count goes straight to ViewDataBinding.
     */
    protected DialogJoinRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextInputEditText address, TextInputLayout addressLayout, TextInputEditText name,
        TextInputLayout nameLayout, TextInputEditText password) {
        super(_bindingComponent, _root, _localFieldCount);
        this.address = address;
        this.addressLayout = addressLayout;
        this.name = name;
        this.nameLayout = nameLayout;
        this.password = password;
    }

    @NonNull
    public static DialogJoinRoomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogJoinRoomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates dialog_join_room, attaching it to root only when attachToRoot is true, and
        // returns the binding that the library creates for that layout.
        return ViewDataBinding.<DialogJoinRoomBinding>inflateInternal(inflater, R.layout.dialog_join_room, root, attachToRoot, component);
    }

    @NonNull
    public static DialogJoinRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogJoinRoomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent and attachToRoot false, the view is inflated on its own, and the caller
        // adds it wherever it is needed.
        return ViewDataBinding.<DialogJoinRoomBinding>inflateInternal(inflater, R.layout.dialog_join_room, null, false, component);
    }

    public static DialogJoinRoomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogJoinRoomBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view was inflated from dialog_join_room, because the base
        // bind looks up the binding by that layout id.
        return (DialogJoinRoomBinding)bind(component, view, R.layout.dialog_join_room);
    }
}
