/*
 * Stores one chat message sent as a ChatFrom body for the authenticated user and replies with an
 * ok result; the body and the principal are both checked before the DAO is called.
 */
package com.zentafen.lancore.plugins

import com.zentafen.lancore.ChatFrom
import com.zentafen.lancore.UserEntityPrincipal
import com.zentafen.lancore.dao.AppDao
import com.zentafen.lancore.models.ResultBean
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.auth.authentication
import io.ktor.server.auth.principal
import io.ktor.server.plugins.CannotTransformContentToTypeException
import io.ktor.server.request.receiveNullable
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext
import kotlin.reflect.typeOf

suspend fun PipelineContext<*, ApplicationCall>.postChatFrom(appDao: AppDao<*, *, *>) {
    // A null body throws, so nothing is stored.
    val chatFrom = call.receiveNullable<ChatFrom>()
        ?: throw CannotTransformContentToTypeException(typeOf<ChatFrom>())
    // Without a UserEntityPrincipal, a plain Exception ends the call.
    val userModel = call.authentication.principal<UserEntityPrincipal>()?.userModel
        ?: throw Exception("error on receive user")
    appDao.postChat(
        chatFrom,
        userModel
    )
    call.respond(ResultBean.ok())
}
