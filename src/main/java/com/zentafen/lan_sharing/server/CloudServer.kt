package com.zentafen.lan_sharing.server

import com.blankj.utilcode.util.SPStaticUtils
import com.drake.net.Post
import com.zentafen.lan_sharing.App
import com.zentafen.lan_sharing.model.api.LoginResult
import com.zentafen.lan_sharing.utils.DeviceTokenUtil
import kotlinx.coroutines.coroutineScope

/**
 * 云端账号接口. A failed request throws; an answered one gives status_code 200.
 */
class CloudServer {

    class Response(val status_code: Int)

    /**
     * 登录, 保存返回的token
     */
    suspend fun login(username: String?, password: String?): Response = coroutineScope {
        val loginResult = Post<LoginResult>("/account/login") {
            param("username", username)
            param("password", password)
            param("deviceID", DeviceTokenUtil.getDeviceToken() + App.androidId)
            param("device", "android")
        }.await()
        SPStaticUtils.put("api_token_key", loginResult.tokenKey, true)
        SPStaticUtils.put("api_token_value", loginResult.tokenValue, true)
        Response(200)
    }

    /**
     * 注册
     */
    suspend fun register(username: String, password: String, mail: String, code: String): Response = coroutineScope {
        Post<String>("/account/register") {
            param("username", username)
            param("password", password)
            param("mail", mail)
            param("code", code)
        }.await()
        Response(200)
    }
}
