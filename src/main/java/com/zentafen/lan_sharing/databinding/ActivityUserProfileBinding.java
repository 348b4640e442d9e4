/*
 * Base type for the user profile screen's binding. It holds the ten views exposed by id and the
 * bound UserInfo, and offers inflate and bind overloads tied to R.layout.activity_user_profile. A
 * subclass supplies the view fields through the constructor and implements setUser, which stores
 * mUser and schedules a rebind. getUser returns whatever was last stored.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;

public abstract class ActivityUserProfileBinding extends ViewDataBinding {
    /**
     * Each view field is final and assigned once in the constructor from the subclass's bindings
     * array.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout2;
    @NonNull
    public final android.widget.TextView expireTime;
    @NonNull
    public final android.widget.TextView joinVip;
    @NonNull
    public final android.widget.TextView joinVipTip;
    @NonNull
    public final android.widget.TextView loginDevices;
    @NonNull
    public final android.widget.TextView logout;
    @NonNull
    public final android.widget.LinearLayout mailView;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    @NonNull
    public final android.widget.LinearLayout usernameView;
    @NonNull
    public final android.widget.LinearLayout vipView;
    @Bindable
    protected com.zentafen.lan_sharing.model.UserInfo mUser;
    /**
     * Views are matched by argument position, not by name, so this order must match the order in
     * which the subclass passes bindings entries.
     */
    protected ActivityUserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout2
        , android.widget.TextView expireTime
        , android.widget.TextView joinVip
        , android.widget.TextView joinVipTip
        , android.widget.TextView loginDevices
        , android.widget.TextView logout
        , android.widget.LinearLayout mailView
        , com.google.android.material.appbar.MaterialToolbar toolbar
        , android.widget.LinearLayout usernameView
        , android.widget.LinearLayout vipView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout2 = appBarLayout2;
        this.expireTime = expireTime;
        this.joinVip = joinVip;
        this.joinVipTip = joinVipTip;
        this.loginDevices = loginDevices;
        this.logout = logout;
        this.mailView = mailView;
        this.toolbar = toolbar;
        this.usernameView = usernameView;
        this.vipView = vipView;
    }
    /**
     * Implementations store the value and schedule a rebind; null is allowed.
     */
    public abstract void setUser(@Nullable com.zentafen.lan_sharing.model.UserInfo User);
    @Nullable
    public com.zentafen.lan_sharing.model.UserInfo getUser() {
        // Returns the stored reference and triggers no rebind.
        return mUser;
    }
    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Defaults the component to DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityUserProfileBinding>inflateInternal(inflater, R.layout.activity_user_profile, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller attaches the root.
        return ViewDataBinding.<ActivityUserProfileBinding>inflateInternal(inflater, R.layout.activity_user_profile, null, false, component);
    }
    public static ActivityUserProfileBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityUserProfileBinding bind(@NonNull View view, @Nullable Object component) {
        // Gets the binding for view against activity_user_profile and casts it to this type.
        return (ActivityUserProfileBinding)bind(component, view, R.layout.activity_user_profile);
    }
}
