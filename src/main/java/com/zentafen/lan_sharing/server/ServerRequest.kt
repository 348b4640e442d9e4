/*
 * Holds the app-wide server and UI settings as one singleton, most of them backed by SPStaticUtils
 * preferences under fixed keys. The MutableLiveData settings are seeded from preferences once,
 * when the object is first used. Setting their value saves nothing here, so persisting a change
 * needs a separate put of the same key. The plain Boolean properties read and write preferences on
 * every access. Directory paths are resolved and created on first read and then cached in memory,
 * while the running flag and the admin token exist only for the life of the process.
 */
package com.zentafen.lan_sharing.server

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import cn.hutool.core.util.IdUtil
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.zentafen.lan_sharing.model.FileEntity
import java.io.File
import java.security.SecureRandom
import kotlinx.coroutines.flow.Flow

object ServerRequest {

    var adminToken: String = ""
        get() {
            if (field.isEmpty()) {
                // Created on first read as a UUID without hyphens and kept only in memory, so each
                // process start gets a new token unless the module's internal setter assigns one.
                field = IdUtil.simpleUUID()
            }
            return field
        }
        internal set

    // 应用夜间模式
    var appNightMode: String = "system"
        get() {
            // The getter always reads the preference, so the backing field written by the setter
            // is never what callers get back; the value is "system" until one is saved.
            return SPStaticUtils.getString("app_night_mode", "system")
        }
        set(value) {
            field = value
            SPStaticUtils.put("app_night_mode", value)
        }

    // 是否显示隐藏文件
    var showHideFile = MutableLiveData<Boolean>().apply { value = SPStaticUtils.getBoolean("show_hide_file", false) }

    // 是否自动读取剪切板
    var autoReadClipboard = MutableLiveData<Boolean>().apply { value = SPStaticUtils.getBoolean("auto_read_clipboard", false) }


    // 上传文件保存目录，getExternalDownloadsPath
    var uploadSavePath: String? = null
        get() {
            // Resolved once: the saved path, or Downloads/lan_server_sharing by default, is
            // created if missing and then cached as an absolute path, so preference edits made
            // elsewhere afterwards are not seen.
            if (field == null) {
                val path = SPStaticUtils.getString("server_file_path", "${PathUtils.getExternalDownloadsPath()}/lan_server_sharing")
                val file = File(path)
                if (!file.exists()) file.mkdirs()
                field = file.absolutePath
            }
            return field
        }
        set(value) {
            // A set value is cached and saved exactly as given; unlike the first read, it is not
            // created on disk.
            field = value
            SPStaticUtils.put("server_file_path", value)
        }

    // 文件管理器主界面目录
    var fileManagementHomeDirectory: String? = null
        get() {
            if (field == null) {
                // Follows the same lazy pattern as uploadSavePath, defaulting to the root of
                // external storage.
                val path = SPStaticUtils.getString("file_management_home_directory", Environment.getExternalStorageDirectory().absolutePath)
                val file = File(path)
                if (!file.exists()) file.mkdirs()
                field = file.absolutePath
            }
            return field
        }
        set(value) {
            field = value
            SPStaticUtils.put("file_management_home_directory", value)
        }
    // 是否启用服务端鉴权
    var enableAuthorization = MutableLiveData<Boolean>().apply { value = SPStaticUtils.getBoolean("server_enable_authorization", false) }

    // 服务端开启密码时的密码: until the user sets one, a random six digits kept for this install
    var enablePassword = MutableLiveData<String>().apply { value = SPStaticUtils.getString("server_enable_password").ifEmpty { (100000 + SecureRandom().nextInt(900000)).toString().also { SPStaticUtils.put("server_enable_password", it) } } }

    // 服务口端口号
    var serverPort = MutableLiveData<Int>().apply { value = SPStaticUtils.getInt("server_port", 8088) }

    // 是否启动二号服务器
    var openServer2 = MutableLiveData<Boolean>().apply { value = SPStaticUtils.getBoolean("open_server2", true) }

    // 直接打开/下载
    var directDown = MutableLiveData<Boolean>().apply { value = SPStaticUtils.getBoolean("direct_down", false) }

    // 是否显示本地地址
    var showLocalHost: Boolean
        get() {return SPStaticUtils.getBoolean("show_local_host", false)}
        set(value) {SPStaticUtils.put("show_local_host", value)}



    // 是否开启文件管理功能
    var enableFileManage: Boolean
        get() {return SPStaticUtils.getBoolean("enable_file_manage", false)}
        set(value) {SPStaticUtils.put("enable_file_manage", value)}

    // 二号服务端口
    var server2Port = MutableLiveData<Int>().apply { value = SPStaticUtils.getInt("server2_port", 9088) }

    // 是否显示以IPv6打开的地址
    var showIPv6: Boolean
        get() {return SPStaticUtils.getBoolean("show_ipv6", false)}
        set(value) {SPStaticUtils.put("show_ipv6", value)}

    // 服务端运行状态
    val serverRunning = MutableLiveData(false)
    /**
     * Reads the LiveData directly, so a status just sent through setServerStatus may not be
     * visible yet.
     */
    fun isRunning(): Boolean = serverRunning.valueCompat
    fun setServerStatus(run:Boolean) {
        // postValue may be called from any thread but is applied later on the main thread, and
        // several quick posts can collapse so that only the last one is delivered.
        serverRunning.postValue(run)
    }



    /**
     * Returns value cast to T with no null check, which suits LiveData that is always seeded with
     * a value, such as serverRunning.
     */
    @Suppress("UNCHECKED_CAST")
    val <T> LiveData<T>.valueCompat: T
        get() = value as T




    private var sharedFiles: Flow<PagingData<FileEntity>>? = null
}
