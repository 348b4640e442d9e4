/*
 * Mutable chat record with optional file fields and a createdAt that defaults to the construction
 * time in epoch milliseconds.
 */
package com.zentafen.lancore.models

import java.util.Date

class ChatModelData(
    var id: String,
    var userId: String,
    var type: String,
    var text: String,
    var fileId: String? = null,
    var mimeType: String? = null,
    var size: Long? = null,
    var createdAt: Long = Date().time
)
