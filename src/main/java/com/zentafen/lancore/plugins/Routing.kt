/*
 * Sets up the Ktor server's error handling, HEAD support and HTTP routes: the static web UI,
 * password logins that issue tokens, and file downloads. Login handlers compare the submitted
 * password with the configured one only when authorization is on, then store a fresh token mapped
 * to a user in ServerData.LOGIN_MAP. Download handlers find a file record by id through
 * appDao.fileDao or take a path under the storage directory. Plain files are sent as they are,
 * while folders are first zipped into appConfig.zipPath(), and addDownloadHeader sets the headers
 * before respondFile. Exceptions thrown by any handler reach the StatusPages block, which turns
 * them into a reply.
 */
package com.zentafen.lancore.plugins

import cn.hutool.core.io.FileUtil
import com.zentafen.lancore.AppConfig
import com.zentafen.lancore.AppLoginForm
import com.zentafen.lancore.AppUtil
import com.zentafen.lancore.LoginForm
import com.zentafen.lancore.NeedEnableException
import com.zentafen.lancore.NeedVipException
import com.zentafen.lancore.ServerData
import com.zentafen.lancore.dao.AppDao
import com.zentafen.lancore.models.IChatModel
import com.zentafen.lancore.models.IFileModel
import com.zentafen.lancore.models.IUserModel
import com.zentafen.lancore.models.ResultBean
import io.ktor.http.ContentDisposition
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.defaultForFilePath
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.http.content.default
import io.ktor.server.http.content.files
import io.ktor.server.http.content.resource
import io.ktor.server.http.content.resources
import io.ktor.server.http.content.static
import io.ktor.server.http.content.staticRootFolder
import io.ktor.server.plugins.autohead.AutoHeadResponse
import io.ktor.server.plugins.statuspages.StatusPages
import io.ktor.server.request.receive
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondFile
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.util.pipeline.PipelineContext
import java.io.File
import net.lingala.zip4j.ZipFile

/**
 * Installs the plugins and registers every route; generic over the user, file and chat model types
 * so the routes work with any AppDao built on them.
 */
