package com.zentafen.lan_sharing.model

import com.stfalcon.chatkit.commons.models.IUser

/**
 * A chat user of the older screens; avatar is "drawable#<resId>".
 */
data class User(
    private val id: String,
    private val name: String,
    private val avatar: String,
    val online: Boolean
) : IUser {
    override fun getId() = id

    override fun getName() = name

    override fun getAvatar() = avatar
}
