/*
 * Wraps a user model so Ktor authentication can attach it to calls.
 */
package com.zentafen.lancore

import com.zentafen.lancore.models.IUserModel
import io.ktor.server.auth.Principal

data class UserEntityPrincipal(val userModel: IUserModel) : Principal
