package com.zentafen.lan_sharing.model

import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Relation
import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser
import java.util.Date

/**
 * A message row with the file it carries; fileEntity is null for a text message or a missing file.
 */
data class Message(
    @Embedded
    val message: MessageEntity,

    @Relation(parentColumn = "fileId", entityColumn = "id")
    val fileEntity: FileEntity? = null
) : IMessage {
    // the older screens' form: user "0" is the server owner, anyone else is 1
    @Ignore
    constructor(id: String, user: IUser, text: String, date: Date = Date()) :
            this(MessageEntity(id, if (user.getId() == "0") 0 else 1, text, createdAt = date))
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
