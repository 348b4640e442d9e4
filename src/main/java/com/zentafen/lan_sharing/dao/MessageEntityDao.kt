package com.zentafen.lan_sharing.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentafen.lan_sharing.model.Message
import com.zentafen.lan_sharing.model.MessageEntity

@Dao
interface MessageEntityDao {
    /**
     * Returns the newest messages with their files, newest first, capped at 500.
     */
    @Transaction
    @Query("SELECT * FROM message_entity ORDER BY createdAt DESC LIMIT 500")
    suspend fun findAll(): List<Message>

    @Query("SELECT COUNT(id) FROM message_entity")
    fun count(): Long?

    @Query("DELETE FROM message_entity")
    suspend fun removeAll()

    @Delete
    suspend fun removeAll(messageEntities: List<MessageEntity>)


    @Delete
    fun remove(message: MessageEntity)

    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(messageEntities: List<MessageEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(messageEntity: MessageEntity)

    /**
     * The web chat of the second server: chats (where MessageDaoUtil and the Ktor server save
     * messages) read as messages, who 0 for the server owner, 1 for anyone else. Up to count
     * chats newer than lastTime, oldest first.
     */
    @Transaction
    @Query("SELECT id, CASE WHEN userId IN (SELECT id FROM user_entity WHERE serverOwner = 1) THEN 0 ELSE 1 END AS who, text, fileId, createdAt FROM chat_entity WHERE createdAt > :lastTime ORDER BY createdAt LIMIT :count")
    fun findNewList(lastTime: Long, count: Int): List<Message>

    /**
     * The history before lastTime, newest first, pageCount at most.
     */
    @Transaction
    @Query("SELECT id, CASE WHEN userId IN (SELECT id FROM user_entity WHERE serverOwner = 1) THEN 0 ELSE 1 END AS who, text, fileId, createdAt FROM chat_entity WHERE createdAt < :lastTime ORDER BY createdAt DESC LIMIT :pageCount")
    fun findAllList(lastTime: Long, pageCount: Int): List<Message>

    /**
     * Page number page (from 0) of the same chats, newest first, count a page.
     */
    @Transaction
    @Query("SELECT id, CASE WHEN userId IN (SELECT id FROM user_entity WHERE serverOwner = 1) THEN 0 ELSE 1 END AS who, text, fileId, createdAt FROM chat_entity ORDER BY createdAt DESC LIMIT :count OFFSET :page * :count")
    suspend fun findList(page: Int, count: Int): List<Message>
}
