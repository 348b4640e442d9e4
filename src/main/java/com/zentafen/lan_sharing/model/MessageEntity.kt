package com.zentafen.lan_sharing.model

import java.util.Date

/**
 * createdAt defaults to the moment the object is built.
 */
class MessageEntity(
    val id: String,
    val who: Int,
    var text: String,
    val fileId: String? = null,
    var createdAt: Date = Date()

)