fun <UM : IUserModel, FM : IFileModel, CM : IChatModel> Application.configureRouting(
    appConfig: AppConfig,
    appDao: AppDao<UM, FM, CM>
) {
    install(StatusPages) {
        // Catches every Throwable from a handler: NeedVipException and NeedEnableException become
        // ResultBean replies with no status set here, and anything else is printed and answered as
        // 500 with the exception text.
        exception<Throwable> { call: ApplicationCall, e: Throwable ->
            if (e is NeedVipException) {
                call.respond(ResultBean.noVIP())
            } else if (e is NeedEnableException) {
                call.respond(ResultBean.error(e.message))
            } else {
                e.printStackTrace()
                call.respondText("500: $e", status = HttpStatusCode.InternalServerError)
            }
        }
    }

    // Lets HEAD requests reuse the GET routes, answering with their headers and no body.
    install(AutoHeadResponse)

    routing {
        static("/") {
            // A webDir starting with "classpath:" serves the bundled "dist" resources with "/"
            // mapped to dist/index.html; any other value is read as a filesystem folder with
            // index.html as the default.
            if (appConfig.webDir().startsWith("classpath:")) {
                resources("dist")
                resource("/", "dist/index.html")
            } else {
                staticRootFolder = File(appConfig.webDir())
                files(".")
                default("index.html")
            }
        }
        get("/auth") {
            val enableAuthorization = appConfig.enableAuthorization()
            call.respond(ResultBean.success(enableAuthorization))
        }
        post("/login") {
            val form = call.receive<LoginForm>()
            val enableAuthorization = appConfig.enableAuthorization()
            val passwordMath = form.password == appConfig.enablePassword()
            // The password matters only when authorization is on: enabled=false accepts any
            // password, while enabled=true with a wrong password falls to the error branch.
            if (enableAuthorization && passwordMath || !enableAuthorization) {
                // Every web login maps to the same anonymous user from the DAO, though each login
                // gets its own token.
                val user = appDao.getANONYMOUS_USER()
                val genToken = AppUtil.genToken()
                ServerData.LOGIN_MAP[genToken] = user
                call.respond(ResultBean.success(genToken))
            } else {
                call.respond(ResultBean.error("error password"))
            }
        }

        post("/loginApp") {
            val form = call.receive<AppLoginForm>()
            val enableAuthorization = appConfig.enableAuthorization()
            val passwordMath = form.password == appConfig.enablePassword()
            // Same check as /login written the other way round; here the user is created from the
            // form and the request instead of being the anonymous one.
            if (!enableAuthorization || passwordMath) {
                val user = appDao.createLoginUser(form, call.request)
                val genToken = AppUtil.genToken()
                ServerData.LOGIN_MAP[genToken] = user
                call.respond(ResultBean.success(genToken))
            } else if (enableAuthorization) {
                call.respond(ResultBean.error("error password"))
            }
        }

        get("/download/{id}/{downloadName}") {
            // Only the id is read; downloadName is part of the URL but the handler never uses it.
            val id = call.parameters["id"] ?: throw Exception("need id")

            // A missing id or unknown record throws, so StatusPages answers with a 500.
            val fileModel = appDao.fileDao.find(id) ?: throw Exception("id is error")

            // directDown picks Attachment, which asks the browser to save, or Inline, which lets
            // it display the file.
            val cd = if (appConfig.directDown()) ContentDisposition.Attachment else ContentDisposition.Inline

            val file = File(requireNotNull(fileModel.path))
            if (file.exists()) {
                if (file.isFile) {
                    // The header carries the stored record name rather than the on-disk file name.
                    addDownloadHeader(cd, file, fileModel.name)
                    call.respondFile(file)
                } else if (file.isDirectory) {
                    val zipPath = appConfig.zipPath()
                    FileUtil.mkdir(zipPath)
                    // The zip is named after the folder, e.g. a folder "photos" becomes photos.zip
                    // inside zipPath.
                    val zipFile = File(zipPath, file.name + ".zip")
                    // A zip left from an earlier download is dropped, or addFolder would add to it
                    zipFile.delete()
                    ZipFile(zipFile).addFolder(file)
                    // No fileName is passed, so the header falls back to the zip file's own name.
                    addDownloadHeader(cd, zipFile)
                    call.respondFile(zipFile)
                }
            } else call.respondText("file_not_exist")
        }
        get("/downloaddir/{id}/{downloadName}") {
            val id = call.parameters["id"] ?: throw Exception("need id")
            // The optional path query parameter selects an entry under the shared folder; an empty
            // path means the shared folder itself, which is then zipped.
            val path = call.parameters["path"] ?: ""

            val fileModel = appDao.fileDao.find(id) ?: throw Exception("invalid id")

            val parent = fileModel.path
            val file = File(parent, path)
            // The canonical path must stay inside the shared folder, so ".." cannot leave it
            if (!file.exists() || !file.canonicalFile.toPath().startsWith(File(parent!!).canonicalFile.toPath())) {
                throw Exception("invalid path")
            }
            val cd = if (appConfig.directDown()) ContentDisposition.Attachment else ContentDisposition.Inline

            if (file.isFile) {
                addDownloadHeader(cd, file, fileModel.name)
                call.respondFile(file)
            } else {
                val zipPath = appConfig.zipPath()
                FileUtil.mkdir(zipPath)
                val zipFile = File(zipPath, file.name + ".zip")
                zipFile.delete()
                ZipFile(zipFile).addFolder(file) // 将文件夹添加到ZIP文件
                addDownloadHeader(cd, zipFile)
                call.respondFile(zipFile)
            }
        }
        get("/explore/download") {
            // Checked first, so a disabled feature is reported before the VIP check runs.
            if (!appConfig.enableFileManage()) {
                throw NeedEnableException("please enable this function in the app")
            }
            appConfig.checkVip()
            val path = call.parameters["path"] ?: throw Exception("error path")
            // Only the exact strings "true" or "false" parse; any other value or no value means
            // the path is relative.
            val absoluteParam = call.parameters["absolute"]?.toBooleanStrictOrNull() ?: false
            val file = if (absoluteParam) File(path) else File(appConfig.deviceStorageDirectory(), path)
            // An absolute path is one of the zips that /explore/preDownload makes, a relative one
            // stays inside the storage directory
            val baseDir = File(if (absoluteParam) appConfig.zipPath() else appConfig.deviceStorageDirectory())
            // For example, a relative path "../x" resolves outside the storage directory and is
            // rejected.
            if (!file.canonicalFile.toPath().startsWith(baseDir.canonicalFile.toPath())) {
                throw Exception("invalid path")
            }
            // Always Attachment here regardless of directDown, with the name taken from the file.
            addDownloadHeader(ContentDisposition.Attachment, file)
            call.respondFile(file)
        }
    }
}

/**
 * Sets Content-Disposition and Content-Type on the current response. A given fileName wins for the
 * disposition name, while the content type is guessed from the file's absolute path when a file is
 * given and from fileName otherwise.
 */
private fun PipelineContext<Unit, ApplicationCall>.addDownloadHeader(
    cd: ContentDisposition,
    file: File? = null,
    fileName: String? = null
) {
    // At least one argument is needed, because each header falls back from one to the other with a
    // non-null assertion.
    if (file == null && fileName == null) {
        throw java.lang.Exception("error file and fileName both null")
    }
    call.response.header(
        HttpHeaders.ContentDisposition,
        cd.withParameter(ContentDisposition.Parameters.FileName, fileName ?: file!!.name).toString()
    )
    call.response.header(
        HttpHeaders.ContentType,
        ContentType.defaultForFilePath(file?.absolutePath ?: fileName!!).toString()
    )
}
