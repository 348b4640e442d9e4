package com.zentafen.lancore.models

interface IChatModel {
    var id: String
    /**
     * Null when the chat has no sender.
     */
    var userId: String?
    var type: String
    var text: String
    /**
     * Set only for chats that carry a file, along with mimeType and size.
     */
    var fileId: String?
    var mimeType : String?
    var size: Long?
    var createdAt: Long
}
