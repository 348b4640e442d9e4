/*
 * Performs a blocking POST on the calling thread and converts the response into a ResultBean. The
 * request gets its path, the coroutine's exception handler as group, an optional tag and the
 * caller's block, then the global interceptor, and finally the result type for the converter.
 */
package com.zentafen.lan_sharing.activity

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.zentafen.lan_sharing.constant.ResultBean

import java.util.concurrent.CancellationException

import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * 同步发起POST请求并将响应转换为ResultBean
 */
@OptIn(ExperimentalStdlibApi::class)
internal suspend inline fun CoroutineScope.postRequest(
    path: String,
    tag: Any?,
    noinline block: (BodyRequest.() -> Unit)?
): ResultBean<*> {
    // Throws CancellationException before any network work if the scope is already cancelled.
    coroutineContext.ensureActive()
    return BodyRequest().apply {
        setPath(path)
        setMethod(Method.POST)
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
        okHttpRequest.setKType(typeOf<ResultBean<*>>())
    }.let {
        // execute() blocks, so callers should run this on an IO dispatcher, as joinRoom does.
        it.okHttpClient.newCall(it.buildRequest()).execute().let { response ->
            try {
                response.request.converter()
                    .onConvert<ResultBean<*>>(ResultBean::class.java, response) as ResultBean<*>
            } catch (e: Throwable) {
                // Cancellation and network errors are rethrown unchanged; any other conversion
                // failure is wrapped in ConvertException with the response.
                when (e) {
                    is CancellationException, is NetException -> {
                        throw e
                    }
                    else -> {
                        throw ConvertException(response, cause = e)
                    }
                }
            }
        }
    }
}
