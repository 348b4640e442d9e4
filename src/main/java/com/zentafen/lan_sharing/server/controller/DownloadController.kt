/*
 * Sends shared entries to clients. index finds a database entry by id and returns a content-URI
 * stream, the file itself, or a zip of a folder. dir does the same for a file or folder nested
 * under a shared folder, reached by a relative path. Both write folder zips into a "zip" folder
 * under the app's files directory and fall back to a plain text body when nothing matches.
 */
package com.zentafen.lan_sharing.server.controller

import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.zentafen.lan_sharing.constant.ResultBean
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lancore.models.isPath
import com.yanzhenjie.andserver.framework.body.FileBody
import com.yanzhenjie.andserver.framework.body.StreamBody
import com.yanzhenjie.andserver.framework.body.StringBody
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse
import com.yanzhenjie.andserver.http.ResponseBody
import java.io.File
import java.util.HashMap

class DownloadController {

    fun index(id: String, name: String, request: HttpRequest, response: HttpResponse): ResponseBody {
        val context: Context = request.getAttribute("android.context") as Context
        AppDatabase.getInstance(context)
            .fileEntityDao()
            .find(id)?.let {
                // Entries that are not plain filesystem paths are treated as content URIs and read
                // through the ContentResolver.
                if(!it.isPath()){
                    val stream = context.contentResolver.openInputStream(Uri.parse(it.path))

                    return StreamBody(stream)
                }
                val file = File(requireNotNull(it.path))
                // A missing path, or one that is neither a file nor a directory, falls through to
                // the not-found text.
                if(file.exists()){
                    if(file.isFile){
                        response.addHeader("Content-type", "application/octet-stream")
                        return FileBody(file)
                    }else if(file.isDirectory){
                        val path = context.filesDir.absolutePath + File.separator + "zip"
                        FileUtils.createOrExistsDir(path)
                        // Each request re-zips the folder into <name>.zip, so folders with the
                        // same name share one archive path.
                        val zipName = "${file.name}.zip"
                        val zipFile = File(path,zipName)
                        ZipUtils.zipFile(file,zipFile)
                        response.addHeader("Content-type", "application/octet-stream")
                        return FileBody(zipFile)
                    }
                }
            }
        return StringBody("文件不存在")
    }

    fun dir(
        id: String,
        downName: String?,
        path: String?,
        request: HttpRequest,
        response: HttpResponse,
    ): ResponseBody {
        val context: Context = request.getAttribute("android.context") as Context
        // ".." segments are dropped so the request stays inside the shared folder
        val paths = (path ?: "").split("/").filter { it.isNotEmpty() && it != ".." }
        AppDatabase.getInstance(context)
            .fileEntityDao()
            .find(id)?.let {
                // Segments are appended in order: stored path "/sdcard/x" with path "/a/b"
                // resolves to /sdcard/x/a/b.
                var file = File(it.path!!)
                paths.forEach { p ->
                    file = File(file, p)
                }
                if(file.isFile){
                    response.addHeader("Content-type", "application/octet-stream")
                    return FileBody(file)
                }else if(file.isDirectory){
                    val dir = context.filesDir.absolutePath + File.separator + "zip"
                    FileUtils.createOrExistsDir(dir)
                    val zipName = "${file.name}.zip"
                    val zipFile = File(dir,zipName)
                    ZipUtils.zipFile(file,zipFile)
                    response.addHeader("Content-type", "application/octet-stream")
                    return FileBody(zipFile)
                }
            }

        return StringBody("文件不存在")
    }

    /**
     * Both values are read with !!, so this needs the ServerRequest values to be set.
     */
    fun port2(): String {
        var data = HashMap<String,Any>()
        data["status"] = ServerRequest.openServer2.value!!
        data["port"] = ServerRequest.server2Port.value!!
        return ResultBean.ok(data)
    }

}
