/*
 * Holds activity_setting's rows and text views as final fields, plus two bindable variables: a
 * ServerRequest holder and a UserInfo. This base class only stores and returns the two variables,
 * and the subclass implements the abstract setters. The subclass constructor passes every view in
 * the order of the constructor's parameters.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for activity_setting: the rows that open each setting, and two variables, the settings holder and the user.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
    /**
     * Unlike the LinearLayout rows, addTypeDesc, sizeTotal and version are TextViews, so callers
     * can set their text directly.
     */
    @NonNull
    public final android.widget.TextView addTypeDesc;

    @NonNull
    public final android.widget.LinearLayout checkVersion;

    @NonNull
    public final android.widget.LinearLayout clearCache;

    @NonNull
    public final android.widget.LinearLayout feedback;

    @NonNull
    public final android.widget.LinearLayout privacyPolicy;

    @NonNull
    public final android.widget.LinearLayout restoreWeb;

    @NonNull
    public final android.widget.LinearLayout setDirectDown;

    @NonNull
    public final android.widget.LinearLayout setEnableAuth;

    @NonNull
    public final android.widget.LinearLayout setEnablePassword;

    @NonNull
    public final android.widget.LinearLayout setFileManage;

    @NonNull
    public final android.widget.LinearLayout setFilePath;

    @NonNull
    public final android.widget.LinearLayout setManagementHomeDirectory;

    @NonNull
    public final android.widget.LinearLayout setNightMode;

    @NonNull
    public final android.widget.LinearLayout setReadClipboard;

    @NonNull
    public final android.widget.LinearLayout setSelectType;

    @NonNull
    public final android.widget.LinearLayout setShowIPv6;

    @NonNull
    public final android.widget.LinearLayout setShowLocalHost;

    @NonNull
    public final android.widget.LinearLayout setShowSub;

    @NonNull
    public final android.widget.TextView sizeTotal;

    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    @NonNull
    public final android.widget.TextView version;

    @Bindable
    protected com.zentafen.lan_sharing.server.ServerRequest mServerData;

    /**
     * Starts null and is written by the subclass's setUser. It is protected so that setter can
     * assign it directly.
     */
    @Bindable
    protected com.zentafen.lan_sharing.model.UserInfo mUser;

    /**
     * The 21 view parameters follow the alphabetical order of the view names. Most are
     * LinearLayout, so passing two of them swapped still compiles and binds the wrong row.
     */
    protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView addTypeDesc
        , android.widget.LinearLayout checkVersion
        , android.widget.LinearLayout clearCache
        , android.widget.LinearLayout feedback
        , android.widget.LinearLayout privacyPolicy
        , android.widget.LinearLayout restoreWeb
        , android.widget.LinearLayout setDirectDown
        , android.widget.LinearLayout setEnableAuth
        , android.widget.LinearLayout setEnablePassword
        , android.widget.LinearLayout setFileManage
        , android.widget.LinearLayout setFilePath
        , android.widget.LinearLayout setManagementHomeDirectory
        , android.widget.LinearLayout setNightMode
        , android.widget.LinearLayout setReadClipboard
        , android.widget.LinearLayout setSelectType
        , android.widget.LinearLayout setShowIPv6
        , android.widget.LinearLayout setShowLocalHost
        , android.widget.LinearLayout setShowSub
        , android.widget.TextView sizeTotal
        , com.google.android.material.appbar.MaterialToolbar toolbar
        , android.widget.TextView version
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addTypeDesc = addTypeDesc;
        this.checkVersion = checkVersion;
        this.clearCache = clearCache;
        this.feedback = feedback;
        this.privacyPolicy = privacyPolicy;
        this.restoreWeb = restoreWeb;
        this.setDirectDown = setDirectDown;
        this.setEnableAuth = setEnableAuth;
        this.setEnablePassword = setEnablePassword;
        this.setFileManage = setFileManage;
        this.setFilePath = setFilePath;
        this.setManagementHomeDirectory = setManagementHomeDirectory;
        this.setNightMode = setNightMode;
        this.setReadClipboard = setReadClipboard;
        this.setSelectType = setSelectType;
        this.setShowIPv6 = setShowIPv6;
        this.setShowLocalHost = setShowLocalHost;
        this.setShowSub = setShowSub;
        this.sizeTotal = sizeTotal;
        this.toolbar = toolbar;
        this.version = version;
    }

    /**
     * Setting it again re-reads every plain field of the holder; its LiveData fields are observed.
     */
    public abstract void setServerData(@Nullable com.zentafen.lan_sharing.server.ServerRequest ServerData);

    /**
     * Returns the same reference the setter last stored, or null if setServerData has not been
     * called yet.
     */
    @Nullable
    public com.zentafen.lan_sharing.server.ServerRequest getServerData() {
        return mServerData;
    }

    /**
     * A null user shows as not VIP.
     */
    public abstract void setUser(@Nullable com.zentafen.lan_sharing.model.UserInfo User);

    /**
     * Returns the last user stored by setUser, or null before any call or after a null was set.
     */
    @Nullable
    public com.zentafen.lan_sharing.model.UserInfo getUser() {
        return mUser;
    }
}
