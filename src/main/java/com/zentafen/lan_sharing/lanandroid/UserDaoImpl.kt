/*
 * Adapts the core UserDao interface to the Android database layer by forwarding each call to the
 * injected UserEntityDao. Lookups and updates pass straight through, while insert stores a fresh
 * UserEntity built from the given fields.
 */
package com.zentafen.lan_sharing.lanandroid

import com.zentafen.lan_sharing.dao.UserEntityDao
import com.zentafen.lan_sharing.model.UserEntity
import com.zentafen.lancore.dao.UserDao

/**
 *
 * Description: UserDao
 *
 */
class UserDaoImpl(val userEntityDao: UserEntityDao): UserDao<UserEntity> {
    override suspend fun findUserById(id: String): UserEntity? {
        return userEntityDao.findUserById(id)
    }

    override suspend fun findServerOwner(): UserEntity? {
        return userEntityDao.findServerOwner()
    }

    override suspend fun update(userModel: UserEntity) {
        userEntityDao.update(userModel)
    }

    override suspend fun insert(userModel: UserEntity): UserEntity {
        // The caller's object is not stored; this new copy is inserted and returned.
        val userEntity = UserEntity(
            id = userModel.id,
            name = userModel.name,
            avatar = userModel.avatar,
            ip = userModel.ip,
            port = userModel.port,
            loginByWeb = userModel.loginByWeb,
            serverOwner = userModel.serverOwner,
            createdAt = userModel.createdAt
        )
        userEntityDao.insert(userEntity)
        return userEntity
    }
}
