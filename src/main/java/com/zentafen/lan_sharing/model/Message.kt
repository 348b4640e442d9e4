package com.zentafen.lan_sharing.model

import androidx.room.Embedded
import androidx.room.Relation
import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser

/**
 * A message row with the file it carries; fileEntity is null for a text message or a missing file.
 */
data class Message(
    @Embedded
    val message: MessageEntity,

    @Relation(parentColumn = "fileId", entityColumn = "id")
    val fileEntity: FileEntity? = null
) : IMessage {
    override fun getId() = message.id

    override fun getText() = message.text

    // who 0 is the server owner, 1 anyone else
    override fun getUser() = object : IUser {
        override fun getId() = message.who.toString()
        override fun getName() = if (message.who == 0) "AndroidApp" else "Web"
        override fun getAvatar(): String? = null
    }

    override fun getCreatedAt() = message.createdAt
}
