// Stand-in for com.drake.net (not served): Get and Post run the request on the IO dispatcher and
// give its converted result.
package com.drake.net

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import java.io.IOException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

inline fun <reified M> CoroutineScope.Get(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): Deferred<M> = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
    UrlRequest().apply { setPath(path); tag(tag); block?.invoke(this) }.execute<M>()
})

inline fun <reified M> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
    BodyRequest().apply { setPath(path); method = Method.POST; tag(tag); block?.invoke(this) }.execute<M>()
})

@OptIn(ExperimentalStdlibApi::class)
inline fun <reified M> BaseRequest.execute(): M {
    NetConfig.requestInterceptor?.interceptor(this)
    okHttpRequest.setKType(typeOf<M>())
    val request = buildRequest()
    val response = try {
        okHttpClient.newCall(request).execute()
    } catch (e: IOException) {
        // Every IOException becomes a plain NetException here, unlike Net, which throws its own
        // subclasses such as NetUnknownHostException, NetSocketTimeoutException or
        // NetConnectException for those cases.
        throw NetException(request, e.message, e)
    }
    try {
        return response.request.converter().onConvert<M>(typeOf<M>().javaType, response) as M
    } catch (e: Throwable) {
        when (e) {
            is CancellationException, is NetException -> throw e
            else -> throw ConvertException(response, cause = e)
        }
    }
}
