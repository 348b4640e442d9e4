/*
 * Replies with the chat records that chatDao.findAll returns for a lastTime query value, each
 * converted by appDao.mutableMap and wrapped in a success ResultBean.
 */
package com.zentafen.lancore.plugins

import com.zentafen.lancore.dao.AppDao
import com.zentafen.lancore.models.ResultBean
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext

suspend fun PipelineContext<Unit, ApplicationCall>.chatList(
    appDao: AppDao<*, *, *>
) {
    // A missing or non-numeric lastTime, such as "abc", becomes 0.
    val lastTime = call.request.queryParameters["lastTime"]?.toLongOrNull() ?: 0
    val msgs = appDao.chatDao.findAll(lastTime).map { appDao.mutableMap(it) }
    call.respond(ResultBean.success(msgs))
}
