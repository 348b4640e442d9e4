// Stand-in for ChatKit's message and user models (ChatKit is not served).
package com.stfalcon.chatkit.commons.models

import java.util.Date

interface IUser {
    fun getId(): String
    fun getName(): String
    fun getAvatar(): String?
}

interface IMessage {
    fun getId(): String
    fun getText(): String
    fun getUser(): IUser
    fun getCreatedAt(): Date
}
