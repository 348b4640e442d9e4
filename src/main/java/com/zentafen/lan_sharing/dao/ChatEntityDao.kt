package com.zentafen.lan_sharing.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentafen.lan_sharing.model.Chat
import com.zentafen.lan_sharing.model.ChatEntity

@Dao
interface ChatEntityDao {
    /**
     * Rows with the same id replace the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(chatEntity: ChatEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(chatEntities: List<ChatEntity>)

    /**
     * Left join keeps chats whose user is missing; the user name and avatar then come back null.
     */
    @Query("""
        select chat_entity.id     as id,
               user_entity.name   as userName,
               user_entity.avatar as userAvatar,
               type,
               text,
               mimeType,
               size,
               createdAt
        from chat_entity
                 left join user_entity on chat_entity.userId = user_entity.id
        where createdAt < :lastTime
        limit 10
    """)
    /**
     * Returns up to 10 chats older than lastTime, with no ordering, so pages are not guaranteed
     * newest first.
     */
    fun findAll(lastTime: Long): List<Chat>

    @Query("delete from chat_entity")
    suspend fun removeAll();
}
