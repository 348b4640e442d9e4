/*
 * Stores a user as a Room row in table user_entity, keyed by id, and exposes it through the
 * IUserModel interface.
 */
package com.zentafen.lan_sharing.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentafen.lancore.models.IUserModel

import java.util.Date

/**
 * When not passed, createdAt defaults to construction time in epoch milliseconds.
 */
@Entity(tableName = "user_entity")
class UserEntity(
    @PrimaryKey
    override var id: String,
    override var name: String,
    override var avatar: String? = null,
    override var ip: String,
    override var port: Int,
    override var loginByWeb: Boolean = false,
    override var serverOwner: Boolean = false,
    override var createdAt: Long = Date().time
) : IUserModel
