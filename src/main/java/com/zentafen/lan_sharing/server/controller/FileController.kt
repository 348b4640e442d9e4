/*
 * Builds the JSON listings that the client browses. index pages through stored shared entries and,
 * for each one, adds a size and the URLs that the download and folder-listing handlers answer. dir
 * lists the direct children of a shared folder, or of a path beneath it. Each child URL carries
 * its path in a query parameter, so the next request goes down one level. All results are wrapped
 * through ResultBean.
 */
package com.zentafen.lan_sharing.server.controller

import ando.file.core.FileSizeUtils
import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.zentafen.lan_sharing.constant.ResultBean
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lancore.models.isPath
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse
import java.io.File
import java.util.HashMap

class FileController {

    fun index(request: HttpRequest, response: HttpResponse, limit: Int?, page:Int? ): String {
        val context: Context = request.getAttribute("android.context") as Context
        val list = AppDatabase.getInstance(context)
            .fileEntityDao()
            .findList(((page ?: 1) - 1) * (limit ?: 10), limit ?: 10)
        // The total counts every entry rather than just this page, so it can be paged against.
        val total = AppDatabase.getInstance(context)
            .fileEntityDao().count()
        val data = list.map {
            var data = HashMap<String,Any?>()
            data["id"] = "${it.id}"
            data["name"] = it.name ?: ""
            // Folders get a zip download URL and a childrenUrl for dir. Files get a human-readable
            // size instead.
            if(it.isDir()){
                data["childrenUrl"] = "/filesdir/${it.id}"
                data["downloadUrl"] = "/download/${it.id}/${it.name}.zip"
                data["hasChildren"] = true
            }else{
                if(it.isPath()){
                    val file = File(it.path)
                    // A path entry whose file no longer exists reports size 0 instead of failing.
                    val size = if (file.exists()) FileUtils.getLength(file) else 0L
                    data["size"] = ConvertUtils.byte2FitMemorySize(size)
                }else{
                    // If reading a content URI's size throws, the error is logged and the size is
                    // shown as 0.
                    val size = try {
                        FileSizeUtils.getFileSize(Uri.parse(it.path))
                    }catch (e: Exception){
                        e.printStackTrace()
                        0L
                    }
                    data["size"] = ConvertUtils.byte2FitMemorySize(size)
                }

                data["downloadUrl"] = "/download/${it.id}/${it.name}"
                data["hasChildren"] = false
            }
            data
        }.toList()
        var result = HashMap<String, Any?>()
        result["list"] = data
        result["total"] = total
        return ResultBean.ok(result)
    }

    fun dir(request: HttpRequest, response: HttpResponse, id: String, path: String?): String {
        val context: Context = request.getAttribute("android.context") as Context
        // ".." segments are dropped so the listing stays inside the shared folder
        val paths = (path ?: "").split("/").filter { it.isNotEmpty() && it != ".." }
        // dirId gains "-0" per path segment. For example, id 5 with path "/a/b" gives "5-0-0", so
        // the fourth child listed gets "5-0-0-3".
        var dirId = id
        AppDatabase.getInstance(context)
            .fileEntityDao()
            .find(id)?.let {
                var file = File(it.path!!)
                paths.forEach { p ->
                    file = File(file, p)
                    dirId = "$dirId-0"
                }
                // listFiles returns null when the target is not a readable directory, and the
                // empty-array fallback then yields an empty list.
                val data = (file.listFiles() ?: emptyArray()).mapIndexed{ index, file ->
                    var entry = HashMap<String, Any?>()
                    entry["id"] = "$dirId-$index"
                    entry["name"] = file.name
                    if(file.isDirectory){
                        if(paths.isNotEmpty()){
                            // Uri.encode leaves "/" unescaped so the nested path keeps its
                            // separators, while the file name in the URL path is fully encoded.
                            entry["childrenUrl"] = "/filesdir/$id?path=${Uri.encode("/${paths.joinToString("/")}/${file.name}", "/")}"
                            entry["downloadUrl"] = "/downloaddir/$id/${Uri.encode(file.name)}.zip?path=${Uri.encode("/${paths.joinToString("/")}/${file.name}", "/")}"
                        }else{
                            entry["childrenUrl"] = "/filesdir/$id?path=${Uri.encode("/${file.name}", "/")}"
                            entry["downloadUrl"] = "/downloaddir/$id/${Uri.encode(file.name)}.zip?path=${Uri.encode("/${file.name}", "/")}"
                        }
                        entry["hasChildren"] = true
                    }else{
                        if(paths.isNotEmpty()){
                            entry["downloadUrl"] = "/downloaddir/$id/${Uri.encode(file.name)}?path=${Uri.encode("/${paths.joinToString("/")}/${file.name}", "/")}"
                        }else{
                            entry["downloadUrl"] = "/downloaddir/$id/${Uri.encode(file.name)}?path=${Uri.encode("/${file.name}", "/")}"
                        }
                        entry["size"] = FileUtils.getSize(file)
                        entry["hasChildren"] = false
                    }

                    entry
                }.toList()
                return ResultBean.ok(data)
            }
        // This is reached only when no entry matches id; a missing subfolder lists as empty
        // instead.
        return ResultBean.nok("文件不存在")
    }


}
