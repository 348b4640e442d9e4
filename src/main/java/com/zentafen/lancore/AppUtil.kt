/*
 * Generates ids and tokens as simple UUID strings. Turns folder listings into lists of maps for
 * JSON replies, and picks a file name that is not yet taken in a folder. Both listing methods give
 * every entry a random 8-character id and a size text from getSubFileDetails. The first builds
 * browse and download URLs under the given id. The second sorts folders first and gives a plain
 * path.
 */
package com.zentafen.lancore

import cn.hutool.core.util.IdUtil
import io.ktor.http.encodeURLParameter
import io.ktor.http.encodeURLPathPart
import java.io.File

object AppUtil {
    fun genId(): String {
        return IdUtil.simpleUUID()
    }

    fun genToken(): String {
        return IdUtil.simpleUUID()
    }

    /**
     * 将files转为这种格式
     * "id": "nTdvfEOE",
    "name": "Desert",
    "downloadUrl": "/downloaddir/{id}/Desert.zip?path={parent}/Desert",
    "childrenUrl": "/filesdir/{id}?path={parent}/Desert",
    "size": "1 文件",
    "hasChildren": true,
    "isDir": true
     */
    fun getResultByFiles(id: String, parent: String, files: Array<File>): List<Map<String, Any>> {
        return files.map {
            val data = mutableMapOf<String, Any>()
            // A new random id is made on each call, so the same file gets a different id in each
            // listing.
            data["id"] = IdUtil.nanoId(8)
            data["name"] = it.name
            val downloadUrl: String
            if (it.isDirectory) {
                data["hasChildren"] = true
                data["isDir"] = true
                // Directories get a childrenUrl for browsing and a ".zip" download name. Files
                // keep their own name. Names and paths are URL-encoded, so "#", "&" or "+" in them
                // reach the server as they are.
                data["childrenUrl"] = "/filesdir/$id?path=${"$parent/${it.name}".encodeURLParameter()}"
                downloadUrl = "/downloaddir/$id/${it.name.encodeURLPathPart()}.zip?path=${"$parent/${it.name}".encodeURLParameter()}"
                data["downloadUrl"] = downloadUrl
                data["size"] = it.getSubFileDetails()
            } else {
                data["hasChildren"] = false
                data["isDir"] = false
                downloadUrl = "/downloaddir/$id/${it.name.encodeURLPathPart()}?path=${"$parent/${it.name}".encodeURLParameter()}"
                data["downloadUrl"] = downloadUrl
                data["size"] = it.getSubFileDetails()
            }
            return@map data
        }
    }

    /**
     * 将files按文件夹在前、名称排序后转为这种格式
    {
    "id": "iORnjih4",
    "name": "photo.jpg",
    "size": "310 kB",
    "path": "{parent}/photo.jpg",
    "isDir": false
    }
     */
    fun getResultByFiles(parent: String, files: Array<File>): List<Map<String, Any>> {
        // Sorts the passed array in place, so the caller sees the new order too. Folders come
        // first, then files, each group ordered by String.compareTo, which is case-sensitive.
        files.sortWith { f1, f2 ->
            if (f1.isDirectory && f2.isDirectory) {
                f1.name.compareTo(f2.name)
            } else if (f1.isDirectory) {
                -1
            } else if (f2.isDirectory) {
                1
            } else {
                f1.name.compareTo(f2.name)
            }
        }
        return files.map {
            val data = mutableMapOf<String, Any>()
            data["id"] = IdUtil.nanoId(8)
            data["name"] = it.name
            data["size"] = it.getSubFileDetails()
            data["path"] = "$parent/${it.name}"
            data["isDir"] = it.isDirectory
            return@map data
        }
    }


    /**
     * 获取不存在的文件名
     * 若存在同名文件,会在文件名后加上"-序号"
     */
    fun getNotExistFile(parent: String, fileName: String?): File? {
        // A null or empty name gives null rather than the folder itself.
        if (fileName.isNullOrEmpty()) {
            return null
        }
        try {
            var newFileName = fileName
            var newFile = File(parent, newFileName)
            if (newFile.exists()) {
                // The split is at the last dot, so "a.tar.gz" becomes "a.tar-1.gz", then
                // "a.tar-2.gz". A name like ".bashrc" has its dot at index 0 and becomes
                // "-1.bashrc".
                val dotIndex = newFileName.lastIndexOf(".")
                if (dotIndex != -1) {
                    var index = 0
                    val fileStartName = newFileName.substring(0, dotIndex)
                    val fileEndSuffix = newFileName.substring(dotIndex + 1)
                    // Counts up from 1 until a name is free. Only the name is chosen; no file is
                    // created here.
                    while (newFile.exists()) {
                        index++
                        newFileName = "$fileStartName-${index}.$fileEndSuffix"
                        newFile = File(parent, newFileName)
                    }
                } else {
                    var index = 0
                    // A name without a dot gets the number at its end, so "notes" becomes
                    // "notes-1", then "notes-2".
                    while (newFile.exists()) {
                        index++
                        newFileName = "$fileName-$index"
                        newFile = File(parent, newFileName)
                    }
                }
                return File(parent, newFileName)
            }
            return newFile
        } catch (e: Exception) {
            return null
        }
    }


}
