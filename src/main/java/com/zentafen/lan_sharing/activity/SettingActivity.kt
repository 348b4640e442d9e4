/*
 * Shows and edits the settings of the sharing server, most of which live as plain fields or
 * observable values on the ServerRequest object. Each click handler changes a ServerRequest value,
 * often writes the same value to SPStaticUtils under a string key, and then reassigns
 * binding.serverData so the data-bound layout redraws. Directory choices go through
 * ExplorerActivity via two result launchers registered in initActivity. Theme changes go through
 * setThemeMode, which ends by recreating the activity. Several toggles are gated on
 * userViewModel.isVIP(), and the two address-display toggles ask AppViewModel to refresh its IP
 * list.
 */
package com.zentafen.lan_sharing.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Menu
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dylanc.longan.applicationViewModels
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.databinding.ActivitySettingBinding
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.server.ServerRequest.valueCompat
import com.zentafen.lan_sharing.utils.Util
import com.zentafen.lan_sharing.vm.AppViewModel
import com.zentafen.lan_sharing.vm.UserViewModel
import com.selmedor.fileexplorer.activity.ExplorerActivity
import com.selmedor.fileexplorer.util.PrefsUtils
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingActivity : BaseActivity<ActivitySettingBinding>() {
    /**
     * Obtained through applicationViewModels rather than an activity-scoped delegate; refreshIPs
     * is called on it whenever the localhost or IPv6 display toggle changes.
     */
    internal val viewModel by applicationViewModels<AppViewModel>()
    private val userViewModel by applicationViewModels<UserViewModel>()

    /**
     * Both launchers are assigned inside initActivity, which is the only place they are
     * registered, so no button can launch them before that method has run.
     */
    private lateinit var dirSelectLauncher: ActivityResultLauncher<Intent>
    private lateinit var fileManagementHomeDirectorySelectLauncher: ActivityResultLauncher<Intent>


    override fun initActivity(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.toolbar)
        userViewModel.userInfo.observe(this) {
            binding.user = it
        }
        binding.serverData = ServerRequest

        // The same path drives both the size label and the clear button, so the label always
        // describes the folder that gets emptied.
        val tempZipPath = filesDir.absolutePath + File.separator + "zip"

        updateCache(tempZipPath)

        binding.clearCache.setOnClickListener {
            lifecycleScope.launch {
                // Deletes only the contents of the zip folder, then recomputes the size so the
                // label matches the emptied folder.
                FileUtils.deleteAllInDir(tempZipPath)
                updateCache(tempZipPath)
                toast("清除成功")
            }
        }

        binding.setFileManage.setOnClickListener {
            // Non-VIP users only get the dialog and the flag stays as it was.
            if (!userViewModel.isVIP()) {
                showVIPDialog()
            } else {
                // Flipped in memory only; unlike the other toggles, nothing is written to
                // SPStaticUtils here.
                ServerRequest.enableFileManage = !ServerRequest.enableFileManage
                binding.serverData = ServerRequest
            }
        }

        binding.setShowSub.setOnClickListener {
            if (!userViewModel.isVIP()) {
                showVIPDialog()
            } else {
                // For VIP users this button changes no setting and only shows a toast.
                toast(getString(R.string.activated))
            }
        }
        dirSelectLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val selectFiles = it.data!!.getStringArrayListExtra(ExplorerActivity.EXPLORER_FILES_EXTRA)
                // A result is used only when exactly one path comes back and it names an existing
                // directory; for example two selected paths give size 2 and the save path stays
                // unchanged without any message.
                if (selectFiles != null && selectFiles.size == 1) {
                    val f = File(selectFiles.first())
                    if (f.exists() && f.isDirectory) {
                        ServerRequest.uploadSavePath = f.absolutePath
                        binding.serverData = ServerRequest
                    }
                }
            }
        }
        // Same checks as dirSelectLauncher, but the chosen directory goes to
        // fileManagementHomeDirectory instead of uploadSavePath.
        fileManagementHomeDirectorySelectLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                    val selectFiles = it.data!!.getStringArrayListExtra(ExplorerActivity.EXPLORER_FILES_EXTRA)
                    if (selectFiles != null && selectFiles.size == 1) {
                        val f = File(selectFiles.first())
                        if (f.exists() && f.isDirectory) {
                            ServerRequest.fileManagementHomeDirectory = f.absolutePath
                            binding.serverData = ServerRequest
                        }
                    }
                }
            }

        binding.setManagementHomeDirectory.setOnClickListener {
            val intent = Intent(this, ExplorerActivity::class.java)
            intent.putExtra(
                ExplorerActivity.EXPLORER_SELECT_TYPE_EXTRA,
                ExplorerActivity.EXPLORER_SELECT_TYPE_USE_CURRENT
            )
            // Both directory buttons start the explorer with the same select-type extra; only the
            // launcher used decides which field receives the result.
            fileManagementHomeDirectorySelectLauncher.launch(intent)
        }
        binding.privacyPolicy.setOnClickListener {
            showPrivacyPolicyDialog()
        }
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        setSelectTypeDesc()
        binding.setSelectType.setOnClickListener {
            val items = listOf(
                getString(R.string.file_directory),
                "APP",
                getString(R.string.system_selector),
                getString(R.string.saf),
            )
            // Entries 0 and 1 are always checked and also disabled, so they cannot be unchecked;
            // entry 2 defaults to true and entry 3 to false, the same defaults setSelectTypeDesc
            // reads. With nothing stored, preselect becomes {0, 1, 2}.
            val preselect = mutableSetOf(0, 1)
            if (SPStaticUtils.getBoolean("select_type_system", true)) {
                preselect.add(2)
            }
            if (SPStaticUtils.getBoolean("select_type_saf", false)) {
                preselect.add(3)
            }
            MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                listItemsMultiChoice(
                    items = items,
                    disabledIndices = intArrayOf(0, 1),
                    initialSelection = preselect.toIntArray()
                ) { _, selections, _ ->
                    SPStaticUtils.put("select_type_system", selections.contains(2))
                    // Only entries 2 and 3 are persisted, since 0 and 1 are fixed on.
                    SPStaticUtils.put("select_type_saf", selections.contains(3))
                    setSelectTypeDesc()
                }
                title(text = getString(R.string.configure_how_to_add_files))
                message(R.string.jump_saf_tip)
                positiveButton(android.R.string.ok)
            }
        }

        binding.restoreWeb.setOnClickListener {
            val web = File(com.dylanc.longan.application.getExternalFilesDir(null)?.absolutePath, "web")
            // Rebuilds the web folder under the app's external files directory from bundled
            // assets; the toast is shown as soon as the call returns.
            Util.deployWebByAssets(this, web)
            toast(getString(R.string.repair_completed))
        }
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_setting_about) {
                showAbout()
            }
            // Returns false for every item, including the about item, so the click is reported as
            // not handled.
            false
        }
        binding.setEnablePassword.setOnClickListener {
            MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                title(text = getString(R.string.modify_access_password))
                input(
                    hintRes = R.string.please_enter_the_password,
                    prefill = ServerRequest.enablePassword.value.toString(),
                    inputType = InputType.TYPE_CLASS_NUMBER
                ) { _, t ->
                    val password = t.toString()
                    // The password needs at least six characters: "12345" is rejected as too
                    // short, while "123456" is stored in memory and under "server_enable_password"
                    // unless it equals the current value.
                    if (password.length >= 6) {
                        if (password != ServerRequest.enablePassword.value) {
                            ServerRequest.enablePassword.value = password
                            binding.serverData = ServerRequest
                            SPStaticUtils.put("server_enable_password", password)
                        } else {
                            toast(getString(R.string.the_new_password_is_the_same_as_the_old_password))
                        }
                    } else {
                        toast(getString(R.string.password_too_short))
                    }
                }
            }
        }
        binding.setShowLocalHost.setOnClickListener {
            ServerRequest.showLocalHost = !ServerRequest.showLocalHost
            binding.serverData = ServerRequest
            // refreshIPs runs in lifecycleScope, so the work is tied to this activity's lifecycle.
            lifecycleScope.launch {
                viewModel.refreshIPs()
            }
        }

        binding.setDirectDown.setOnClickListener {
            // valueCompat throws if no value is stored.
            val directDown =
                ServerRequest.directDown.valueCompat
            // The in-memory value and the stored preference both receive the same negated value,
            // for example true becomes false in both places.
            ServerRequest.directDown.value = !directDown
            binding.serverData = ServerRequest
            SPStaticUtils.put("direct_down", !directDown)
        }
        binding.setReadClipboard.setOnClickListener {
            val readClipboard =
                ServerRequest.autoReadClipboard.valueCompat
            ServerRequest.autoReadClipboard.value = !readClipboard
            binding.serverData = ServerRequest
            SPStaticUtils.put("auto_read_clipboard", !readClipboard)
        }
        binding.setNightMode.setOnClickListener {
            modifySetNightMode(it)
        }

        binding.setEnableAuth.setOnClickListener {
            if (userViewModel.isVIP()) {
                // The fully qualified name refers to the same imported ServerRequest; the value is
                // cast to Boolean before being negated.
                val auth =
                    com.zentafen.lan_sharing.server.ServerRequest.enableAuthorization.valueCompat as Boolean
                setAuth(!auth)
            } else {
                showVIPDialog()
                // For non-VIP users authorization is forced off in memory and in storage, even if
                // it was on before.
                setAuth(false)
            }
        }

        binding.setFilePath.setOnClickListener {
            val intent = Intent(this, ExplorerActivity::class.java)
            intent.putExtra(
                ExplorerActivity.EXPLORER_SELECT_TYPE_EXTRA,
                ExplorerActivity.EXPLORER_SELECT_TYPE_USE_CURRENT
            )
            dirSelectLauncher.launch(intent)
        }

        binding.version.text = AppUtils.getAppVersionName()

        binding.checkVersion.setOnClickListener {
            checkUpdate(true)
        }

        binding.feedback.setOnClickListener {
            MaterialDialog(this).show {
                listItems(
                    items = listOf(getString(R.string.web_feedback), getString(R.string.group_feedback)),
                    waitForPositiveButton = false
                ) { _, index, _ ->
                    if (index == 0) {
                        Util.openUrlInBrowser(this@SettingActivity, "https://feedback.example/product/100000")
                    } else {
                        Util.openQQGroup(this@SettingActivity)
                    }
                }
                title(text = getString(R.string.communication_and_feedback))
                // Copies the group number to the clipboard and repeats it in the toast.
                neutralButton(text = getString(R.string.copy_group_number)) {
                    ClipboardUtils.copyText("123456789")
                    toast(getString(R.string.copy_succeeded, "123456789"))
                }
                positiveButton(android.R.string.ok)
            }
        }
        binding.setShowIPv6.setOnClickListener {
            ServerRequest.showIPv6 = !ServerRequest.showIPv6
            binding.serverData = ServerRequest
            lifecycleScope.launch {
                viewModel.refreshIPs()
            }
        }
    }

    /**
     * Shared by the toggle and the forced-off path: sets the observable value, rebinds the layout
     * and persists under "server_enable_authorization".
     */
    private fun setAuth(auth: Boolean) {
        ServerRequest.enableAuthorization.value = auth
        binding.serverData = ServerRequest
        SPStaticUtils.put("server_enable_authorization", auth)
    }

    /**
     * Builds the label from the same two preference keys and defaults as the selection dialog. For
     * example, with system on and SAF on, all four names are joined by joinToString's default ", "
     * separator.
     */
    internal fun setSelectTypeDesc() {
        val desc = mutableListOf(getString(R.string.file_directory), "APP")
        if (SPStaticUtils.getBoolean("select_type_system", true)) {
            desc.add(getString(R.string.system_selector))
        }
        if (SPStaticUtils.getBoolean("select_type_saf", false)) {
            desc.add(getString(R.string.saf))
        }
        binding.addTypeDesc.text = getString(R.string.config_currently_on, desc.joinToString())
    }

    private fun showPrivacyPolicyDialog() {
        Util.showPrivacyPolicyDialog(this, "https://files.example/app/privacyPolicy.html")
    }

    /**
     * Called once at startup and again after clearing; when FileUtils.getSize gives an empty
     * string the label shows "0MB" instead.
     */
    internal fun updateCache(tempZipPath: String) {
        val cacheSize = FileUtils.getSize(tempZipPath)
        val showCache = if (TextUtils.isEmpty(cacheSize)) {
            "0MB"
        } else {
            cacheSize
        }
        binding.sizeTotal.text = getString(R.string.download_folder_archive_cache, showCache)
    }


    /**
     * The chosen index is applied 300 ms later through the clicked view's postDelayed, so it runs
     * after the list callback has returned. Index 0 maps to "system", 1 to "yes" and 2 to "no".
     */
    private fun modifySetNightMode(it: View) {
        MaterialDialog(
            this, BottomSheet(LayoutMode.WRAP_CONTENT)
        ).listItems(
            items = listOf(
                getString(R.string.follow_the_system), getString(R.string.turn_on), getString(R.string.close)
            ), disabledIndices = intArrayOf()
        ) { _, index, _ ->
            it.postDelayed(
                {
                    when (index) {
                        0 -> {
                            setThemeMode("system")
                        }

                        1 -> {
                            setThemeMode("yes")
                        }

                        2 -> {
                            setThemeMode("no")
                        }
                    }
                    // Rebinding happens after setThemeMode has already scheduled the recreate.
                    binding.serverData = ServerRequest
                }, 300
            )
        }.show()
    }

    /**
     * Stores the mode string on ServerRequest, mirrors it to the explorer module as "Dark",
     * "Light" or "Auto" and sets AppCompat's default night mode. Any string other than "yes" or
     * "no", such as "system", takes the follow-system branch. The activity is then recreated after
     * a 150 ms delay.
     */
    internal fun setThemeMode(mode: String) {
        ServerRequest.appNightMode = mode
        when (mode) {
            "yes" -> {
                PrefsUtils.Settings.setThemeMode("Dark")
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }

            "no" -> {
                PrefsUtils.Settings.setThemeMode("Light")
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }

            else -> {
                PrefsUtils.Settings.setThemeMode("Auto")
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }
        lifecycleScope.launch {
            delay(150)
            recreate()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_setting, menu)
        // Because the toolbar was set as the support action bar, the inflated menu_setting items
        // appear on it and reach the toolbar's menu item listener.
        return super.onCreateOptionsMenu(menu)
    }

    private fun modifyServer2Port() {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            title(text = "修改端口2")
            input(
                hint = "请输入端口号（1025-60000）",
                prefill = ServerRequest.server2Port.value.toString(),
                inputType = InputType.TYPE_CLASS_NUMBER
            ) { _, t ->
                val port = t.toString().toInt()
                // Accepts ports from 1025 to 60000 inclusive: 8080 is stored under "server2_port"
                // and on ServerRequest, 80 only gets an error toast, and entering the current port
                // changes nothing and shows no toast.
                if (port in 1025..60000) {
                    if (port != ServerRequest.server2Port.value) {
                        SPStaticUtils.put("server2_port", port)
                        ServerRequest.server2Port.value = port
                        toast("修改成功，请重新启动服务")
                    }
                } else {
                    toast("端口号错误")
                }
            }
        }
    }

    private fun showAbout() {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            title(R.string.title_about)
            message(R.string.about)
            positiveButton(android.R.string.ok)
            // The negative button opens a contact chat and the neutral button opens donation; the
            // positive button only closes the sheet.
            negativeButton(text = getString(R.string.contact_me)) {
                Util.openQQ(this@SettingActivity)
            }
            neutralButton(text = getString(R.string.donate)) {
                Util.donateALiPay(this@SettingActivity)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }
}
