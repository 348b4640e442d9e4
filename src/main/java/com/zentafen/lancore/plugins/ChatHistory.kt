/*
 * Returns the chat entries the DAO yields for a client-given timestamp, wrapped in a success
 * result.
 */
package com.zentafen.lancore.plugins

import com.zentafen.lancore.dao.AppDao
import com.zentafen.lancore.models.ResultBean
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext

suspend fun PipelineContext<*, ApplicationCall>.chatHistory(appDao: AppDao<*, *, *>) {
    // A missing or non-numeric lastTime becomes 0 instead of failing the request.
    val lastTimeStamp = call.request.queryParameters["lastTime"]?.toLongOrNull() ?: 0

    val sortedList = appDao.getChatFromDB(lastTimeStamp)

    call.respond(
        ResultBean.success(
            sortedList
        )
    )
}
