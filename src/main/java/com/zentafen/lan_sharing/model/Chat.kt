/*
 * Room result pairing a chat row with its sender UserEntity and attached FileEntity, matched by
 * userId and fileId.
 */
package com.zentafen.lan_sharing.model

import androidx.room.Embedded
import androidx.room.Relation

data class Chat(
    @Embedded
    val chatEntity: ChatEntity,

    @Relation(parentColumn = "userId", entityColumn = "id")
    val userEntity: UserEntity? = null,

    @Relation(parentColumn = "fileId", entityColumn = "id")
    val fileEntity: FileEntity? = null
)
