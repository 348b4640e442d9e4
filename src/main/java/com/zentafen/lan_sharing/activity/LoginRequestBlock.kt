/*
 * Configures the login POST with an InnerConverter and a JSON body holding the user's id, name,
 * password and this app's server port.
 */
package com.zentafen.lan_sharing.activity

import com.drake.net.request.BodyRequest
import com.zentafen.lan_sharing.model.UserEntity
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.server.ServerRequest.valueCompat
import com.zentafen.lan_sharing.utils.InnerConverter

import org.json.JSONObject

internal fun MainActivity.loginRequestBlock(owner: UserEntity, password: String?): BodyRequest.() -> Unit =
    {
        converter = InnerConverter()
        json(JSONObject().apply {
            put("userId", owner.id)
            put("userPort", ServerRequest.serverPort.valueCompat)
            put("name", owner.name)
            // JSONObject.put with a null value removes the key, so a null password sends no
            // password field.
            put("password", password)
        })
    }
