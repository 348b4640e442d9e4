package com.zentafen.lan_sharing.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A message row with the file it carries; fileEntity is null for a text message or a missing file.
 */
data class Message(
    @Embedded
    val message: MessageEntity,

    @Relation(parentColumn = "fileId", entityColumn = "id")
    val fileEntity: FileEntity? = null
)
