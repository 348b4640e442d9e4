/*
 * Sends a registration request in the given coroutine scope and, once it succeeds, tells the user
 * and closes the register dialog.
 */
package com.zentafen.lan_sharing.activity

import com.afollestad.materialdialogs.MaterialDialog
import com.drake.net.Post
import com.zentafen.lan_sharing.R
import kotlinx.coroutines.CoroutineScope

class RegisterDialogRequest(
    private val activity: MainActivity,
    private val dialog: MaterialDialog,
    private val username: String,
    private val password: String,
    private val mail: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // await() suspends until the POST finishes; if it throws, the toast and dismiss below are
        // skipped and the dialog stays open.
        scope.Post<String>("/account/register", block = RegisterBlock(username, password, mail)).await()
        //显示注册成功提示信息
        activity.toast(activity.getString(R.string.registration_success))
        //关闭注册对话框
        dialog.dismiss()
    }
}
