/*
 * Fills the activity_main2 binding. mapBindings walks the inflated tree into nine slots, with the
 * root DrawerLayout in slot 0 and the eight id views in slots 1 to 8, and the private constructor
 * casts each slot into its field. No variables or observed fields exist, so the dirty flag just
 * marks a rebind as pending until executeBindings clears it.
 */
package com.zentafen.lan_sharing.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;

/**
 * Implementation for activity_main2: every view is looked up by id; nothing is bound by expression.
 */
public class ActivityMain2BindingImpl extends ActivityMain2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each value is the slot index: R.id.switchButton goes to bindings[7], which is cast to
        // SwitchButton.
        sViewsWithIds.put(R.id.emptyView, 1);
        sViewsWithIds.put(R.id.niceSpinner, 2);
        sViewsWithIds.put(R.id.open, 3);
        sViewsWithIds.put(R.id.operating, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.slider, 6);
        sViewsWithIds.put(R.id.switchButton, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
    }

    /**
     * All bits are set at first; invalidateAll in the constructor resets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final androidx.drawerlayout.widget.DrawerLayout mboundView0;

    public ActivityMain2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: slot 0 for the root plus the eight ids at 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMain2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, so no observable is registered for onFieldChange to report.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (org.angmarch.views.NiceSpinner) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView) bindings[6]
            , (com.kyleduo.switchbutton.SwitchButton) bindings[7]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[8]
            );
        // The root must be a DrawerLayout or this cast fails.
        this.mboundView0 = (androidx.drawerlayout.widget.DrawerLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view after its own tag is cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        // The layout declares no variables.
        boolean variableSet = true;
            // Any id, known or not, is reported as set; the value itself is discarded.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clears the flag under the lock, so hasPendingBindings turns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
