/*
 * Guards annotated handler methods with a token check. When a route is marked as needing login and
 * authorization is on, the request's "token" header must equal the current password. Otherwise a
 * BasicException with code 100 aborts the request, and AppExceptionResolver turns that code into a
 * not-logged-in reply.
 */
package com.zentafen.lan_sharing.server

import com.blankj.utilcode.util.ArrayUtils
import com.yanzhenjie.andserver.error.BasicException
import com.yanzhenjie.andserver.framework.HandlerInterceptor
import com.yanzhenjie.andserver.framework.handler.MethodHandler
import com.yanzhenjie.andserver.framework.handler.RequestHandler
import com.yanzhenjie.andserver.framework.mapping.Addition
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse

class ServerInterceptor : HandlerInterceptor {
    override fun onIntercept(request: HttpRequest, response: HttpResponse, handler: RequestHandler): Boolean {
        // Only MethodHandler routes carry an Addition; other handlers pass through unchecked.
        if (handler is MethodHandler) {
            val addition: Addition = handler.getAddition()
            if (!isLogin(request, addition)) {
                throw BasicException(100, "您尚未登录")
            }
        }
        // return true will stop request.
        return false
    }

    private fun isNeedLogin(addition: Addition?): Boolean {
        // addition为null代表该接口没有附加标签
        if (addition == null) {
            return false
        }
        val stringType: Array<String>? = addition.getStringType()
        if (ArrayUtils.isEmpty(stringType)) {
            return false
        }
        val booleanType: BooleanArray = addition.getBooleanType()
        return if (!ArrayUtils.isEmpty(booleanType)) {
            // 如果key是 login 并且 login是true,就说明这个接口需要登录操作
            // key需要login，value需要true，否则不需要登录验证
            (stringType!![0].equals("login", ignoreCase = true)  // 可以自定义
                    && booleanType[0])
        } else {
            false
        }
    }

    private fun isLogin(request: HttpRequest, addition: Addition?): Boolean {
        // Both conditions must hold before the header is checked; with authorization off, every
        // route passes.
        if (isNeedLogin(addition)&&ServerRequest.enableAuthorization.value!!) {
            // 获取请求头中token的内容，请求头的名字可以自定义
            val token = request.getHeader("token")
            if (token != null && token == ServerRequest.enablePassword.value!!) {
                return true
            }
            // 进行校验，返回一个boolean值
            return false
        }
        return true
    }
}
