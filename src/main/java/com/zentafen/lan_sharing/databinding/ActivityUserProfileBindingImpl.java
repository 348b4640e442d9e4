/*
 * Builds the user profile binding from the layout and copies the UserInfo's username and mail into
 * two text views. setUser and invalidateAll only set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes the bits and, if either is set, rereads both strings from the current
 * user. No LiveData or observable fields are watched, so changes inside a UserInfo appear only
 * after setUser is called again.
 */
package com.zentafen.lan_sharing.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;

public class ActivityUserProfileBindingImpl extends ActivityUserProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 12 are found by id and become the base class view fields. Slots 0 to 2 are the
     * root and the two bound text views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appBarLayout2, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.vipView, 5);
        sViewsWithIds.put(R.id.joinVip, 6);
        sViewsWithIds.put(R.id.joinVipTip, 7);
        sViewsWithIds.put(R.id.usernameView, 8);
        sViewsWithIds.put(R.id.mailView, 9);
        sViewsWithIds.put(R.id.loginDevices, 10);
        sViewsWithIds.put(R.id.expireTime, 11);
        sViewsWithIds.put(R.id.logout, 12);
    }

    /**
     * Bit 0x1 marks a new user and 0x2 a full invalidation. The field starts at -1 until the
     * constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ActivityUserProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 13 slots, indexes 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityUserProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because nothing observable is registered.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Replaces the -1 start value with 0x2 and schedules the first pass.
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
        // Only variable id 5 (user) is accepted; any other id returns false.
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
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 falls inside the 0x3 mask, so the next pass rereads both strings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are observed, so no field change ever needs a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits set while this pass runs survive in the cleared field and cause another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zentafen.lan_sharing.model.UserInfo user = mUser;
        java.lang.String userUsername = null;
        java.lang.String userMail = null;

        // 0x3 covers both bits, so a new user and a full pass both reread the strings. With a null
        // user, both strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (user != null) {
                    // read user.username
                    userUsername = user.getUsername();
                    // read user.mail
                    userMail = user.getMail();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // mboundView1 shows the username and mboundView2 the mail; a null value is passed
            // straight to the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, userUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userMail);
        }
    }
}
