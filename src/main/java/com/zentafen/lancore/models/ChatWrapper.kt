/*
 * Bundles a chat model with its optional user and file models.
 */
package com.zentafen.lancore.models

data class ChatWrapper(
    val chatModel: IChatModel,
    val userModel: IUserModel? = null,
    val fileModel: IFileModel? = null
)
