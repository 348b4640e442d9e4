/*
 * Base type for the item_function binding: it keeps the icon and the row layout found in that
 * layout, plus the FunctionItem shown in mM, which setM in the implementation writes and getM
 * reads back.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for item_function: one VIP function, its icon and title.
 */
public abstract class ItemFunctionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icon;

    @NonNull
    public final android.widget.LinearLayout item;

    @Bindable
    protected com.zentafen.lan_sharing.model.FunctionItem mM;

    protected ItemFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.widget.LinearLayout item
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.item = item;
    }

    /**
     * The function shown by this cell.
     */
    public abstract void setM(@Nullable com.zentafen.lan_sharing.model.FunctionItem M);

    @Nullable
    public com.zentafen.lan_sharing.model.FunctionItem getM() {
        return mM;
    }
}
