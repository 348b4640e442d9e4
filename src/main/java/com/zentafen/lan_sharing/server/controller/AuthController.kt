/*
 * Answers client login questions from the shared ServerRequest state: getAuth reports whether
 * authorization is switched on, and login compares a submitted password with the configured one,
 * returning a ResultBean as JSON.
 */
package com.zentafen.lan_sharing.server.controller

import com.blankj.utilcode.util.GsonUtils
import com.zentafen.lan_sharing.constant.ResultBean
import com.zentafen.lan_sharing.server.ServerRequest
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse
import com.zentafen.lancore.LoginForm

class AuthController {

    fun getAuth(request: HttpRequest, response: HttpResponse): String {
        return GsonUtils.toJson(ResultBean.success(ServerRequest.enableAuthorization.value!!))
    }

    /**
     * The check is exact string equality, and the !! makes an unset stored password throw instead
     * of producing an error result.
     */
    fun login(request: HttpRequest, response: HttpResponse, user: LoginForm): String {
        return if(user.password == ServerRequest.enablePassword.value!!){
            GsonUtils.toJson(ResultBean.success(ServerRequest.enablePassword.value!!))
        }else{
            GsonUtils.toJson(ResultBean.error("密码错误"))
        }
    }

}
