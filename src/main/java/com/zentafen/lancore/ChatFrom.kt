package com.zentafen.lancore

// 聊天发送消息的表单数据结构
data class ChatFrom(
    val type: String,
    val text: String?,
    val files: List<ChatFileFrom>?,
)
