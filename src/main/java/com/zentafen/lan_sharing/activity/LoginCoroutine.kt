/*
 * Logs a user in: posts the credentials and a device ID, stores the returned token pair, loads the
 * account info into the user view model, then toasts success and closes the dialog. If any await
 * throws, the remaining steps are skipped and the dialog stays open.
 */
package com.zentafen.lan_sharing.activity

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.SPStaticUtils
import com.drake.net.Get
import com.drake.net.Post
import com.zentafen.lan_sharing.App
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.model.UserInfoResult
import com.zentafen.lan_sharing.model.api.LoginResult
import com.zentafen.lan_sharing.utils.DeviceTokenUtil
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loginCoroutine(
    mainActivity: MainActivity,
    dialog: MaterialDialog,
    username: String, password: String
) {
    val loginResult = Post<LoginResult>("/account/login") {
        param("username", username)
        param("password", password)
        // The device ID is the device token with App.androidId appended to it.
        param("deviceID", DeviceTokenUtil.getDeviceToken() + App.androidId)
        param("device", "android")
    }.await()
    // Passing true commits synchronously, so both token values are saved before the account info
    // request below is sent.
    SPStaticUtils.put("api_token_key", loginResult.tokenKey, true)
    SPStaticUtils.put("api_token_value", loginResult.tokenValue, true)
    val userInfo = Get<UserInfoResult>("/account/info").await()
    mainActivity.userViewModel.login(userInfo)
    mainActivity.toast(mainActivity.getString(R.string.login_successful))
    dialog.dismiss()
}
