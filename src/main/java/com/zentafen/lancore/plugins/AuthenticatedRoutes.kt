/*
 * Registers the authenticated endpoints on a Ktor route. Most paths delegate to handler factories
 * built from the app config or DAO, while upload and file listing are written inline. An upload
 * first picks a target directory, then passes each multipart part to a part handler together with
 * a shared list. That list is then passed to the DAO-backed save step, and the response carries
 * the saved entries. The listing pages through the file DAO and turns each record into a map of
 * id, name, size, links and directory flags.
 */
package com.zentafen.lancore.plugins

import com.zentafen.lancore.AppConfig
import com.zentafen.lancore.dao.AppDao
import com.zentafen.lancore.getSubFileDetails
import com.zentafen.lancore.models.ResultBean
import com.zentafen.lancore.models.isDir
import io.ktor.http.content.MultiPartData
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.call
import io.ktor.server.plugins.CannotTransformContentToTypeException
import io.ktor.server.request.receiveNullable
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.util.reflect.typeInfo
import java.io.File

fun Route.authenticatedRoutes(
    appConfig: AppConfig, appDao: AppDao<*, *, *>
) {
    get("/explore", exploreHandler(appConfig))
    post("/explore/preDownload", explorePreDownloadHandler(appConfig))
    get("/message", messageGetHandler(appDao))
    get("/newMessage", newMessageHandler(appDao))
    post("/message", messagePostHandler(appDao))
    get("/chat", chatGetHandler(appDao))
    post("/chat", chatPostHandler(appDao))
    post("/upload") {
        val savePath = call.parameters["savePath"]

        // Determine the upload directory.
        val uploadPath =
            if (savePath.isNullOrEmpty()) appConfig.uploadSavePath()
            else {
                // The canonical forms resolve ".." and symbolic links, and Path.startsWith
                // compares whole path elements. A savePath such as "../other" therefore lands
                // outside the storage directory and gets an error response.
                val baseDir = File(appConfig.deviceStorageDirectory(), ".").canonicalFile
                val target = File(appConfig.deviceStorageDirectory(), savePath)
                if (!target.canonicalFile.toPath().startsWith(baseDir.toPath())) {
                    call.respond(ResultBean.error("invalid savePath"))
                    return@post
                }
                target.absolutePath
            }

        // Receive the multipart data.
        val multiPartData = call.receiveNullable<MultiPartData>()
            ?: throw CannotTransformContentToTypeException(typeInfo<MultiPartData>().kotlinType!!)

        val fileItems = mutableListOf<PartData>()
        // fileItems is shared with the part handler, and the save step reads it afterwards. The
        // loop therefore has to finish first.
        multiPartData.forEachPart(uploadPartHandler(uploadPath, fileItems))

        // Store the received parts and collect the saved entries.
        val listBeans = mutableListOf<FileBean>()
        saveUploadedParts(fileItems, appDao, listBeans)

        // If no entry was saved, the response is an error even though the request itself was
        // received.
        val published = if (listBeans.isEmpty() ) {
            ResultBean.error("upload failed")
        } else {
            ResultBean.success(listBeans)
        }

        call.respond(published)
    }

    get("/files") {
        // A page or limit below 1 counts as missing.
        val limit = call.request.queryParameters["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val page = call.request.queryParameters["page"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        val isVip = appConfig.isVIP()
        val fileDao = appDao.fileDao
        // The offset is (page - 1) * limit, so page 3 with limit 10 skips 30 rows.
        val findList = fileDao.findList((page - 1) * limit, limit)
        // The total counts every file in a separate query, so clients can work out page counts
        // independent of the current page.
        val count = appDao.fileDao.count()
        call.respond(ResultBean.ok(HashMap<String, Any?>().apply {
            put("list", findList.map { fileBean ->
                HashMap<String?, Any?>()
                    .apply {
                        put("id", fileBean.id)
                        put("name", fileBean.name.orEmpty())
                        // If the record has no path, run yields null and orEmpty substitutes an
                        // empty value.
                        put("size", fileBean.path?.run {
                            File(this).getSubFileDetails()
                        }.orEmpty())
                        if (fileBean.isDir()) {
                            put("childrenUrl", "/filesdir/${fileBean.id}")
                            // Directories download as an archive, so id 5 named "docs" gives
                            // "/download/5/docs.zip".
                            put("downloadUrl", "/download/${fileBean.id}/${fileBean.name}.zip")
                            put("isDir", true)
                            // A directory reports children only when the config says VIP.
                            put("hasChildren", isVip)
                        } else {
                            put("downloadUrl", "/download/${fileBean.id}/${fileBean.name}")
                            put("isDir", false)
                            put("hasChildren", false)
                        }
                    }
            }.toList())
            put("total", count)
        }))
    }

    get("/filesdir/{id}", filesDirHandler(appConfig, appDao))
}
