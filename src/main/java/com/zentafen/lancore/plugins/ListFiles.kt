/*
 * Serves a directory listing under device storage: after the file-manage and VIP checks, the
 * requested path is resolved, kept inside the storage root and listed.
 */
package com.zentafen.lancore.plugins

import com.zentafen.lancore.AppConfig
import com.zentafen.lancore.AppUtil
import com.zentafen.lancore.NeedEnableException
import com.zentafen.lancore.models.ResultBean
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext
import java.io.File

suspend fun PipelineContext<Unit, ApplicationCall>.listFiles(
    appConfig: AppConfig
) {
    val call = this.context
    if (!appConfig.enableFileManage()) {
        throw NeedEnableException("please enable this function in the app")
    }
    appConfig.checkVip()

    val path = call.parameters["path"] ?: ""
    val baseDir = File(appConfig.deviceStorageDirectory(), "")
    val targetDir = File(appConfig.deviceStorageDirectory(), path)
    // Rejects paths such as "../x" that resolve outside storage, before anything is read.
    if (!isWithin(baseDir, targetDir)) {
        throw Exception("invalid path")
    }
    // listFiles gives null for a non-directory or unreadable target, so those cases answer with an
    // empty list.
    val tempList = targetDir.listFiles() ?: emptyArray()
    val result = AppUtil.getResultByFiles(path, tempList)
    call.respond(ResultBean.ok(result))
}

/**
 * Canonicalising resolves ".." and symlinks; Path.startsWith compares whole name elements, so
 * /a/base2 is not inside /a/base.
 */
private fun isWithin(base: File, target: File): Boolean {
    val basePath = base.canonicalFile.toPath()
    return target.canonicalFile.toPath().startsWith(basePath)
}
