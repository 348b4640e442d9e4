package com.zentafen.lancore

/**
 * 网页登录表单
 */
data class LoginForm(val password: String)
