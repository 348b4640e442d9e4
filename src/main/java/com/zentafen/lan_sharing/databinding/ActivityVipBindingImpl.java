/*
 * Shows a user's username and mail in two TextViews of the VIP screen, and hands the other views
 * of that screen to the parent binding's fields. The constructor maps the view tree into a
 * ten-slot array, casts each slot and calls invalidateAll so that a first binding pass is
 * scheduled. setUser, or setVariable with id 5, stores the user, sets a dirty bit and requests a
 * rebind. executeBindings later takes and clears mDirtyFlags under the object lock and writes both
 * strings. mDirtyFlags is the state shared between the setters and the binding pass, so every
 * access to it is synchronized.
 */
package com.zentafen.lan_sharing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;

public class ActivityVipBindingImpl extends ActivityVipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 3 to 9 of the bindings array; slots 0 to 2 hold the root and the
        // two bound TextViews and are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.vipView, 5);
        sViewsWithIds.put(R.id.currentPlan, 6);
        sViewsWithIds.put(R.id.plan, 7);
        sViewsWithIds.put(R.id.rv, 8);
        sViewsWithIds.put(R.id.activation, 9);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ActivityVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, slots 0 to 9, which covers the highest index, 9,
        // read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.hjq.shape.view.ShapeTextView) bindings[9]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tag on each bound view once it has been stored in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Marks the root with this binding so that a later bind call on the same view can find it.
        setRootTag(root);
        // Schedules the first pass; until it runs the TextViews keep whatever the layout put in
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: a pending 0x1 bit is dropped, but 0x2 is inside the
                // 0x3 mask tested in executeBindings, so the next pass still rewrites both
                // TextViews. It also replaces the all-ones start value of the field.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidateAll call until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 5 is accepted, for the user; any other id leaves the binding unchanged and
        // returns false.
        if (5 == variableId) {
            setUser((com.zentafen.lan_sharing.model.UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable com.zentafen.lan_sharing.model.UserInfo User) {
        // The field is written outside the lock; only the dirty bit is set under it.
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the user property changed, then schedules
        // executeBindings.
        notifyPropertyChanged(5);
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
            // Taking and clearing the flags in one locked step means a setUser that runs during
            // this pass sets a fresh bit and triggers another rebind, so no change is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zentafen.lan_sharing.model.UserInfo user = mUser;
        java.lang.String userUsername = null;
        java.lang.String userMail = null;

        // Either bit passes the 0x3 mask. Right after construction dirtyFlags is 0x2, and 0x2 &
        // 0x3 is 2, so the user is read. If the user is null, both strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (user != null) {
                    // read user.mail
                    userMail = user.getMail();
                    // read user.username
                    userUsername = user.getUsername();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // mboundView1 receives the username and mboundView2 the mail; null values are written
            // as well.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, userUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userMail);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
