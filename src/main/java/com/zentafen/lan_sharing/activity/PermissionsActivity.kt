/*
 * Shows whether the app is exempt from battery optimization and allowed to post notifications as
 * two checkboxes, and lets the user tap each row to request the missing one. onStart refreshes
 * both checkboxes, so changes made on a system screen show up on return. The recent-tasks row only
 * opens a dialog explaining manual locking.
 */
package com.zentafen.lan_sharing.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.NotificationUtils
import com.dylanc.longan.applicationViewModels
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.databinding.ActivityPermissionsBinding
import com.zentafen.lan_sharing.vm.AppViewModel

class PermissionsActivity : BaseActivity<ActivityPermissionsBinding>() {

    private val viewModel: AppViewModel by applicationViewModels()


    override fun initActivity(savedInstanceState: Bundle?) {
        binding.batteryOptimization.setOnClickListener {
            // Refreshes the checkbox and returns the current status; only a not-yet-exempt app
            // opens the request, and below API 23 the status is always true.
            if (!updateBatteryOptimizationStatus()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestIgnoreBatteryOptimizations()
                }
            } else {
                toast("已经授权成功")
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        binding.notifications.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // A grant refreshes the checkbox at once; a denial opens the notification settings
                // page so the user can enable it there.
                rxPermissions.request(Manifest.permission.POST_NOTIFICATIONS).subscribe { it ->
                    if (it) {
                        updateNotificationsStatus()
                    } else {
                        jumpSettingInfoPage()
                    }
                }
            } else {
                jumpSettingInfoPage()
            }
        }

        binding.recentTasks.setOnClickListener {
            MaterialDialog(this).apply {
                title(text = "设置后台锁定")
                message(text = "打开最近任务界面将本APP锁定。")
                positiveButton(text = "去设置") {
                    toast("当前系统不支持自动跳转，请手动设置")
                }
            }.show()
        }

    }

    private fun jumpSettingInfoPage() {
        val intent = Intent()
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, applicationInfo.uid)
        } else {
            // 这种方案适用于 API 26 以下的版本
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        }
        startActivity(intent)
    }


    private fun updateBatteryOptimizationStatus(): Boolean {
        // Battery optimization exemption starts at API 23, so older versions count as already
        // exempt.
        val status: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isIgnoringBatteryOptimizations()
        } else {
            true
        }
        binding.batteryOptimizationCheckBox.isChecked = status
        return status
    }

    private fun updateNotificationsStatus(): Boolean {
        // From API 33 posting notifications is a runtime permission; earlier versions only have
        // the per-app switch.
        val status: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            rxPermissions.isGranted(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            NotificationUtils.areNotificationsEnabled()
        }
        binding.notificationsCheckBox.isChecked = status

        return status
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations() {
        // startActivity throws when no activity handles the action; the exception is only printed
        // and the checkbox stays as it was.
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun isIgnoringBatteryOptimizations(): Boolean {
        var isIgnoring = false
        // Without a PowerManager the app counts as not exempt, so tapping still tries the request.
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager?
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName)
        }
        return isIgnoring
    }

    override fun onStart() {
        super.onStart()
        // Also runs when returning from the request or settings screen, so the checkboxes reflect
        // choices made there.
        updateBatteryOptimizationStatus()
        updateNotificationsStatus()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_permissions
    }
}
