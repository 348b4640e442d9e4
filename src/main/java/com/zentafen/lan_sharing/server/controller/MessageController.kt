/*
 * Serves the message API of the embedded AndServer web server: two GET handlers read stored
 * messages and a POST handler stores text sent from the web page. Every handler reads the Android
 * Context from the request's android.context attribute, goes through AppDatabase or
 * MessageDaoUtil, and turns each Message into JSON with the companion's mutableMap inside
 * ResultBean.success.
 */
package com.zentafen.lan_sharing.server.controller

import android.content.Context
import android.text.TextUtils

import cn.hutool.core.io.FileUtil

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.zentafen.lan_sharing.constant.ResultBean
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.dao.MessageDaoUtil
import com.zentafen.lan_sharing.model.Message
import com.yanzhenjie.andserver.annotation.GetMapping
import com.yanzhenjie.andserver.annotation.PostMapping
import com.yanzhenjie.andserver.annotation.RequestBody
import com.yanzhenjie.andserver.annotation.RestController
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse
import com.zentafen.lancore.TextForm

import es.dmoral.toasty.Toasty

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@RestController
class MessageController {

    companion object {
        /**
         * Flattens a Message into the keys the web page reads: senderId is the who value as text,
         * who 0 selects the app avatar and name while any other value selects the web ones, and
         * createdAt goes out as epoch millis plus a day string and an hour:minute string.
         */
        fun mutableMap(message: Message): MutableMap<String, Any> {
            return mutableMapOf<String, Any>(
                "_id" to message.message.id,
                "content" to message.message.text,
                "senderId" to message.message.who.toString(),
                "avatar" to if(message.message.who==0) "/img/app.png" else "/img/web.png",
                "username" to if(message.message.who==0) "安卓端" else "WEB端",
                "createdAt" to message.message.createdAt.time,
                "date" to TimeUtils.millis2String(message.message.createdAt.time,"yyyy/MM/dd"),
                "timestamp" to TimeUtils.millis2String(message.message.createdAt.time,"HH:mm")
            ).also { map ->
                if (!TextUtils.isEmpty(message.message.fileId) && message.fileEntity!=null) {
                    // A files list is added only when fileId is non-empty and fileEntity is
                    // present; a directory is offered as a zip, so entity id 7 named docs gets the
                    // url /download/7/docs.zip.
                    map["files"] = listOf(
                        mutableMapOf(
                            "fileId" to message.message.fileId!!,
                            "name" to message.fileEntity.name,
                            "size" to message.fileEntity.size,
                            "type" to FileUtil.getMimeType(message.fileEntity.name),
                            "url" to if(FileUtils.isDir(message.fileEntity.path)) "/download/${message.fileEntity.id}/${message.fileEntity.name}.zip" else "/download/${message.fileEntity.id}/${message.fileEntity.name}"
                        )
                    )
                }
            }
        }
    }

    /**
     * 获取新消息
     */
    @GetMapping("/api/new_message")
    fun newMessageList(request : HttpRequest, response : HttpResponse, lastTime : Long) : String {
        // The cast needs a Context stored under this attribute; every handler here relies on the
        // same attribute.
        val context: Context = request.getAttribute("android.context") as Context
        // lastTime comes from the query and the count passed is fixed at 10.
        val findNewList = AppDatabase.getInstance(context).messageEntityDao().findNewList(lastTime, 10)
        val map = findNewList.map {
            mutableMap(it)
        }
        return GsonUtils.toJson(ResultBean.success(map))
    }

    /**
     * 获取消息
     */
    @GetMapping("/api/message_list")
    fun messageList(request : HttpRequest, response : HttpResponse, lastTime : Long?, pageCount : Int?) : String {
        val context: Context = request.getAttribute("android.context") as Context
        // Without lastTime the current time is used, and without pageCount a count of 20.
        val findAllList = AppDatabase.getInstance(context).messageEntityDao().findAllList(lastTime ?: Date().time, pageCount ?: 20)
        val map = findAllList.map {
            mutableMap(it)
        }
        return GsonUtils.toJson(ResultBean.success(map))
    }

    @PostMapping("/api/message")
    fun addMessage(request : HttpRequest, response : HttpResponse, @RequestBody text: TextForm) : String {
        //获取 Context
        val context: Context = request.getAttribute("android.context") as Context
        // The request thread waits while the toast and the insert run on the main dispatcher, so
        // the saved Message can be mapped and returned; a null text is stored as an empty string.
        val message = runBlocking(Dispatchers.Main) {
            Toasty.normal(context, "收到新文字").show()
            // 1 表示来自 WEB 端
            MessageDaoUtil.addMessage(context, text.text.orEmpty(), 1)
        }
        return GsonUtils.toJson(ResultBean.success(mutableMap(message)))
    }
}
