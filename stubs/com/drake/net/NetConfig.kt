// Stand-in for com.drake.net (Net, not served): requests made with OkHttp, whose responses the
// configured NetConverter turns into the type asked for.
package com.drake.net

import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import android.content.Context
import okhttp3.OkHttpClient

object NetConfig {
    /** Prefixed to every path that is not a whole URL. */
    var host: String = ""
    var okHttpClient: OkHttpClient = OkHttpClient()
    var converter: NetConverter = NetConverter.DEFAULT
    var requestInterceptor: RequestInterceptor? = null
    var debug = false

    fun initialize(host: String = "", context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        okHttpClient = OkHttpClient.Builder().apply(config).build()
    }
}
