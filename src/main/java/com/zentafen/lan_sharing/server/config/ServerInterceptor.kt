/*
 * Checks a token before method handlers run. When the route's addition marks it as needing login
 * and authorization is enabled, the request's token header must equal the configured password. If
 * the check fails, it throws HttpException with status 100, which AppExceptionResolver turns into
 * a nologin response.
 */
package com.zentafen.lan_sharing.server.config

import com.blankj.utilcode.util.ArrayUtils
import com.zentafen.lan_sharing.server.ServerRequest
import com.yanzhenjie.andserver.error.HttpException
import com.yanzhenjie.andserver.framework.HandlerInterceptor
import com.yanzhenjie.andserver.framework.handler.MethodHandler
import com.yanzhenjie.andserver.framework.handler.RequestHandler
import com.yanzhenjie.andserver.framework.mapping.Addition
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse

/**
 * 处理拦截器，登录拦截。
 */
class ServerInterceptor : HandlerInterceptor {

    override fun onIntercept(
        request: HttpRequest,
        response: HttpResponse,
        handler: RequestHandler
    ): Boolean {
        // Only method handlers are checked; all other handlers pass straight through.
        if (handler is MethodHandler) {
            val addition = handler.getAddition()
            if (!isLogin(request, addition)) {
                throw HttpException(100, "您尚未登录")
            }
        }
        // Returning false means the interceptor did not handle the request itself, so processing
        // continues to the handler.
        return false
    }

    /**
     * 是否需要登录检测。
     */
    private fun isNeedLogin(addition: Addition?): Boolean {
        if (addition == null) return false

        // Both getters are marked non-null but give null on a route with no addition values.
        val stringType: Array<String>? = addition.getStringType()
        if (ArrayUtils.isEmpty(stringType)) return false

        val booleanType: BooleanArray? = addition.getBooleanType()
        if (ArrayUtils.isEmpty(booleanType)) return false

        // Only the first element of each array counts: additions starting with "login" (in any
        // case) and true mark a route as needing login.
        return stringType!![0].equals("login", ignoreCase = true) && booleanType!![0]
    }

    /**
     * 是否通过登录校验。
     */
    private fun isLogin(request: HttpRequest, addition: Addition?): Boolean {
        // When the route needs no login or authorization is off, the request passes without a
        // token.
        if (isNeedLogin(addition) // 如果此接口需要登录，并且已经打开了验证功能
            && ServerRequest.enableAuthorization.value!!
        ) {

            // 获取从 http header传入的参数。
            val secretToken = request.getHeader("token")
                ?: return false

           // The header must equal the password exactly, including case; a missing header has
           // already returned false above.
           if (secretToken == ServerRequest.enablePassword.value!!) {
               return true
           } else {
               return false
           }
        }
        return true
    }
}
