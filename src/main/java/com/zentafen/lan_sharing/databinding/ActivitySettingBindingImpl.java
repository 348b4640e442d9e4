/*
 * Binds the settings screen's views to two variables: a ServerRequest and a UserInfo. Each source
 * of change has its own bit in mDirtyFlags. Setters and LiveData callbacks only set bits and
 * request a rebind. executeBindings later takes a snapshot of the bits, reads only the values
 * whose bits are set, and pushes them into the views. Four LiveData values of the ServerRequest
 * are observed through slots 0 to 3, and onFieldChange maps each slot to its bit. The other
 * ServerRequest properties are read only when the whole object is replaced or everything is
 * invalidated.
 */
package com.zentafen.lan_sharing.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.R;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each listed view id to its slot in the bindings array. Slots 13 to 33 are found by id;
     * slots 0 to 12 are located by mapBindings without this map.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers must match the indexes the private constructor reads. For example,
        // toolbar at slot 13 is cast to MaterialToolbar and passed to the base class.
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.set_night_mode, 14);
        sViewsWithIds.put(R.id.setSelectType, 15);
        sViewsWithIds.put(R.id.addTypeDesc, 16);
        sViewsWithIds.put(R.id.setShowLocalHost, 17);
        sViewsWithIds.put(R.id.setShowIPv6, 18);
        sViewsWithIds.put(R.id.setReadClipboard, 19);
        sViewsWithIds.put(R.id.set_file_path, 20);
        sViewsWithIds.put(R.id.set_direct_down, 21);
        sViewsWithIds.put(R.id.set_file_manage, 22);
        sViewsWithIds.put(R.id.set_management_home_directory, 23);
        sViewsWithIds.put(R.id.set_show_sub, 24);
        sViewsWithIds.put(R.id.set_enable_auth, 25);
        sViewsWithIds.put(R.id.set_enable_password, 26);
        sViewsWithIds.put(R.id.clearCache, 27);
        sViewsWithIds.put(R.id.sizeTotal, 28);
        sViewsWithIds.put(R.id.restoreWeb, 29);
        sViewsWithIds.put(R.id.feedback, 30);
        sViewsWithIds.put(R.id.privacyPolicy, 31);
        sViewsWithIds.put(R.id.checkVersion, 32);
        sViewsWithIds.put(R.id.version, 33);
    }

    /**
     * Bit layout: 0x1 is enablePassword, 0x2 directDown, 0x4 autoReadClipboard and 0x8
     * enableAuthorization (all LiveData changes). 0x10 is a new ServerRequest, 0x20 a new UserInfo
     * and 0x40 a full invalidation. The field starts at -1, and the constructor's invalidateAll
     * replaces that with 0x40.
     */
    private long mDirtyFlags = -1L;

    /**
     * These views are held only here, not in the base class. The number in each name is its slot
     * in the bindings array, so mboundView10 is bindings[10].
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Receives the night mode string through BindingAdapterUtil.setNightMode.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Checked from the enableAuthorization LiveData value.
     */
    @NonNull
    private final com.google.android.material.checkbox.MaterialCheckBox mboundView10;
    /**
     * Shows the enablePassword LiveData value.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * Set to a fixed literal, and only on a full invalidation.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    /**
     * Checked from showLocalHost.
     */
    @NonNull
    private final com.google.android.material.checkbox.MaterialCheckBox mboundView2;
    /**
     * Checked from showIPv6.
     */
    @NonNull
    private final com.google.android.material.checkbox.MaterialCheckBox mboundView3;
    /**
     * Checked from the autoReadClipboard LiveData value.
     */
    @NonNull
    private final com.google.android.material.checkbox.MaterialCheckBox mboundView4;
    /**
     * Shows uploadSavePath.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Checked from the directDown LiveData value.
     */
    @NonNull
    private final com.google.android.material.checkbox.MaterialCheckBox mboundView6;
    /**
     * Checked from enableFileManage.
     */
    @NonNull
    private final com.google.android.material.checkbox.MaterialCheckBox mboundView7;
    /**
     * Shows fileManagementHomeDirectory.
     */
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * Checked from the user's VIP flag.
     */
    @NonNull
    private final com.google.android.material.checkbox.MaterialCheckBox mboundView9;

    /**
     * mapBindings walks root and fills an array of 34 slots, indexes 0 to 33, which the private
     * constructor unpacks.
     */
    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots used by updateLiveDataRegistration (0 to 3).
        // Views are passed by position in the base constructor's parameter order, and each cast
        // must agree with the layout's view type or construction throws ClassCastException.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[28]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[13]
            , (android.widget.TextView) bindings[33]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the binding tag left on each bound view once the view has been located.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.google.android.material.checkbox.MaterialCheckBox) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (com.google.android.material.checkbox.MaterialCheckBox) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.checkbox.MaterialCheckBox) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.google.android.material.checkbox.MaterialCheckBox) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.google.android.material.checkbox.MaterialCheckBox) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.google.android.material.checkbox.MaterialCheckBox) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.google.android.material.checkbox.MaterialCheckBox) bindings[9];
        this.mboundView9.setTag(null);
        // Attaches this binding to root so it can be looked up from the view.
        setRootTag(root);
        // Replaces the -1 start value with 0x40 and schedules the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x40 alone is enough, because every mask in executeBindings includes 0x40.
            // Any earlier bits are overwritten rather than kept.
            mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including a LiveData bit, counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is serverData and 5 is user. Any other id returns false so the caller can
        // tell the value was ignored, and a value of the wrong type throws ClassCastException at
        // the cast.
        if (4 == variableId) {
            setServerData((com.zentafen.lan_sharing.server.ServerRequest) variable);
        }
        else if (5 == variableId) {
            setUser((com.zentafen.lan_sharing.model.UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setServerData(@Nullable com.zentafen.lan_sharing.server.ServerRequest ServerData) {
        // The field is written before the bit is set, so a pass that sees 0x10 reads the new
        // object. Observers of property 4 are told of the change before the rebind is requested.
        this.mServerData = ServerData;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable com.zentafen.lan_sharing.model.UserInfo User) {
        this.mUser = User;
        synchronized(this) {
            // 0x20 triggers only the VIP read and the mboundView9 update in executeBindings.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is enablePassword, 1
        // directDown, 2 autoReadClipboard and 3 enableAuthorization. Returning true tells the base
        // class a rebind is needed; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeServerDataEnablePassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeServerDataDirectDown((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeServerDataAutoReadClipboard((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeServerDataEnableAuthorization((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeServerDataEnablePassword(androidx.lifecycle.MutableLiveData<java.lang.String> ServerDataEnablePassword, int fieldId) {
        // Only a fieldId of 0 counts as a change of this LiveData; any other id leaves the flags
        // unchanged and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeServerDataDirectDown(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ServerDataDirectDown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeServerDataAutoReadClipboard(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ServerDataAutoReadClipboard, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeServerDataEnableAuthorization(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ServerDataEnableAuthorization, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under the lock. A setter or LiveData change that
            // arrives during this pass sets bits in the cleared field, which leads to another pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String serverDataEnablePasswordGetValue = null;
        // The variables are read once so every view in this pass uses the same objects, even if a
        // setter runs meanwhile.
        com.zentafen.lan_sharing.server.ServerRequest serverData = mServerData;
        com.zentafen.lan_sharing.model.UserInfo user = mUser;
        androidx.lifecycle.MutableLiveData<java.lang.String> serverDataEnablePassword = null;
        java.lang.String serverDataUploadSavePath = null;
        java.lang.String serverDataAppNightMode = null;
        boolean serverDataDirectDownGetValue = false;
        boolean userIsVIP = false;
        boolean serverDataEnableFileManage = false;
        boolean serverDataShowLocalHost = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> serverDataEnableAuthorization = null;
        boolean serverDataEnableAuthorizationGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> serverDataDirectDown = null;
        java.lang.String serverDataFileManagementHomeDirectory = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> serverDataAutoReadClipboard = null;
        java.lang.String serverDataEnablePasswordGetValue1 = null;
        boolean serverDataAutoReadClipboardGetValue = false;
        boolean serverDataShowIPv6 = false;

        // 0x5f covers every ServerRequest bit plus 0x40. For example, setUser alone leaves 0x20,
        // which fails this test, so only the 0x60 blocks run.
        if ((dirtyFlags & 0x5fL) != 0) {


            if ((dirtyFlags & 0x51L) != 0) {

                    if (serverData != null) {
                        // read ServerData.enablePassword
                        serverDataEnablePassword = serverData.getEnablePassword();
                    }
                    // Registering slot 0 on each pass moves the observer to the current
                    // ServerRequest's LiveData. With a null serverData, null is registered and the
                    // password text receives null.
                    updateLiveDataRegistration(0, serverDataEnablePassword);


                    if (serverDataEnablePassword != null) {
                        // read ServerData.enablePassword.getValue()
                        serverDataEnablePasswordGetValue = serverDataEnablePassword.getValue();
                    }


                    serverDataEnablePasswordGetValue1 = serverDataEnablePasswordGetValue;
            }
            // These plain getters are not observed. A change inside the same ServerRequest shows
            // only after setServerData is called again or everything is invalidated.
            if ((dirtyFlags & 0x50L) != 0) {

                    if (serverData != null) {
                        // read ServerData.appNightMode
                        serverDataAppNightMode = serverData.getAppNightMode();
                        // read ServerData.uploadSavePath
                        serverDataUploadSavePath = serverData.getUploadSavePath();
                        // read ServerData.enableFileManage
                        serverDataEnableFileManage = serverData.getEnableFileManage();
                        // read ServerData.showLocalHost
                        serverDataShowLocalHost = serverData.getShowLocalHost();
                        // read ServerData.fileManagementHomeDirectory
                        serverDataFileManagementHomeDirectory = serverData.getFileManagementHomeDirectory();
                        // read ServerData.showIPv6
                        serverDataShowIPv6 = serverData.getShowIPv6();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (serverData != null) {
                        // read ServerData.directDown
                        serverDataDirectDown = serverData.getDirectDown();
                    }
                    // Slot 1 must match case 1 in onFieldChange, which sets bit 0x2.
                    updateLiveDataRegistration(1, serverDataDirectDown);


                    if (serverDataDirectDown != null) {
                        // read ServerData.directDown.getValue()
                        serverDataDirectDownGetValue = ViewDataBinding.safeUnbox(serverDataDirectDown.getValue());
                    }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                    if (serverData != null) {
                        // read ServerData.autoReadClipboard
                        serverDataAutoReadClipboard = serverData.getAutoReadClipboard();
                    }
                    updateLiveDataRegistration(2, serverDataAutoReadClipboard);


                    if (serverDataAutoReadClipboard != null) {
                        // read ServerData.autoReadClipboard.getValue()
                        serverDataAutoReadClipboardGetValue = ViewDataBinding.safeUnbox(serverDataAutoReadClipboard.getValue());
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {

                    if (serverData != null) {
                        // read ServerData.enableAuthorization
                        serverDataEnableAuthorization = serverData.getEnableAuthorization();
                    }
                    // Slot 3 pairs with case 3 in onFieldChange and bit 0x8.
                    updateLiveDataRegistration(3, serverDataEnableAuthorization);


                    if (serverDataEnableAuthorization != null) {
                        // read ServerData.enableAuthorization.getValue()
                        serverDataEnableAuthorizationGetValue = ViewDataBinding.safeUnbox(serverDataEnableAuthorization.getValue());
                    }
            }
        }
        // 0x60 means a new user or a full pass. A null user leaves userIsVIP false.
        if ((dirtyFlags & 0x60L) != 0) {

                if (user != null) {
                    // read user.VIP
                    userIsVIP = user.isVIP();
                }
        }
        // All writes happen after all reads, and each write block uses the same mask as its read
        // block. For example, when directDown's LiveData fires, onFieldChange sets 0x2, so only
        // the 0x52 blocks run and only mboundView6 is updated.
        if ((dirtyFlags & 0x50L) != 0) {

            com.zentafen.lan_sharing.utils.BindingAdapterUtil.setNightMode(this.mboundView1, serverDataAppNightMode);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, serverDataShowLocalHost);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, serverDataShowIPv6);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, serverDataUploadSavePath);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView7, serverDataEnableFileManage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, serverDataFileManagementHomeDirectory);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView10, serverDataEnableAuthorizationGetValue);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // The password value is passed through as read, so null reaches the view unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, serverDataEnablePasswordGetValue1);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // No variable affects this text; it is written only on a full invalidation.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, "123456789");
        }
        if ((dirtyFlags & 0x54L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView4, serverDataAutoReadClipboardGetValue);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView6, serverDataDirectDownGetValue);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView9, userIsVIP);
        }
    }
}
