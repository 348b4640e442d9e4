/*
 * Suspending storage contract for chat records; inserts return models typed M, while findAll
 * yields ChatWrapper objects.
 */
package com.zentafen.lancore.dao

import com.zentafen.lancore.models.ChatWrapper
import com.zentafen.lancore.models.IChatModel

interface ChatDao<M : IChatModel> {

    suspend fun findAll(lastTime: Long): List<ChatWrapper>

    suspend fun insert(chatModel: M): M
    suspend fun insertAll(chatModels: List<M>): List<M>

    suspend fun removeAll()
}
