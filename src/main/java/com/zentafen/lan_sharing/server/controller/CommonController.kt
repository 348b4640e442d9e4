/*
 * Serves three icon images over HTTP. Each handler reads the Android Context that the server
 * placed on the request, copies a bundled asset into the external cache directory the first time
 * it is requested, and returns that cached file as the response body.
 */
package com.zentafen.lan_sharing.server.controller

import android.content.Context
import com.blankj.utilcode.util.FileIOUtils
import com.yanzhenjie.andserver.framework.body.FileBody
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse
import com.yanzhenjie.andserver.http.ResponseBody
import java.io.File

class CommonController {
    private val TAG: String = "CommonController"

    fun app(request: HttpRequest, response: HttpResponse): ResponseBody {
        // The context must be set under the "android.context" attribute before any handler runs,
        // or this cast fails.
        val context: Context = request.getAttribute("android.context") as Context
        val ico = File(context.externalCacheDir, "logo.png")
        // The asset is copied only when the cached file is missing, so later requests reuse the
        // copy and a changed asset is not picked up while the old file remains.
        if (!ico.exists()){
            FileIOUtils.writeFileFromBytesByStream(ico, context.assets.open("icon/logo.png").use { it.readBytes() })
        }
        return FileBody(ico)
    }

    fun android(request: HttpRequest, response: HttpResponse): ResponseBody {
        val context: Context = request.getAttribute("android.context") as Context
        val ico = File(context.externalCacheDir, "app.png")
        if (!ico.exists()){
            FileIOUtils.writeFileFromBytesByStream(ico, context.assets.open("icon/app.png").use { it.readBytes() })
        }
        return FileBody(ico)
    }

    fun web(request: HttpRequest, response: HttpResponse): ResponseBody {
        val context: Context = request.getAttribute("android.context") as Context
        val ico = File(context.externalCacheDir, "web.png")
        if (!ico.exists()){
            FileIOUtils.writeFileFromBytesByStream(ico, context.assets.open("icon/web.png").use { it.readBytes() })
        }
        return FileBody(ico)
    }



}
