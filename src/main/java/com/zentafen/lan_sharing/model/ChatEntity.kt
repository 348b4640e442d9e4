/*
 * Room table row for chat messages that implements the core IChatModel. The file-related fields
 * default to null, and createdAt defaults to the current epoch milliseconds when the instance is
 * built.
 */
package com.zentafen.lan_sharing.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentafen.lancore.models.IChatModel
import java.util.Date

@Entity(tableName = "chat_entity")
data class ChatEntity(
    @PrimaryKey
    override var id: String,

    override var userId: String?,

    override var type: String,

    override var text: String,

    override var fileId: String? = null,

    override var mimeType: String? = null,

    override var size: Long? = null,

    override var createdAt: Long = Date().time
) : IChatModel
