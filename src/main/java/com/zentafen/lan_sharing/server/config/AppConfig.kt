/*
 * Configures the embedded HTTP server. Static pages are served from the assets web folder, and
 * uploads get an in-memory size of 50 * 1024 = 51200 bytes and a temp directory under the app
 * cache.
 */
package com.zentafen.lan_sharing.server.config

import android.content.Context
import com.yanzhenjie.andserver.framework.config.Multipart
import com.yanzhenjie.andserver.framework.config.WebConfig
import com.yanzhenjie.andserver.framework.website.AssetsWebsite
import java.io.File

class AppConfig : WebConfig {
    /**
     * 允许上传的文件最大值
     * */
    val uploadMaxSize by lazy { 100 }
    override fun onConfig(
        context: Context,
        delegate: WebConfig.Delegate
    ) {
        // 使用 assets/web 下的静态网页
        delegate.addWebsite(AssetsWebsite(context, "/web"))

        val multipart = Multipart.newBuilder()
            .maxInMemorySize(50 * 1024)
            .uploadTempDir(File(context.cacheDir, "_server_upload_cache_"))
            .build()
        delegate.setMultipart(multipart)
    }
}
