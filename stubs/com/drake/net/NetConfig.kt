// Stand-in for com.drake.net (Net, not served): requests made with OkHttp, whose responses the
// configured NetConverter turns into the type asked for.
package com.drake.net

import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import okhttp3.OkHttpClient

object NetConfig {
    /** Prefixed to every path that is not a whole URL. */
    var host: String = ""
    var okHttpClient: OkHttpClient = OkHttpClient()
    var converter: NetConverter = NetConverter.DEFAULT
    var requestInterceptor: RequestInterceptor? = null
    var debug = false
    var app: Context? = null

    /** A failure that no catch {} of a scope takes: printed and shown as a toast. */
    var errorHandler: (Throwable) -> Unit = { e ->
        e.printStackTrace()
        app?.let { Handler(Looper.getMainLooper()).post { Toast.makeText(it, e.message, Toast.LENGTH_SHORT).show() } }
    }

    fun initialize(host: String = "", context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        app = context?.applicationContext
        okHttpClient = OkHttpClient.Builder().apply(config).build()
    }
}
