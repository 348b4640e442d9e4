/*
 * Implements the function type, so an instance can serve as a BodyRequest block that adds
 * username, password and mail params.
 */
package com.zentafen.lan_sharing.activity

import com.drake.net.request.BodyRequest

internal class RegisterBlock(
    private val  username: String,
    private val  password: String,
    private val  mail: String
) : (BodyRequest) -> Unit {
    override fun invoke(post: BodyRequest) {
        post.param("username", username)
        post.param("password", password)
        post.param("mail", mail)
    }
}
