/*
 * Adapts ChatEntityDao to lancore's ChatDao, casting incoming chat models to ChatEntity and
 * wrapping joined query rows. Any IChatModel that is not a ChatEntity fails with a
 * ClassCastException before anything is written.
 */
package com.zentafen.lan_sharing.lanandroid

import com.zentafen.lan_sharing.dao.ChatEntityDao
import com.zentafen.lan_sharing.model.ChatEntity
import com.zentafen.lancore.dao.ChatDao
import com.zentafen.lancore.models.ChatWrapper
import com.zentafen.lancore.models.IChatModel

class ChatDaoImpl(val chatEntityDao: ChatEntityDao) : ChatDao<IChatModel> {
    override suspend fun insert(model: IChatModel): IChatModel {
        // A new ChatEntity built from these fields, not the argument, is stored and returned.
        val entity = (model as ChatEntity).run {
            return@run ChatEntity(
                id, userId, type, text, fileId, mimeType, size, createdAt
            )
        }
        chatEntityDao.insert(entity)
        return entity
    }

    override suspend fun insertAll(chatModels: List<IChatModel>): List<IChatModel> {
        // Each element is copied the same way, and the result holds the copies in input order.
        val entities = chatModels.map {
            val entity = it as ChatEntity
            return@map ChatEntity(
                entity.id, entity.userId, entity.type, entity.text, entity.fileId, entity.mimeType, entity.size, entity.createdAt
            )
        }
        chatEntityDao.insertAll(entities)
        return entities
    }

    override suspend fun findAll(lastTime: Long): List<ChatWrapper> {
        // Each row's chat, user and file entities become the three parts of a ChatWrapper.
        return chatEntityDao.findAll(lastTime).map {
            return@map ChatWrapper(
                it.chatEntity,
                it.userEntity,
                it.fileEntity
            )
        }
    }

    override suspend fun removeAll() {
        chatEntityDao.removeAll()
    }


}
