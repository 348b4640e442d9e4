/*
 * Holds the two input fields, password and username, of the login dialog layout, set once by the
 * constructor. The inflate overloads feed R.layout.dialog_login to inflateInternal, and the bind
 * overloads cast the base bind result for the same layout. Overloads without a component use the
 * default component. No bindable variable is declared; callers read the text from the fields
 * themselves.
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

public abstract class DialogLoginBinding extends ViewDataBinding {

    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextInputEditText username;

    /**
     * Both views are passed in by the subclass that maps the layout; this class only stores them.
     */
    protected DialogLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextInputEditText password, TextInputEditText username) {
        super(_bindingComponent, _root, _localFieldCount);
        this.password = password;
        this.username = username;
    }

    @NonNull
    public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates dialog_login under root, attaching it only if attachToRoot is true.
        return ViewDataBinding.<DialogLoginBinding>inflateInternal(inflater, R.layout.dialog_login, root, attachToRoot, component);
    }

    @NonNull
    public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Null parent and no attach: the caller places the inflated view.
        return ViewDataBinding.<DialogLoginBinding>inflateInternal(inflater, R.layout.dialog_login, null, false, component);
    }

    public static DialogLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Works only on a view inflated from dialog_login, since the binding is looked up by that
        // layout id.
        return (DialogLoginBinding)bind(component, view, R.layout.dialog_login);
    }
}
