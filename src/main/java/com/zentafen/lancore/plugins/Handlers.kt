package com.zentafen.lancore.plugins

import cn.hutool.core.io.FileUtil
import com.zentafen.lancore.AppConfig
import com.zentafen.lancore.dao.AppDao
import io.ktor.http.Headers
import io.ktor.http.content.PartData
import io.ktor.server.application.ApplicationCall
import io.ktor.util.pipeline.PipelineInterceptor
import java.io.File

/**
 * 上传成功的文件, as the chat entry that shares it (AppDao.mutableMap)
 */
typealias FileBean = Any?

fun exploreHandler(appConfig: AppConfig): PipelineInterceptor<Unit, ApplicationCall> = { listFiles(appConfig) }

fun explorePreDownloadHandler(appConfig: AppConfig): PipelineInterceptor<Unit, ApplicationCall> =
    { compressFiles(appConfig) }

fun messageGetHandler(appDao: AppDao<*, *, *>): PipelineInterceptor<Unit, ApplicationCall> = { chatList(appDao) }

fun newMessageHandler(appDao: AppDao<*, *, *>): PipelineInterceptor<Unit, ApplicationCall> = { chatList(appDao) }

fun messagePostHandler(appDao: AppDao<*, *, *>): PipelineInterceptor<Unit, ApplicationCall> = { postTextChat(appDao) }

fun chatGetHandler(appDao: AppDao<*, *, *>): PipelineInterceptor<Unit, ApplicationCall> = { chatHistory(appDao) }

fun chatPostHandler(appDao: AppDao<*, *, *>): PipelineInterceptor<Unit, ApplicationCall> = { postChatFrom(appDao) }

fun filesDirHandler(appConfig: AppConfig, appDao: AppDao<*, *, *>): PipelineInterceptor<Unit, ApplicationCall> =
    { listFilesById(appConfig, appDao) }

/**
 * A part's stream can only be read while it is the current part, so each file is written to
 * uploadPath at once; fileItems keeps its saved path.
 */
fun uploadPartHandler(uploadPath: String, fileItems: MutableList<PartData>): suspend (PartData) -> Unit = { part ->
    val saved = mutableListOf<File>()
    saveUploadedPart(part, uploadPath, saved)
    saved.forEach { fileItems += PartData.FormItem(it.absolutePath, {}, Headers.Empty) }
}

/**
 * Shares the files that uploadPartHandler saved, each with its chat entry.
 */
suspend fun saveUploadedParts(fileItems: List<PartData>, appDao: AppDao<*, *, *>, listBeans: MutableList<FileBean>) {
    val files = fileItems.filterIsInstance<PartData.FormItem>().map { File(it.value) }.filter { FileUtil.exist(it) }
    saveUploadedFiles(files, appDao, listBeans)
}
