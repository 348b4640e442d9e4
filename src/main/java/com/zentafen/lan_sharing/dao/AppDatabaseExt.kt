/*
 * Context extensions that reach the shared database's DAOs and make sure a local server-owner user
 * exists. getOrCreateServerOwner returns the stored owner if there is one. Otherwise it inserts a
 * new owner with a random UUID, a brand-plus-model name, the loopback ip and the current server
 * port.
 */
package com.zentafen.lan_sharing.dao

import android.content.Context
import android.os.Build
import cn.hutool.core.util.IdUtil
import com.blankj.utilcode.util.DeviceUtils
import com.zentafen.lan_sharing.model.UserEntity
import com.zentafen.lan_sharing.server.ServerRequest

fun Context.chatEntityDao(): ChatEntityDao {
    return AppDatabase.getInstance(this).chatEntityDao()
}

fun Context.userEntityDao(): UserEntityDao {
    return AppDatabase.getInstance(this).userEntityDao()
}

fun Context.fileEntityDao(): FileEntityDao {
    return AppDatabase.getInstance(this).fileEntityDao()
}

suspend fun Context.getOrCreateServerOwner(): UserEntity {
    val dao = AppDatabase.getInstance(this).userEntityDao()
    val entity = dao.findServerOwner()
    if (entity != null) return entity
    else {
        val uuid = IdUtil.randomUUID()
        val name = Build.BRAND + " " + DeviceUtils.getModel();
        val port = with(ServerRequest) { serverPort.valueCompat }
        val user = UserEntity(
            id = uuid,
            name = name,
            avatar = null,
            ip = "127.0.0.1",
            port = port,
            serverOwner = true
        )
        // Once inserted, the owner is found by findServerOwner on later calls, so it is created
        // only once per database.
        dao.insert(user)
        return user
    }
}
