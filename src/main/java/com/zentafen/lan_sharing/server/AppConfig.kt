/*
 * Configures the embedded server: pages are served from the app's assets under "/web", and
 * multipart uploads are kept in memory only up to a threshold.
 */
package com.zentafen.lan_sharing.server

import android.content.Context
import com.yanzhenjie.andserver.framework.config.Multipart
import com.yanzhenjie.andserver.framework.config.WebConfig
import com.yanzhenjie.andserver.framework.website.AssetsWebsite
import java.io.File

class AppConfig : WebConfig {

    val uploadMaxSize by lazy { 100 } // 上传文件最大大小
    /**
     * The threshold is 50 * 1024 = 51200 bytes; larger parts are written to a folder in the app
     * cache.
     */
    override fun onConfig(context: Context, delegate: WebConfig.Delegate) {
        // 添加网站
        delegate.addWebsite(AssetsWebsite(context, "/web"))
        // 配置上传文件
        delegate.setMultipart(
                Multipart.newBuilder()
                        .maxInMemorySize(50 * 1024) // 上传文件内存最大，超过阀值存入磁盘
                        .uploadTempDir(File(context.cacheDir, "_server_upload_cache_"))
                        .build()
        )
    }


}
