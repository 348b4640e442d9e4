/*
 * Accepts a plain text body, wraps it in a ChatFrom tagged "text" and stores it for the
 * authenticated user, as postChatFrom does for a full ChatFrom, then replies ok.
 */
package com.zentafen.lancore.plugins

import com.zentafen.lancore.ChatFrom
import com.zentafen.lancore.TextForm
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

suspend fun PipelineContext<*, ApplicationCall>.postTextChat(appDao: AppDao<*, *, *>) {
    // A null body throws before the user is checked or anything is stored.
    val textForm = call.receiveNullable<TextForm>()
        ?: throw CannotTransformContentToTypeException(typeOf<TextForm>())
    val text = textForm.text

    val chatFrom = ChatFrom("text", text, null)

    val userModel = call.authentication.principal<UserEntityPrincipal>()?.userModel
        ?: throw Exception("error on receive user")
    appDao.postChat(
        chatFrom,
        userModel
    )
    // Reached only after postChat returns; an exception from the DAO skips this reply.
    call.respond(ResultBean.ok())
}
