/*
 * Saves files uploaded from the web page under ServerRequest.uploadSavePath, one per request or
 * several at once. Each client name is cut to its last segment by baseName, Util.getNotExistFile
 * picks the target, the part is written there, and MessageDaoUtil.add records it with sender 1 on
 * the main dispatcher.
 */
package com.zentafen.lan_sharing.server.controller

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.zentafen.lan_sharing.constant.ResultBean
import com.zentafen.lan_sharing.dao.MessageDaoUtil
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.utils.Util
import com.yanzhenjie.andserver.annotation.PostMapping
import com.yanzhenjie.andserver.annotation.RestController
import com.yanzhenjie.andserver.framework.body.StringBody
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse
import com.yanzhenjie.andserver.http.ResponseBody
import com.yanzhenjie.andserver.http.multipart.MultipartFile

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@RestController
class UploadController {

    /**
     * 上传文件
     */
    @PostMapping("/api/upload")
    fun upload(request : HttpRequest, response : HttpResponse, file : MultipartFile) : ResponseBody {
        //获取 Context
        val context: Context = request.getAttribute("android.context") as Context
        // Only the base name is used, so the file lands directly in the upload folder; an empty
        // result is rejected.
        val fileName = baseName(file.filename)
        return if (fileName.isEmpty()) {
            StringBody(GsonUtils.toJson(ResultBean.error("上传失败")))
        }else{
            val filePath = Util.getNotExistFile(ServerRequest.uploadSavePath, fileName)
            if (filePath != null) {
                file.transferTo(filePath)
                // The request thread blocks until the record is added and the toast shown on the
                // main thread.
                runBlocking(Dispatchers.Main) {
                    // 1 表示来自 WEB 端
                    MessageDaoUtil.add(context, filePath.absolutePath, 1)
                    Toasty.normal(context, "收到新文件").show()
                }
                StringBody(GsonUtils.toJson(ResultBean.success("上传成功")))
            }else{
                StringBody(GsonUtils.toJson(ResultBean.error("上传失败")))
            }
        }
    }

    /**
     * 上传多个文件
     */
    @PostMapping("/api/upload_all")
    fun uploadAll(request : HttpRequest, response : HttpResponse, files : List<MultipartFile>) : ResponseBody {
        val context: Context = request.getAttribute("android.context") as Context
        // An empty list is the only case this handler answers with an error.
        return if (files.isEmpty()) {
            StringBody(GsonUtils.toJson(ResultBean.error("上传失败")))
        }else{
            files.forEach {
                val fileName = baseName(it.filename)
                // A part with an unusable name or no target file is skipped silently.
                val filePath = if (fileName.isEmpty()) null else Util.getNotExistFile(ServerRequest.uploadSavePath, fileName)
                if (filePath != null) {
                    it.transferTo(filePath)
                    runBlocking(Dispatchers.Main) {
                        MessageDaoUtil.add(context, filePath.absolutePath, 1)
                    }
                }
            }
            // The toast counts files.size, the parts received, not the parts saved.
            runBlocking(Dispatchers.Main) {
                Toasty.normal(context, "收到${files.size}个新文件").show()
            }
            StringBody(GsonUtils.toJson(ResultBean.success("上传成功")))
        }
    }

    /**
     * 去掉客户端文件名中的目录部分
     */
    private fun baseName(name: String?): String {
        // Cuts after the last slash of either kind, so C:\docs\a.txt becomes a.txt and a/..
        // becomes .., which then yields an empty name.
        val base = name.orEmpty().substringAfterLast('/').substringAfterLast('\\')
        return if (base == "." || base == "..") "" else base
    }
}
