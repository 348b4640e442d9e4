/*
 * Mutable user record that defaults to no avatar, non-web login, non-owner, and a creation time of
 * construction.
 */
package com.zentafen.lancore.models

import java.util.Date

class UserModelData(
    var id: String,
    var name: String,
    var avatar: String? = null,
    var ip: String,
    var port: Int,
    var loginByWeb: Boolean = false,
    var serverOwner: Boolean = false,
    var createdAt: Long = Date().time
)
