package com.zentafen.lan_sharing.server

import com.yanzhenjie.andserver.http.HttpResponse

/**
 * 跨域响应头, 网页从其他地址访问时也能读到回复
 */
object AllowOrigin {
    fun allow(response: HttpResponse) {
        response.setHeader("Access-Control-Allow-Origin", "*")
        response.setHeader("Access-Control-Allow-Methods", "GET, POST, OPTIONS")
        response.setHeader("Access-Control-Allow-Headers", "*")
    }
}
