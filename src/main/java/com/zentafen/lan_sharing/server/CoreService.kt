package com.zentafen.lan_sharing.server

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.zentafen.lan_sharing.App
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.utils.Util
import com.zentafen.lancore.AppServer
import com.yanzhenjie.andserver.AndServer
import com.yanzhenjie.andserver.Server
import io.ktor.server.engine.ApplicationEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * 前台服务: 运行局域网HTTP服务, 停止服务时关闭
 */
class CoreService : Service() {

    private var engine: ApplicationEngine? = null
    private var server2: Server? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        startForeground(1, notification())
        val web = File(getExternalFilesDir(null)?.absolutePath, "web")
        if (!File(web, "index.html").exists()) Util.deployWebByAssets(this, web)
        App.instance.appConfig.webDir = web
        val engine = AppServer.getServer(App.instance.appConfig, App.instance.appDao)
        this.engine = engine
        // The started hook reads the database, so the engine starts off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                engine.start()
            } catch (e: Exception) {
                e.printStackTrace()
                stopSelf()
            }
        }
        if (ServerRequest.openServer2.value!!) {
            server2 = AndServer.webServer(this).port(ServerRequest.server2Port.value!!).build().apply { startup() }
        }
    }

    override fun onDestroy() {
        engine?.stop(100, 2000)
        engine = null
        server2?.shutdown()
        super.onDestroy()
    }

    private fun notification() = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle(getString(R.string.app_name))
        .setContentText(getString(R.string.server_running))
        .setOngoing(true)
        .build()
        .also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getSystemService(NotificationManager::class.java).createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
                )
            }
        }

    companion object {
        private const val CHANNEL_ID = "core_service"
    }
}
