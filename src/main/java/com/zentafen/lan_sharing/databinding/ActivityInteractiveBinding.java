/*
 * Exposes the three views of activity_interactive as fields. Both inflate overloads and bind use
 * the component set on DataBindingUtil and reach ActivityInteractiveBindingImpl through the app's
 * mapper.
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

/**
 * Binding for activity_interactive: the toolbar, the message list and the input bar.
 */
public abstract class ActivityInteractiveBinding extends ViewDataBinding {
    @NonNull
    public final com.stfalcon.chatkit.messages.MessageInput input;

    @NonNull
    public final com.stfalcon.chatkit.messages.MessagesList messagesList;

    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    protected ActivityInteractiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.stfalcon.chatkit.messages.MessageInput input,
        com.stfalcon.chatkit.messages.MessagesList messagesList,
        com.google.android.material.appbar.MaterialToolbar toolbar) {
        // The fields are set only after super returns; the Impl passes them already cast from its
        // binding array.
        super(_bindingComponent, _root, _localFieldCount);
        this.input = input;
        this.messagesList = messagesList;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityInteractiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the root goes into the given parent; with false the caller adds
        // getRoot() itself.
        return ViewDataBinding.<ActivityInteractiveBinding>inflateInternal(inflater, R.layout.activity_interactive, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityInteractiveBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller places getRoot(), e.g. with setContentView.
        return inflate(inflater, null, false);
    }

    public static ActivityInteractiveBinding bind(@NonNull View view) {
        // The view must come from activity_interactive for this cast to hold.
        return (ActivityInteractiveBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_interactive);
    }
}
