package com.zentafen.lan_sharing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for item_plan: one VIP plan, its title, days and price.
 */
public abstract class ItemPlanBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout item;

    /**
     * The subclass's setM stores the plan here, marks the row dirty and schedules a rebind.
     */
    @Bindable
    protected com.zentafen.lan_sharing.model.Plan mM;

    protected ItemPlanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout item
    ) {
        // Only the row is held; its text views stay in the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.item = item;
    }

    /**
     * The plan shown by this row.
     */
    public abstract void setM(@Nullable com.zentafen.lan_sharing.model.Plan M);

    @Nullable
    public com.zentafen.lan_sharing.model.Plan getM() {
        return mM;
    }
}
