/*
 * Packs chosen entries of the device storage directory into a zip archive under zipPath and
 * replies with its absolute path. Each path in the request body is checked against the storage
 * root before anything is written, and the archive name comes from an MD5 of the joined paths.
 */
package com.zentafen.lancore.plugins

import cn.hutool.core.io.FileUtil
import cn.hutool.crypto.SecureUtil
import com.zentafen.lancore.AppConfig
import com.zentafen.lancore.models.ResultBean
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext
import java.io.File
import net.lingala.zip4j.ZipFile

suspend fun PipelineContext<Unit, ApplicationCall>.compressFiles(
    appConfig: AppConfig
) {
    appConfig.checkVip()

    val ids = call.receive<List<String>>()
    if (ids.isEmpty()) {
        throw Exception("error request")
    }
    val storageDir = File(appConfig.deviceStorageDirectory(), ".").canonicalFile
    val files = ids.map { path ->
        val file = File(appConfig.deviceStorageDirectory(), path)
        // Canonical paths resolve ".." and symlinks, so an entry like "../x" ends up outside
        // storageDir and the whole request fails before any archive work starts.
        if (!file.canonicalFile.toPath().startsWith(storageDir.toPath())) {
            throw Exception("error request")
        }
        file
    }
    val zipPath = appConfig.zipPath()
    FileUtil.mkdir(zipPath)
    // The archive name is derived from the requested entries, so an existing one is reused
    val zipName = SecureUtil.md5(ids.joinToString()) + ".zip"
    val zipFile = File(zipPath, zipName)
    // Order matters: [a, b] and [b, a] join differently, so they get separate archives. An
    // existing file of one byte or less is rebuilt.
    if (zipFile.exists() && zipFile.length() > 1) {
        call.respond(ResultBean.ok(zipFile.absolutePath))
        return
    }
    try {
        val writeZipFile = ZipFile(zipFile)
        for (file in files) {
            if (file.isFile) {
                writeZipFile.addFile(file)
            } else {
                writeZipFile.addFolder(file)
            }
        }
        call.respond(ResultBean.ok(zipFile.absolutePath))
    } catch (e: Exception) {
        // A partly written archive is dropped, or the next request would serve it as finished
        zipFile.delete()
        call.respond(ResultBean.error("error while compressing"))
    }
}
