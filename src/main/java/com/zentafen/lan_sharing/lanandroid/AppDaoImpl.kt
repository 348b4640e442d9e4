/*
 * Connects lancore's AppDao to this app by turning the core's data classes into the app's entity
 * types and reacting to server start, stop and file additions. Start marks the server running and
 * registers its owner under the admin token, while stop only clears the running status.
 */
package com.zentafen.lan_sharing.lanandroid

import com.drake.channel.sendEvent
import com.zentafen.lan_sharing.model.ChatEntity
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.model.UserEntity
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lancore.AppConfig
import com.zentafen.lancore.ServerData
import com.zentafen.lancore.dao.AppDao
import com.zentafen.lancore.dao.ChatDao
import com.zentafen.lancore.dao.FileDao
import com.zentafen.lancore.dao.UserDao
import com.zentafen.lancore.models.ChatModelData
import com.zentafen.lancore.models.IChatModel
import com.zentafen.lancore.models.FileModelData
import com.zentafen.lancore.models.IFileModel
import com.zentafen.lancore.models.UserModelData
import kotlinx.coroutines.runBlocking

class AppDaoImpl(appConfig: AppConfig, userDao: UserDao<UserEntity>, fileDao: FileDao<IFileModel>, chatDao: ChatDao<IChatModel>) : AppDao<UserEntity, IFileModel, IChatModel>(appConfig, userDao, fileDao, chatDao) {
    /**
     * Fields are passed by position in the entity constructor's order, so a field left out here is
     * dropped from the entity.
     */
    override fun ChatModelData.getModel(): ChatEntity {
        return ChatEntity(id, userId, type, text, fileId, mimeType, size, createdAt)
    }

    override fun FileModelData.getModel(): FileEntity {
        return FileEntity(id, name, path, size, type, createdAt)
    }

    override fun UserModelData.getModel(): UserEntity {
        return UserEntity(id, name, avatar, ip, port, loginByWeb, serverOwner, createdAt)
    }

    override fun applicationStarted() {
        ServerRequest.setServerStatus(true);
        // runBlocking holds the calling thread until the owner is loaded or created, so the put
        // below always has a user.
        val serverUser = runBlocking {
            return@runBlocking getOrCreateServerOwner()
        }
        ServerData.LOGIN_MAP.put(ServerRequest.adminToken, serverUser)
    }

    override fun onFilesAdd(files: List<IFileModel>) {
        // The base handling finishes before listeners on the "addFiles" tag receive the same list.
        super.onFilesAdd(files)
        sendEvent(files, "addFiles");

    }

    override fun applicationStopped() {
        ServerRequest.setServerStatus(false);
    }
}
