/*
 * Fills one plan row from a Plan: setM stores it and sets dirty bit 0x1, invalidateAll sets 0x2,
 * and each schedules a rebind. executeBindings takes and clears the flags under the lock. If
 * either bit was set, it writes the plan's days description to one text and passes its price to
 * BindingAdapterUtil.setMoney for the other. The plan is not observed, so changes inside it show
 * only after setM or invalidateAll.
 */
package com.zentafen.lan_sharing.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;

/**
 * Implementation for item_plan. Dirty bit 0x1 is m and 0x2 forces a full rebind; the days go to slot 1 and the price, through the money adapter, to slot 2.
 */
public class ItemPlanBindingImpl extends ItemPlanBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The map stays empty because all three views are reached through their binding tags, but
     * mapBindings still takes it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // No view is looked up by id alone.
    }

    /**
     * All bits stay set until invalidateAll in the constructor narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the row at 0, the days text at 1 and the price text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.item.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.zentafen.lan_sharing.BR.m == variableId) {
            setM((com.zentafen.lan_sharing.model.Plan) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.zentafen.lan_sharing.model.Plan M) {
        this.mM = M;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.zentafen.lan_sharing.BR.m);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zentafen.lan_sharing.model.Plan m = mM;
        java.lang.String mDaysDescription = null;
        // Boxed, so with no plan setMoney receives null rather than 0.
        java.lang.Integer mPrice = null;

        // For example, if setM runs on a fresh binding before the first pass, the flags are 0x2 |
        // 0x1 = 0x3, and one pass writes both texts.
        if ((dirtyFlags & 0x3L) != 0) {
                if (m != null) {
                    // read m.daysDescription
                    mDaysDescription = m.getDaysDescription();
                    // read m.price
                    mPrice = m.getPrice();
                }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mDaysDescription);
            com.zentafen.lan_sharing.utils.BindingAdapterUtil.setMoney(this.mboundView2, mPrice);
        }
    }
}
