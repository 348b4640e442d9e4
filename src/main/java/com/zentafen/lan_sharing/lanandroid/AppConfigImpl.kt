/*
 * Answers the lancore server's configuration queries from ServerRequest settings, the user held in
 * UserViewModel.CURRENT_USER and the Android context. Values are read on each call, not cached, so
 * changes there show up on the next query; webDir must be set before webDir() is called.
 */
package com.zentafen.lan_sharing.lanandroid

import android.content.Context
import android.os.Build
import android.os.Environment
import com.blankj.utilcode.util.DeviceUtils
import com.zentafen.lan_sharing.server.NeedVipException
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.server.ServerRequest.valueCompat
import com.zentafen.lan_sharing.vm.UserViewModel
import com.zentafen.lancore.AppConfig
import java.io.File

class AppConfigImpl(val context: Context, var webDir: File?) : AppConfig {

    override fun enableAuthorization(): Boolean {
        // Both must hold: with no user or a non-VIP user, authorization stays off whatever the
        // flag says.
        return ServerRequest.enableAuthorization.valueCompat && UserViewModel.CURRENT_USER?.isVIP() == true
    }

    override fun enablePassword(): String {
        return ServerRequest.enablePassword.valueCompat
    }

    override fun directDown(): Boolean {
        return ServerRequest.directDown.valueCompat
    }

    override fun zipPath(): String {
        return context.filesDir.absolutePath + File.separator + "zip"
    }

    override fun deviceStorageDirectory(): String {
        // A null home directory falls back to the external storage root.
        return ServerRequest.fileManagementHomeDirectory ?: Environment.getExternalStorageDirectory().absolutePath
    }

    override fun enableFileManage(): Boolean {
        return ServerRequest.enableFileManage
    }

    @Throws(NeedVipException::class)
    override fun checkVip() {
        // A missing user is rejected the same way as a non-VIP one.
        if (UserViewModel.CURRENT_USER === null || UserViewModel.CURRENT_USER?.isVIP() == false)
            throw NeedVipException()
    }

    override fun webDir(): String {
        return webDir?.absolutePath ?: throw Exception("need init webDir")
    }

    override fun uploadSavePath(): String {
        // Throws a NullPointerException while uploadSavePath is unset.
        return ServerRequest.uploadSavePath!!
    }

    override fun defaultUserName(): String {
        return Build.BRAND + " " + DeviceUtils.getModel()
    }

    override fun serverPort(): Int {
        return ServerRequest.serverPort.valueCompat;
    }

    override fun isVIP(): Boolean {
        return UserViewModel.CURRENT_USER?.isVIP() == true;
    }

}
