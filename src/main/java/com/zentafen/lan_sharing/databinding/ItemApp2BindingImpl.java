/*
 * Fills an app list row from an AppUtils.AppInfo: an icon in an ImageView, and in three TextViews
 * the name, version name with file size, and package name. The constructor maps a six-slot array,
 * stores the five bound views, and calls invalidateAll. setAppInfo, or setVariable with id 1,
 * stores the info, sets dirty bit 0x1 and requests a rebind. executeBindings reads and clears
 * mDirtyFlags under the object lock, reads the info's getters and writes the four views. The check
 * box is only exposed through the parent field and is never written here.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;

public class ItemApp2BindingImpl extends ItemApp2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the check box is found by id, in slot 5; slots 0 to 4 hold the root and the four
        // views written by executeBindings.
        sViewsWithIds.put(R.id.selected, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemApp2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size, slots 0 to 5, matching the highest index, 5, used for the check
        // box.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemApp2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is tracked, which fits onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Tags the root with this binding so that a bind call on the same view can find it again.
        setRootTag(root);
        // Schedules the first pass, which sets every view even while appInfo is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops any pending 0x1, but the 0x3 mask in executeBindings still
                // matches, so all views are refreshed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work from any setter or invalidateAll call until executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this row accepts; any other id returns false and changes
        // nothing.
        if (1 == variableId) {
            setAppInfo((com.blankj.utilcode.util.AppUtils.AppInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppInfo(@Nullable com.blankj.utilcode.util.AppUtils.AppInfo AppInfo) {
        // Stored before the lock is taken; only the dirty bit update is synchronized.
        this.mAppInfo = AppInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers that property 1 changed, then schedules executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen in one locked step, so a setAppInfo that runs
            // during this pass sets a new bit and is picked up by the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.blankj.utilcode.util.AppUtils.AppInfo appInfo = mAppInfo;
        java.lang.String appInfoVersionName = null;
        android.graphics.drawable.Drawable appInfoIcon = null;
        java.lang.String appInfoName = null;
        java.lang.String appInfoVersionNameSpacing = null;
        java.lang.String appInfoVersionNameSize = null;
        java.lang.String appInfoPackageName = null;
        java.lang.String appInfoPackagePath = null;

        // Either bit passes the mask, so after the constructor's invalidateAll (0x2 & 0x3 = 2) the
        // info is read. A null appInfo leaves the icon, name and package fields null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (appInfo != null) {
                    // read appInfo.versionName
                    appInfoVersionName = appInfo.getVersionName();
                    // read appInfo.name
                    appInfoName = appInfo.getName();
                    // read appInfo.packagePath
                    appInfoPackagePath = appInfo.getPackagePath();
                    // read appInfo.icon
                    appInfoIcon = appInfo.getIcon();
                    // read appInfo.packageName
                    appInfoPackageName = appInfo.getPackageName();
                }


                // read appInfo.versionName + "  "
                appInfoVersionNameSpacing = (appInfoVersionName) + ("  ");


                // read (appInfo.versionName + "  ") + (FileUtils.getSize(appInfo.packagePath))
                appInfoVersionNameSize = (appInfoVersionNameSpacing) + (com.blankj.utilcode.util.FileUtils.getSize(appInfoPackagePath));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, appInfoIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, appInfoName);
            // The text is the version name, two spaces, then whatever FileUtils.getSize returns
            // for the package path; for example, version "1.2" gives "1.2  " followed by that size
            // text. When appInfo is null, the concatenation still runs, and Java renders the null
            // version name as the text "null".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, (java.lang.CharSequence)appInfoVersionNameSize);
            // The icon, name and package name are written even when null, which clears any values
            // a recycled row still showed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, appInfoPackageName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
