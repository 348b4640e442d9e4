package com.zentafen.lan_sharing.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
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
     * Returns up to 10 chats newer than lastTime, oldest first, each with its user and file (null
     * when missing), so a client polls with the createdAt of the last chat it has.
     */
    @Transaction
    @Query("select * from chat_entity where createdAt > :lastTime order by createdAt limit 10")
    fun findAll(lastTime: Long): List<Chat>

    @Query("delete from chat_entity")
    suspend fun removeAll();
}
