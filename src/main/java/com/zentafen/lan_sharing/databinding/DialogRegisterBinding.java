/*
 * Holds the four input fields of the register dialog layout, mail, password, password2 and
 * username, as final fields set by the constructor. The inflate overloads pass
 * R.layout.dialog_register to inflateInternal, and the bind overloads cast the base bind result
 * for that layout. Overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent(). No bindable variable is declared, so any check between
 * the two password fields is left to the code that reads them.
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

public abstract class DialogRegisterBinding extends ViewDataBinding {

    @NonNull
    public final TextInputEditText mail;

    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextInputEditText password2;

    @NonNull
    public final TextInputEditText username;

    /**
     * The subclass that maps the inflated tree supplies the four field references in the order
     * mail, password, password2, username.
     */
    protected DialogRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextInputEditText mail, TextInputEditText password, TextInputEditText password2,
        TextInputEditText username) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mail = mail;
        this.password = password;
        this.password2 = password2;
        this.username = username;
    }

    @NonNull
    public static DialogRegisterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogRegisterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates dialog_register under root; it is attached only when attachToRoot is true.
        return ViewDataBinding.<DialogRegisterBinding>inflateInternal(inflater, R.layout.dialog_register, root, attachToRoot, component);
    }

    @NonNull
    public static DialogRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogRegisterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent, so the caller must attach the root view itself.
        return ViewDataBinding.<DialogRegisterBinding>inflateInternal(inflater, R.layout.dialog_register, null, false, component);
    }

    public static DialogRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogRegisterBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from dialog_register, because the base bind
        // resolves by that layout id.
        return (DialogRegisterBinding)bind(component, view, R.layout.dialog_register);
    }
}
