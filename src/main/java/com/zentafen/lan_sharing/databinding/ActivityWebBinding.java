/*
 * Holds activity_web's toolbar and WebView as final fields, which the subclass supplies through
 * the constructor.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for activity_web: the toolbar and the web view.
 */
public abstract class ActivityWebBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    @NonNull
    public final android.webkit.WebView webview;

    /**
     * The views are stored in parameter order: toolbar first, then webview.
     */
    protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.MaterialToolbar toolbar
        , android.webkit.WebView webview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.webview = webview;
    }
}
