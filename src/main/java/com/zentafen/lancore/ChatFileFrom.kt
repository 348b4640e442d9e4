package com.zentafen.lancore

// 聊天发送消息的表单数据结构
data class ChatFileFrom(
    val fileId: String,
    val name: String,
    val folder: Boolean,
    val size: Long,

    )
