/*
 * Suspending storage contract for users of type M; lookups by id and by server owner return
 * nullable results.
 */
package com.zentafen.lancore.dao

import com.zentafen.lancore.models.IUserModel

interface UserDao<M : IUserModel> {

    suspend fun findServerOwner(): M?

    suspend fun findUserById(id: String): M?

    suspend fun insert(userModel: M): M

    suspend fun update(userModel: M)

}
