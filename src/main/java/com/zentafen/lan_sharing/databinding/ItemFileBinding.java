/*
 * Base type for the item_file binding: it holds the row layout, the file icon and the name text
 * found in that layout, plus the FileEntity currently shown. setFileEntity is left to the
 * implementation, which stores the entity in mFileEntity and schedules a rebind; getFileEntity
 * reads that field back. The static inflate and bind methods create or attach the binding for
 * item_file, defaulting the component through DataBindingUtil.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;

/**
 * Binding for a shared-file row: the row, its icon and its name, bound to one FileEntity.
 */
public abstract class ItemFileBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView fileIcon;

    @NonNull
    public final android.widget.TextView fileName;

    @NonNull
    public final android.widget.LinearLayout item;

    @Bindable
    protected com.zentafen.lan_sharing.model.FileEntity mFileEntity;

    protected ItemFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView fileIcon,
        android.widget.TextView fileName,
        android.widget.LinearLayout item) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fileIcon = fileIcon;
        this.fileName = fileName;
        this.item = item;
    }

    public abstract void setFileEntity(@Nullable com.zentafen.lan_sharing.model.FileEntity fileEntity);

    @Nullable
    public com.zentafen.lan_sharing.model.FileEntity getFileEntity() {
        // Returns null until a FileEntity has been set, or after null was set.
        return mFileEntity;
    }

    @NonNull
    public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here or in the two-argument version; both inflate
        // R.layout.item_file and return the binding built for it.
        return ViewDataBinding.<ItemFileBinding>inflateInternal(inflater, R.layout.item_file, root, attachToRoot, component);
    }

    @NonNull
    public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemFileBinding>inflateInternal(inflater, R.layout.item_file, null, false, component);
    }

    public static ItemFileBinding bind(@NonNull View view) {
        // For a row inflated without a binding; the view must be the root of an item_file layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFileBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from item_file for this cast to hold.
        return (ItemFileBinding)bind(component, view, R.layout.item_file);
    }
}
