/*
 * Contract for a user's identity, network endpoint, login origin and ownership flag.
 */
package com.zentafen.lancore.models

interface IUserModel {
    var id: String
    var name: String
    var avatar: String?
    var ip: String
    var port: Int
    var loginByWeb: Boolean
    var serverOwner: Boolean
    var createdAt: Long
}
