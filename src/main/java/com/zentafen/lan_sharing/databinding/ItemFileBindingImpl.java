/*
 * Fills one shared-file row from a FileEntity. setFileEntity stores the entity and sets bit 0x1,
 * invalidateAll sets 0x2, and each schedules a rebind. executeBindings takes the flags under the
 * lock and, when either bit is set, writes the name, the formatted size and the checked state. The
 * entity is not observed, since no local fields are registered, so changes to its properties do
 * not redraw the row until setFileEntity or invalidateAll runs again.
 */
package com.zentafen.lan_sharing.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;

/**
 * Implementation for item_file. Dirty bit 0x1 is fileEntity and 0x2 forces a full rebind; the name
 * goes to fileName, the size to slot 1 and the checked state to the box in slot 2.
 */
public class ItemFileBindingImpl extends ItemFileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the icon is found by id alone, in slot 3; slot 4 holds fileName, which is found by
        // its binding tag.
        sViewsWithIds.put(R.id.fileIcon, 3);
    }

    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final com.google.android.material.checkbox.MaterialCheckBox mboundView2;

    public ItemFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root item at 0, size text at 1, checkbox at 2, icon at 3 and fileName at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            );
        // fileName carries both an id and a binding expression, so it is mapped through its tag.
        this.fileName.setTag(null);
        this.item.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.checkbox.MaterialCheckBox) bindings[2];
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
        if (com.zentafen.lan_sharing.BR.fileEntity == variableId) {
            setFileEntity((com.zentafen.lan_sharing.model.FileEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFileEntity(@Nullable com.zentafen.lan_sharing.model.FileEntity FileEntity) {
        this.mFileEntity = FileEntity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.zentafen.lan_sharing.BR.fileEntity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed; the super call registered zero local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied once, so the whole pass uses one entity even if setFileEntity runs meanwhile.
        com.zentafen.lan_sharing.model.FileEntity fileEntity = mFileEntity;
        java.lang.String fileEntityName = null;
        java.lang.String utilGetSizeFormatterFileEntity = null;
        boolean fileEntityChecked = false;

        // Util.getSizeFormatter is called outside the null check, so it receives null when no
        // entity is set; the name and checked state then stay null and false.
        if ((dirtyFlags & 0x3L) != 0) {
                // read Util.getSizeFormatter(fileEntity)
                utilGetSizeFormatterFileEntity = com.zentafen.lan_sharing.utils.Util.INSTANCE.getSizeFormatter(fileEntity);
                if (fileEntity != null) {
                    // read fileEntity.name
                    fileEntityName = fileEntity.getName();
                    // read fileEntity.checked
                    fileEntityChecked = fileEntity.getChecked();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Flags of 0x1 or 0x2 both give a nonzero result against 0x3, so any pending change
            // rewrites all three views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fileName, fileEntityName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, utilGetSizeFormatterFileEntity);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, fileEntityChecked);
        }
    }
}
