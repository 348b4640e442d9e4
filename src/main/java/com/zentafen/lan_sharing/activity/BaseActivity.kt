/*
 * Base class for data-binding activities. onCreate applies the theme from
 * ServerRequest.appNightMode, inflates getLayoutId(), registers the picker launchers and then
 * calls initActivity. File picking runs from openSelectFileDialog through chooseFile to a launcher
 * or activity, and picked items are stored through MessageDaoUtil in lifecycleScope. The class
 * also provides toasts, a reusable loading dialog, a storage and notification permission chain,
 * download QR codes built from the view model's IP list, and an update check.
 */
package com.zentafen.lan_sharing.activity

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItems
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.dylanc.longan.applicationViewModels
import com.drake.channel.receiveTag
import com.drake.net.Get
import com.drake.net.utils.scopeNet
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.dao.MessageDaoUtil
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.model.UpdateInfo
import com.zentafen.lan_sharing.popup.QrCodePopup
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.utils.Util
import com.zentafen.lan_sharing.vm.AppViewModel
import com.zentafen.lan_sharing.vm.UserViewModel
import com.google.android.material.elevation.SurfaceColors
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.selmedor.fileexplorer.activity.ExplorerActivity
import com.stfalcon.chatkit.commons.ImageLoader
import com.tbruyelle.rxpermissions3.RxPermissions
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.launch

/**
 * Subclasses supply the layout id and their setup in initActivity. binding is only assigned in
 * onCreate, so reading it earlier throws.
 */
abstract class BaseActivity<B:ViewDataBinding> : AppCompatActivity() {
    lateinit var binding: B
    /**
     * These launchers are registered in onCreate, before the activity is started, which
     * registerForActivityResult requires.
     */
    private lateinit var contentPickerLauncher: ActivityResultLauncher<String>
    private lateinit var fileSelectLauncher: ActivityResultLauncher<Intent>
    private lateinit var dirSelectLauncher: ActivityResultLauncher<Intent>
    private lateinit var launcher: ActivityResultLauncher<Intent>

    protected val firebaseAnalytics: FirebaseAnalytics by lazy { Firebase.analytics }

    /**
     * Built on the first showLoading call and then kept, so later calls show the same instance
     * again.
     */
    private var loadingDialog: MaterialDialog? = null

    /**
     * Obtained through applicationViewModels, so values such as serverRunning and ipList come from
     * an application-level store rather than from this activity.
     */
    private val userViewModel: UserViewModel by applicationViewModels()
    private val viewModel: AppViewModel by applicationViewModels()

    protected val rxPermissions: RxPermissions = RxPermissions(this)

    /**
     * Read once when the activity is constructed. "yes" selects the dark theme, "no" the light
     * one, and any other value keeps the manifest theme.
     */
    protected var currentTheme = ServerRequest.appNightMode

    // ChatKit's image loader: "drawable#<resId>" loads that drawable, any other url as it is
    val imageLoader = ImageLoader { view, url, _ ->
        if (view != null && url != null) Glide.with(this).load(if (url.startsWith("drawable#")) url.substringAfter("drawable#").toInt() else url).into(view)
    }

    private val TAG = "BaseActivity"
    abstract fun getLayoutId(): Int
    abstract fun initActivity(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to run before super.onCreate and setContentView, or the views are inflated
        // with the old theme.
        when(currentTheme){
            "yes"->{
                setTheme(R.style.Theme_AppTheme_Dark)
            }
            "no"->{
                setTheme(R.style.Theme_AppTheme_Light)
            }
        }
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, getLayoutId())

        window.statusBarColor = SurfaceColors.SURFACE_2.getColor(this)

