/*
 * Suspends on getOrCreateServerOwner and returns the UserEntity it yields.
 */
package com.zentafen.lan_sharing.activity

import com.zentafen.lan_sharing.dao.getOrCreateServerOwner
import com.zentafen.lan_sharing.model.UserEntity

suspend fun MainActivity.loadServerOwner(): UserEntity =
    getOrCreateServerOwner()
