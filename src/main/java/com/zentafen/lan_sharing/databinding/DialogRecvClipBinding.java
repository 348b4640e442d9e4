/*
 * Holds four TextViews of the received-clip dialog layout: calcel, content, copy and title. They
 * are public final fields set once in the constructor. The inflate overloads pass
 * R.layout.dialog_recv_clip to inflateInternal, and the bind overloads cast the base bind result
 * for that layout. Forms without a component forward DataBindingUtil.getDefaultComponent(). With
 * no bindable variable, callers set the texts and click handling on the fields directly.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;

public abstract class DialogRecvClipBinding extends ViewDataBinding {

    @NonNull
    public final TextView calcel;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView copy;

    @NonNull
    public final TextView title;

    /**
     * The four views come from the subclass that maps the layout, in the order calcel, content,
     * copy, title.
     */
    protected DialogRecvClipBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView calcel, TextView content, TextView copy, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.calcel = calcel;
        this.content = content;
        this.copy = copy;
        this.title = title;
    }

    @NonNull
    public static DialogRecvClipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogRecvClipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates dialog_recv_clip under root, attaching it only if attachToRoot is true.
        return ViewDataBinding.<DialogRecvClipBinding>inflateInternal(inflater, R.layout.dialog_recv_clip, root, attachToRoot, component);
    }

    @NonNull
    public static DialogRecvClipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogRecvClipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Null parent and attachToRoot false leave the view detached for the caller to place.
        return ViewDataBinding.<DialogRecvClipBinding>inflateInternal(inflater, R.layout.dialog_recv_clip, null, false, component);
    }

    public static DialogRecvClipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogRecvClipBinding bind(@NonNull View view, @Nullable Object component) {
        // Valid only for a view inflated from dialog_recv_clip, since the base bind looks up by
        // that layout id.
        return (DialogRecvClipBinding)bind(component, view, R.layout.dialog_recv_clip);
    }
}
