/*
 * Plain holder for login input; it does no checking of its own.
 */
package com.zentafen.lancore

class AppLoginForm(
    val userId: String,
    val userPort: Int,
    val name: String,
    val password: String,
)
