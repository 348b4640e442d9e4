/*
 * Settings screen for the LAN server: it binds ServerRequest to the layout as serverData and edits
 * the access password, the authorization switch and the upload folder held in ServerData. Each
 * edit follows the same order: update the ServerData value, reassign binding.serverData so the
 * layout re-reads it, then persist the new value with SPStaticUtils under its own key. The toolbar
 * menu opens an about sheet.
 */
package com.zentafen.lan_sharing.avtivity

import android.os.Bundle
import android.text.InputType
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.files.folderChooser
import com.afollestad.materialdialogs.input.input
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.databinding.ActivitySettingBinding
import com.zentafen.lan_sharing.server.ServerData
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.utils.Util
import java.io.File

class SettingActivity : BaseActivity<ActivitySettingBinding>() {
    override fun initActivity(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.colorPrimary))
        binding.serverData = ServerRequest
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_setting_about) {
                showAbout()
            }
            // Returning false leaves the menu click unconsumed even after showing the about sheet.
            false
        }
        binding.setEnablePassword.setOnClickListener {
            MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                title(text = "修改访问密码")
                // Number input only, with an empty entry not allowed; the current password is
                // prefilled.
                input(hint = "请输入密码(6位及以上)", prefill = ServerData.enablePassword.value.toString(), inputType = InputType.TYPE_CLASS_NUMBER, allowEmpty = false) { dialog, text ->
                    if (text.length < 6){
                        toast("密码太短")
                        return@input
                    }
                    // Only a value different from the current one is stored; an unchanged password
                    // is reported and ignored.
                    if (text.toString() != ServerData.enablePassword.value){
                        ServerData.enablePassword.value = text.toString()
                        binding.serverData = ServerRequest
                        SPStaticUtils.put("server_enable_password", text.toString())
                    }else{
                        toast("新密码与旧密码相同")
                        return@input
                    }
                }
            }
        }
        binding.setEnableAuth.setOnClickListener {
            ServerData.enableAuthorization.apply {
                // Flips the stored flag; value!! throws if the flag was never set.
                value = !value!!
            }
            binding.serverData = ServerRequest
            // Persists the flag after the flip, so the stored value matches the new state.
            SPStaticUtils.put("server_enable_authorization", ServerData.enableAuthorization.value!!)
        }
        binding.setFilePath.setOnClickListener {
            // The chooser opens at the current upload folder and allows creating new folders.
            MaterialDialog(this).folderChooser(context = this, initialDirectory = File(ServerData.uploadSavePath), allowFolderCreation = true) { _, folder ->
                // Folder selected
                ServerData.uploadSavePath = folder.absolutePath
                binding.serverData = ServerRequest
                // Saves the absolute path of the chosen folder, the same string just set on
                // ServerData.
                SPStaticUtils.put("server_file_path", folder.absolutePath)
            }.show()
        }
    }

    private fun showAbout() {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            title(text = "关于")
            // The positive button only closes the sheet; the other two run Util actions with this
            // activity.
            message(R.string.about)
            positiveButton(text = "确定")
            negativeButton(text = "联系我") {
                Util.openQQ(this@SettingActivity)
            }
            neutralButton(text = "捐赠"){
                Util.donateALiPay(this@SettingActivity)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }
}