        // System picker: store the picked content uris
        contentPickerLauncher = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris : List<Uri>? ->
            this@BaseActivity.lifecycleScope.launch {
                // A null result is skipped. A non-null list is passed on as it is, even when it is
                // empty.
                uris?.let {
                    MessageDaoUtil.addUri(this@BaseActivity, it)
                }
            }
        }

        // File explorer: store the returned file paths
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Cancelled or failed explorer results are ignored.
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let { data ->
                    val files = data.getStringArrayListExtra(ExplorerActivity.EXPLORER_FILES_EXTRA)
                    // A missing EXPLORER_FILES_EXTRA list stores nothing.
                    files?.let { list ->
                        this.lifecycleScope.launch {
                            MessageDaoUtil.addAll(this@BaseActivity, list)
                        }

                    }
                }
            }
        }

        //消息通道
        receiveTag("LOGIN_EXPIRED") { _ ->
            userViewModel.logout()
        }
        // Called last, so subclasses find binding and every launcher already set up.
        initActivity(savedInstanceState)
    }

    fun toast(resId:Int,duration:Int = Toast.LENGTH_SHORT){
        toast(getString(resId),duration)
    }

    fun toast(msg:String?,duration:Int = Toast.LENGTH_SHORT){
        // Posts to the UI thread, so this can be called from coroutine or Rx callbacks. A null
        // message shows nothing.
        runOnUiThread {
            msg?.let {
                Toasty.normal(this,msg,duration).show()
            }
        }
    }

    fun showLoading(){
        // The dialog cannot be dismissed by touching outside or pressing back; only cancelLoading
        // closes it.
        if(loadingDialog==null){
            loadingDialog = MaterialDialog(this)
            loadingDialog?.customView(R.layout.loading_layout)
            loadingDialog?.cancelOnTouchOutside(false)
            loadingDialog?.cancelable(false)
        }
        loadingDialog?.show()
    }

    fun cancelLoading(){
        // Only a showing dialog is dismissed. The instance is kept for the next showLoading.
        if(loadingDialog!=null && loadingDialog?.isShowing == true){
            loadingDialog?.dismiss()
        }
    }

    /**
     * which is the tapped index in openSelectFileDialog's list, so index 2 depends on which
     * optional entries were added. With the system selector off and SAF on, the list is
     * [directory, APP, SAF]; index 2 then takes the else branch and calls jumpSAF. With both on,
     * SAF sits at index 3.
     */
    private fun chooseFile(which: Int,systemSelectorEnabled:Boolean,safEnabled:Boolean) {
        when (which) {
            0 -> {
                launcher.launch(Intent(this@BaseActivity, ExplorerActivity::class.java))
            }
            1 -> {
                startActivity(Intent(this@BaseActivity, AppActivity::class.java))
            }
            2 -> {
                if (systemSelectorEnabled) {
                    contentPickerLauncher.launch("*/*")
                }else{
                    jumpSAF()
                }
            }
            3 -> {
                jumpSAF()
            }
        }
    }

    private fun jumpSAF(){
        val intent = Intent()
        // Opens the documents UI by explicit component as a new task with startActivity, not for a
        // result, so nothing comes back to be stored.
        intent.component = ComponentName("com.google.android.documentsui","com.android.documentsui.files.FilesActivity")
        intent.action = "android.intent.action.MAIN";
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // If no installed activity resolves this component, a toast is shown instead of starting
        // it.
        if(IntentUtils.isIntentAvailable(intent)){
            startActivity(intent)
        }else{
            toast(getString(R.string.the_current_system_rom_does_not_support))
        }
    }

    /**
     * Entries are always in this order: directory, APP, then the optional system selector, then
     * the optional SAF entry. With the defaults (system true, SAF false) the list has three
     * entries.
     */
    fun openSelectFileDialog() {
        val items = mutableListOf<String>()
        items.add(getString(R.string.file_directory))
        items.add("APP")
        val systemSelectorEnabled = SPStaticUtils.getBoolean("select_type_system",true)
        val safEnabled = SPStaticUtils.getBoolean("select_type_saf",false)
        if(systemSelectorEnabled){
            items.add(getString(R.string.system_selector))
        }
        if(safEnabled){
            items.add(getString(R.string.saf))
        }

        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            listItems(items = items) { _, index, _ ->
                chooseFile(index,systemSelectorEnabled,safEnabled)
            }
        }
    }

    /**
     * Returns true only when storage access and notifications are both available. From API 30,
     * storage means all-files access; below that, it means both the read and the write runtime
     * permissions.
     */
    fun hasPermissions(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            false
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) || !rxPermissions.isGranted(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ))
        ) {
            false
        } else if (!NotificationUtils.areNotificationsEnabled()) {
            false
        } else {
            true
        }
    }

    /**
     * Checks the same conditions as hasPermissions in the same order and acts only on the first
     * one missing. callback runs only when everything is already granted, or when the notification
     * permission has just been granted. The storage branches never call it.
     */
    fun requestPermissions(callback:()->Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            MaterialDialog(this).show {
                title(R.string.run_permission_prompt)
                message(R.string.run_permission_prompt_tips)
                negativeButton{}
                // Opens the all-files access settings page for this package. The result is not
                // observed here.
                positiveButton{
                    startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:${packageName}")
                        )
                    )
                }
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) || !rxPermissions.isGranted(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ))
        ) {
            rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe {
                if (!it) {
                    toast(getString(R.string.failed_obtain_file_read_write))
                }
            }
        } else if (!NotificationUtils.areNotificationsEnabled()) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that, the code
            // only shows a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                rxPermissions.request(Manifest.permission.POST_NOTIFICATIONS)
                    .subscribe {
                        if (it) {
                            callback()
                        } else {
                            toast(getString(R.string.failed_obtain_notification))
                        }
                    }
            }else{
                toast(getString(R.string.failed_obtain_notification))
            }
        }else{
            callback()
        }
    }

    fun showVIPDialog(){
        MaterialDialog(this).show {
            title(text = getString(R.string.prompt))
            message(text = getString(R.string.feature_only_vip))
            positiveButton(text = getString(R.string.ok_ye))
        }
    }

    fun showDownQRCode(item: FileEntity, curSelIp:String? = null){
        // Shows a warning toast when the service is not running, but does not return, so the QR
        // popup is still built.
        if(viewModel.serverRunning.value!=true){
            toast(getString(R.string.current_service_is_not_started))
        }
        var ipList = viewModel.ipList.value ?: listOf()
        if(curSelIp != null){
            // Reorders the list with StartsWithComparator built from curSelIp before the URLs are
            // made.
            ipList = ipList.sortedWith(StartsWithComparator(curSelIp))
        }
        val urlList = arrayListOf<String>()
        ipList.forEach {
            // A directory is served as a zip. For an entry base, id 7 and name "docs", a directory
            // gives base/download/7/docs.zip, while a file gives base/download/7/docs.
            urlList.add(if(item.isDir()) "$it/download/${item.id}/${item.name}.zip" else "$it/download/${item.id}/${item.name}")
        }
        QrCodePopup.show(this,urlList)
    }

    /**
     * Sends the installed versionCode to /app/update. isManual decides whether "already latest"
     * and network-failure toasts appear; an automatic check stays silent unless an update exists.
     */
    protected fun checkUpdate(isManual : Boolean = false) {
        scopeNet {
            val data = Get<UpdateInfo>("/app/update"){
                param("versionCode", AppUtils.getAppVersionCode())
            }.await()
            if(data.hasUpdate == true){
                showUpdateDialog(data,isManual)
            }else{
                if(isManual){
                    toast(getString(R.string.already_latest_version))
                }
            }
        }.catch {
            if (isManual) toast(getString(R.string.network_failure_retry))
        }
    }

    private fun showUpdateDialog(updateInfo:UpdateInfo,isManual: Boolean = false){
        val isForce = updateInfo.isForce == true
        // Skips the dialog when this versionCode was ignored earlier, unless the check is manual
        // or the update is forced.
        if(SPStaticUtils.getBoolean("app_version_code_ignore_${updateInfo.versionCode}",false) && !isManual && !isForce){
            return
        }

        val dialog = MaterialDialog(this).apply {
            // A forced update turns off auto-dismiss and cancelling, so the dialog stays open even
            // after the download button is tapped.
            if(isForce){
                noAutoDismiss()
                cancelable(false)
                cancelOnTouchOutside(false)
            }
            // Replaces each full-width semicolon with a line break for the dialog message.
            val updateContent = updateInfo.content?.replace("；","\n")
            title(text = getString(R.string.app_update_reminder,updateInfo.versionName))
            message(text = updateContent)

            // Only non-forced updates offer Ignore. It stores a flag keyed by this versionCode,
            // which the check above reads.
            if(!isForce){
                neutralButton(text = getString(R.string.ignore)){
                    SPStaticUtils.put("app_version_code_ignore_${updateInfo.versionCode}",true)
                }
            }

            positiveButton(text = getString(R.string.go_to_download)){
                // A null url makes the button do nothing beyond its dismiss behaviour.
                updateInfo.url?.let {
                    Util.openUrlInBrowser(this@BaseActivity, it)
                }
            }
        }
        dialog.show()
    }
}
