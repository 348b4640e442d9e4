/*
 * Turns any exception thrown while handling a request into a JSON ResultBean body, after printing
 * it and passing the response to AllowOrigin.allow. An HttpException with status 100, which
 * ServerInterceptor throws when the login check fails, becomes a nologin result. Every other
 * exception becomes an error result that carries the exception's message.
 */
package com.zentafen.lan_sharing.server.config

import com.blankj.utilcode.util.GsonUtils
import com.zentafen.lan_sharing.constant.ResultBean
import com.zentafen.lan_sharing.server.AllowOrigin
import com.yanzhenjie.andserver.error.HttpException
import com.yanzhenjie.andserver.framework.ExceptionResolver
import com.yanzhenjie.andserver.framework.body.StringBody
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse

/**
 * 全局异常处理器。
 */
class AppExceptionResolver : ExceptionResolver {

    override fun onResolve(request: HttpRequest, response: HttpResponse, e: Throwable) {

        e.printStackTrace()

        AllowOrigin.allow(response)

        // 状态码 100 表示未登录
        if (e is HttpException && e.statusCode == 100) {
            response.setBody(StringBody(GsonUtils.toJson(ResultBean.nologin(e.message))))
        } else {
            response.setBody(StringBody(GsonUtils.toJson(ResultBean.error(e.message))))
        }
    }

}
