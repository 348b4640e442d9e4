/*
 * Joins a remote room. It rejects addresses that point at this device, posts a login, and on
 * success saves the address and password before opening chat.
 */
package com.zentafen.lan_sharing.activity

import cn.hutool.core.net.NetUtil

import com.blankj.utilcode.util.SPStaticUtils
import com.drake.net.internal.NetDeferred
import com.zentafen.lan_sharing.model.UserEntity

import io.ktor.http.Url

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun MainActivity.joinRoom(
    scope: CoroutineScope,
    address: String,
    owner: UserEntity,
    password: String?
) {
    val addressUrl = Url(address)
    val addressHost = addressUrl.host
    val selfIp = NetUtil.localIps()
    // A host that matches any local IP is this device's own room, so the join stops here with a
    // toast.
    if (selfIp.contains(addressHost)) {
        toast("不能加入本地房间🤪🤪🤪")
        return
    }
    val block = loginRequestBlock(owner, password)
    val body = NetDeferred(scope.async(Dispatchers.IO + SupervisorJob()) {
        postRequest("$address/loginApp", null, block)
    })
    // Only a non-null data field counts as success, and its string form goes to gotoChat;
    // otherwise nothing is saved or opened.
    body.await().data?.toString()?.let {
        SPStaticUtils.put("last_join_room_address", address)
        SPStaticUtils.put("last_join_room_password", password)
        gotoChat(owner.id, address, it)
    }
}
