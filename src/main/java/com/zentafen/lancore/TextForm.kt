package com.zentafen.lancore

/**
 * 网页发送的文字消息
 */
data class TextForm(val text: String?)
