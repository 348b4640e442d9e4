package com.zentafen.lan_sharing.model.api

/**
 * 登录结果: 之后的请求带上名为tokenKey、值为tokenValue的请求头
 */
data class LoginResult(val tokenKey: String, val tokenValue: String)
