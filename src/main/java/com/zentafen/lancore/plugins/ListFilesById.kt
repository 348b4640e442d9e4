/*
 * Lists files beneath the path stored on a file record looked up by id, with an optional sub-path
 * kept inside that record's directory.
 */
package com.zentafen.lancore.plugins

import com.zentafen.lancore.AppConfig
import com.zentafen.lancore.AppUtil
import com.zentafen.lancore.dao.AppDao
import com.zentafen.lancore.models.ResultBean
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext
import java.io.File

suspend fun PipelineContext<Unit, ApplicationCall>.listFilesById(
    appConfig: AppConfig,
    dao: AppDao<*, *, *>,
) {
    val call = this.context
    appConfig.checkVip()

    val id = call.parameters["id"] ?: throw Exception("invalid id")
    val subFilePath = call.parameters["path"] ?: ""

    // An unknown id fails the same way as a missing one.
    val fileModel = dao.fileDao.find(id) ?: throw Exception("invalid id")
    val filePath = fileModel.path

    // The record's path must be non-null; requireNotNull throws IllegalArgumentException
    // otherwise.
    val baseDir = File(requireNotNull(filePath), "")
    val targetDir = File(requireNotNull(filePath), subFilePath)
    if (!isWithin(baseDir, targetDir)) {
        throw Exception("invalid path")
    }
    // A sub-path naming a plain file or an unreadable directory gives an empty listing.
    val files = targetDir.listFiles() ?: emptyArray()
    // The id is passed along with the sub-path, so each result can be traced to its record.
    val result = AppUtil.getResultByFiles(id, subFilePath, files)
    call.respond(ResultBean.ok(result))
}

/**
 * This private copy does the same canonical-prefix check used for storage listings.
 */
private fun isWithin(base: File, target: File): Boolean {
    val basePath = base.canonicalFile.toPath()
    return target.canonicalFile.toPath().startsWith(basePath)
}
