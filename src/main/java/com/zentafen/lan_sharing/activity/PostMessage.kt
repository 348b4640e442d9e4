/*
 * Builds a POST request, runs it on the calling thread and turns the response into a MessageBean,
 * mapping conversion failures to ConvertException.
 */
package com.zentafen.lan_sharing.activity

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.zentafen.lan_sharing.utils.MessageBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

// Runs a blocking POST request and converts the response into a MessageBean.
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.postMessage(
    url: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): MessageBean {
    // Throws CancellationException if the scope is already cancelled, before any request is built.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(url)
    request.method = Method.POST
    // Groups the request under the coroutine's exception handler, which is null when the context
    // has none.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    // The global interceptor runs after the caller's block, so it sees and can change the caller's
    // params.
    NetConfig.requestInterceptor?.interceptor(request)
    // Records the target type on the OkHttp request for the converter.
    request.okHttpRequest.setKType(typeOf<MessageBean>())
    val newRequest = request.buildRequest()
    // This call is outside the try, so its failures propagate unwrapped.
    val response = request.okHttpClient.newCall(newRequest).execute()
    try {
        return response.request.converter()
            .onConvert<Any>(typeOf<MessageBean>().javaType, response) as MessageBean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
