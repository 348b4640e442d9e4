/*
 * Fills one app row from an ItemApp. setM stores the item, registers it as observed field 0 and
 * marks bit 0x1 dirty, while invalidateAll marks bit 0x2. When the ItemApp reports a change,
 * onFieldChange marks 0x1 again and the base class schedules another pass. executeBindings then
 * takes and clears the flags under the lock, reads appInfo and checked from the item, and writes
 * the icon, three texts and the checkbox in one batch.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implementation for item_app: icon, name, "version  size" line and package name of m.appInfo,
 * and m.checked on the box. m is observed, so its notifyChange redraws the row.
 */
public class ItemAppBindingImpl extends ItemAppBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the item layout at 0, the icon and three texts at 1 to 4, and the checkbox at
        // 5. No view is looked up by id alone, so sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // item and selected carry both an id and a binding, so they are mapped through their tags.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[5]
            );
        this.item.setTag(null);
        this.selected.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Runs last, so the first pass sees every view field already set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 alone asks for a full rebind. setM and onFieldChange add 0x1, so a row that
            // was invalidated and then given a new item holds 0x3.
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
            setM((com.zentafen.lan_sharing.model.ItemApp) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.zentafen.lan_sharing.model.ItemApp M) {
        // Local field 0 watches m, so a change it notifies marks the row dirty again.
        updateRegistration(0, M);
        // Registration comes before the field is stored, so the listener follows the object that
        // mM will hold; passing null drops the previous listener.
        this.mM = M;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding's own m property; the views themselves are updated
        // later, in executeBindings.
        notifyPropertyChanged(com.zentafen.lan_sharing.BR.m);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only observed field, so any change the ItemApp reports, whatever its
        // fieldId, redraws the whole row.
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zentafen.lan_sharing.model.ItemApp m = mM;
        com.blankj.utilcode.util.AppUtils.AppInfo mAppInfo = null;
        android.graphics.drawable.Drawable mAppInfoIcon = null;
        java.lang.String mAppInfoName = null;
        java.lang.String mAppInfoVersionNameSize = null;
        java.lang.String mAppInfoPackageName = null;
        boolean mChecked = false;

        // 0x3 covers both bits, so either a new item or a full invalidation recomputes every
        // value. A null m leaves them null and false, which blanks the texts and icon and unchecks
        // the box.
        if ((dirtyFlags & 0x3L) != 0) {
                if (m != null) {
                    // read m.appInfo
                    mAppInfo = m.getAppInfo();
                    // read m.checked
                    mChecked = m.getChecked();
                }
                if (mAppInfo != null) {
                    mAppInfoIcon = mAppInfo.getIcon();
                    mAppInfoName = mAppInfo.getName();
                    // The text for mboundView3 joins versionName, two spaces and the size text of
                    // the package file. Under Java string concatenation, a null versionName prints
                    // as the text null.
                    mAppInfoPackageName = mAppInfo.getPackageName();
                    // read (m.appInfo.versionName + "  ") + (FileUtils.getSize(m.appInfo.packagePath))
                    mAppInfoVersionNameSize = (mAppInfo.getVersionName()) + ("  ") + (com.blankj.utilcode.util.FileUtils.getSize(mAppInfo.getPackagePath()));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The second 0x3 test repeats the first, so a row is either written completely or not
            // at all.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, mAppInfoIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mAppInfoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mAppInfoVersionNameSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mAppInfoPackageName);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selected, mChecked);
        }
    }
}
