/*
 * Holds the server's settings and shared state in one singleton. The LiveData for authorization,
 * password, port and run status are filled from SPStaticUtils when the object is first used. Later
 * preference writes are not reflected unless these values are updated too. The object also
 * resolves the upload folder lazily and caches the paged file list and the message list.
 */
package com.zentafen.lan_sharing.server

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.model.Message
import com.zentafen.lan_sharing.model.User
import java.io.File
import java.security.SecureRandom
import java.util.Calendar
import java.util.UUID

object ServerData {

    /**
     * server文件保存的地址
     */
   var uploadSavePath: String? = null
       get() {
           // The path is resolved once and then cached. Assigning null makes the next read resolve
           // it again from the preference, while assigning a path skips directory creation.
           if (field == null) {
               var filePath = SPStaticUtils.getString(
                        "server_file_path",
                        PathUtils.getExternalDownloadsPath() + "/lan_server_sharing"
                    );
                val file = File(filePath)
                if (!file.exists()) {
                    file.mkdirs()
                }
                field = file.absolutePath
           }
           return field
       }
    //是否开启账号密码验证
    var enableAuthorization = MutableLiveData<Boolean>().apply {
        value = SPStaticUtils.getBoolean("server_enable_authorization", false)
    }

    // 验证密码: until the user sets one, a random six digits kept for this install
    var enablePassword = MutableLiveData<String>().apply {
        value = SPStaticUtils.getString("server_enable_password").ifEmpty {
            (100000 + SecureRandom().nextInt(900000)).toString().also { SPStaticUtils.put("server_enable_password", it) }
        }
    }

    // 服务器端口
    var serverPort = MutableLiveData<Int>().apply {
        value = SPStaticUtils.getInt("server_port", 8080)
    }
    val serverRunning = MutableLiveData<Boolean>(false)

    private var sharedFiles: LiveData<PagingData<FileEntity>>? = null
    fun getSharedFiles(context: Context): LiveData<PagingData<FileEntity>> {
        if (sharedFiles == null) {
            synchronized(this) {
                // Pages of 1000 rows are read from the DAO's findAll source. The context is used
                // only when the stream is first built, and later calls return the cached stream.
                sharedFiles = Pager(PagingConfig(1000)) {
                    AppDatabase.getInstance(context).fileEntityDao().findAll()
                }.liveData
            }
        }
        return sharedFiles!!
    }


    private var sharedMessages: MutableLiveData<List<Message>>? = null
    /**
     * Built-in senders have id "0" on the app side and "1" on the web side. The avatar string
     * carries a drawable resource id after "drawable#".
     */
    val androidUser = User("0", "AndroidApp", "drawable#${R.drawable.tesla}", true)
    val webUser = User("1", "Web", "drawable#${R.drawable.cz}", true)
    fun getSharedMessages(): MutableLiveData<List<Message>> {
        if (sharedMessages == null) {
            synchronized(this) {
                // The list is seeded once with two messages, one from each built-in user, with ids
                // taken from a random UUID's low bits.
                sharedMessages = MutableLiveData<List<Message>>().apply {
                    val list = mutableListOf<Message>()
                    val calendar = Calendar.getInstance()
                    calendar.set(2020,11,11,0,0,0)
                    list.add(Message(UUID.randomUUID().leastSignificantBits.toString(),androidUser,"https://www.coolapk.com/apk/com.zentafen.lan_sharing",calendar.time))
                    calendar.set(2019,11,11,0,0,0)
                    list.add(Message(UUID.randomUUID().leastSignificantBits.toString(),webUser,"局域网快传",calendar.time))
                    this.value = list
                }
            }
        }
        return sharedMessages!!
    }

    fun isRunning(): Boolean? = serverRunning.value
    /**
     * Because this uses postValue, any thread may set the status. The change is applied later on
     * the main thread, so isRunning can still return the old value right after a call.
     */
    fun setServerStatus(run: Boolean) = serverRunning.postValue(run)
}
