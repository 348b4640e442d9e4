/*
 * Room row for one message keyed by a string id; createdAt defaults to construction time.
 */
package com.zentafen.lan_sharing.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "message_entity")
class MessageEntity(
    @PrimaryKey
    val id: String,
    val who: Int,
    var text: String,
    val fileId: String? = null,
    var createdAt: Date = Date()

)
