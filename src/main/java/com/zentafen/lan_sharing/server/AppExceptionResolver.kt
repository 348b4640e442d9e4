/*
 * Turns any exception raised while handling a request into a JSON ResultBean string body.
 */
package com.zentafen.lan_sharing.server

import com.blankj.utilcode.util.GsonUtils
import com.zentafen.lan_sharing.constant.ResultBean
import com.yanzhenjie.andserver.error.BasicException
import com.yanzhenjie.andserver.framework.ExceptionResolver
import com.yanzhenjie.andserver.framework.body.StringBody
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse

class AppExceptionResolver : ExceptionResolver {
    override fun onResolve(request: HttpRequest, response: HttpResponse, e: Throwable) {
        e.printStackTrace()
        AllowOrigin.allow(response)
        // Status 100 is the code ServerInterceptor throws for an unauthenticated call, so it maps
        // to the not-logged-in result; any other throwable becomes a generic error with its
        // message.
        if (e is BasicException && e.getStatusCode() == 100) {
            response.setBody(StringBody(GsonUtils.toJson(ResultBean.nologin(e.message))))
        } else {
            response.setBody(StringBody(GsonUtils.toJson(ResultBean.error(e.message))))
        }
    }
}
