/*
 * Holds activity_vip's views as final fields and the UserInfo variable that the layout reads. The
 * subclass constructor passes in the views, the abstract setUser stores the user, and getUser
 * hands back whatever was last stored.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for activity_vip: the plan grid, the VIP functions, the activation button and the user.
 */
public abstract class ActivityVipBinding extends ViewDataBinding {
    @NonNull
    public final com.hjq.shape.view.ShapeTextView activation;

    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;

    @NonNull
    public final android.widget.TextView currentPlan;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView plan;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rv;

    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    @NonNull
    public final android.widget.LinearLayout vipView;

    @Bindable
    protected com.zentafen.lan_sharing.model.UserInfo mUser;

    /**
     * Two of the parameters, plan and rv, are both RecyclerView, so passing them swapped still
     * compiles.
     */
    protected ActivityVipBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.hjq.shape.view.ShapeTextView activation
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , android.widget.TextView currentPlan
        , androidx.recyclerview.widget.RecyclerView plan
        , androidx.recyclerview.widget.RecyclerView rv
        , com.google.android.material.appbar.MaterialToolbar toolbar
        , android.widget.LinearLayout vipView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activation = activation;
        this.appBarLayout = appBarLayout;
        this.currentPlan = currentPlan;
        this.plan = plan;
        this.rv = rv;
        this.toolbar = toolbar;
        this.vipView = vipView;
    }

    /**
     * A null user leaves the username and mail empty.
     */
    public abstract void setUser(@Nullable com.zentafen.lan_sharing.model.UserInfo User);

    /**
     * Returns the same UserInfo reference last set, or null before setUser is called.
     */
    @Nullable
    public com.zentafen.lan_sharing.model.UserInfo getUser() {
        return mUser;
    }
}
