/*
 * Wraps a UserEntity as a Ktor Principal, so authenticated calls carry their user.
 */
package com.zentafen.lan_sharing.server

import com.zentafen.lan_sharing.model.UserEntity
import io.ktor.server.auth.Principal

data class UserEntityPrincipal(val userEntity: UserEntity) : Principal
