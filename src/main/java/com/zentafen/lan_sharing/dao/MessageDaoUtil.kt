/*
 * Turns picked content URIs, local file paths and text into stored chat records. addUri copies
 * each usable URI into ServerRequest.uploadSavePath, addAll builds FileEntity rows from paths, and
 * add wraps addAll for one file; addUri and addAll both end in addAllFileEntity. That method
 * stores the file rows, builds one ChatEntity per file, optionally stores those, posts the file
 * list as an "addFiles" event and pairs each chat with its user and file. The who argument picks
 * the anonymous user when nonzero and getOrCreateServerOwner when zero.
 */
package com.zentafen.lan_sharing.dao

import ando.file.core.FileSizeUtils
import ando.file.core.FileUtils
import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileIOUtils
import com.drake.channel.sendEvent
import com.dylanc.longan.application
import com.zentafen.lan_sharing.App
import com.zentafen.lan_sharing.model.Chat
import com.zentafen.lan_sharing.model.ChatEntity
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.model.Message
import com.zentafen.lan_sharing.model.MessageEntity
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.utils.Util
import io.ktor.http.ContentType
import io.ktor.http.defaultForFilePath
import java.io.File
import java.util.Date

object MessageDaoUtil {

    /**
     * A URI is skipped when checkUri rejects it, it has no name, or it cannot be opened and
     * written, so the result can be shorter than uris.
     */
    suspend fun addUri(context: Context, uris: List<Uri?>): List<Chat> {
        val fileList = mutableListOf<FileEntity>()
        for (uri in uris) {
            if (!FileUtils.checkUri(uri)) {
                continue
            }
            val name = FileUtils.getFileNameFromUri(uri)
            if (name.isNullOrEmpty()) {
                continue
            }
            val size = FileSizeUtils.getFileSize(uri)
            val file = Util.getNotExistFile(ServerRequest.uploadSavePath, name)
            // The test passes only when openInputStream gives a stream and writeFileFromIS returns
            // true; a null stream makes the whole expression null, which is not true, so the URI
            // is dropped.
            if ((application.contentResolver.openInputStream(uri)?.use {
                    FileIOUtils.writeFileFromIS(
                        file,
                        it
                    )
                } == true) && file != null) {
                var displayName = name
                // The match ignores case, so "Tool.APK" qualifies; the APK label plus ".apk"
                // replaces the name, and a null info keeps the original name.
                if (displayName.endsWith(".apk", true)) {
                    displayName = AppUtils.getApkInfo(file)?.name?.let { it + ".apk" } ?: name
                }
                fileList += FileEntity(
                    id = Util.genId(),
                    name = displayName,
                    path = file.absolutePath,
                    size = size,
                    type = 0,
                    createdAt = Date().time
                )
            }
        }
        return addAllFileEntity(context, fileList)
    }

    /**
     * who 0 stores the chat under the server owner, any other value under the anonymous user; the
     * returned Message reuses the chat's id, text and createdAt.
     */
    suspend fun addMessage(context: Context, text: String, who: Int = 0): Message {
        val chatEntity = ChatEntity(
            id = Util.genId(),
            userId = if (who != 0) {
                App.instance.appDao.getANONYMOUS_USER().id
            } else {
                context.getOrCreateServerOwner().id
            },
            type = "text",
            text = text
        )
        context.chatEntityDao().insert(chatEntity)
        return Message(MessageEntity(chatEntity.id, who, text, createdAt = Date(chatEntity.createdAt)))
    }

    private suspend fun addAllFileEntity(
        context: Context,
        fileList: List<FileEntity>,
        who: Int = 0,
        insertNewChat: Boolean = true
    ): List<Chat> {
        // File rows are stored first; each chat built below carries its file's id in fileId.
        AppDatabase.getInstance(context).fileEntityDao().insertAll(fileList)

        val chatEntitiesList = fileList.map {
            ChatEntity(
                id = Util.genId(),
                userId = if (who != 0) {
                    App.instance.appDao.getANONYMOUS_USER().id
                } else {
                    context.getOrCreateServerOwner().id
                },
                type = "file",
                text = it.name!!,
                fileId = it.id,
                mimeType = if (it.type == 1) "folder" else ContentType.defaultForFilePath(it.name!!)
                    .toString(),
                size = it.size,
            )
        }
        // With insertNewChat false the chats are still built, the event still fires and the file
        // rows are still stored; only the chat insert is skipped.
        if (insertNewChat) {
            context.chatEntityDao().insertAll(chatEntitiesList)
        }
        sendEvent(fileList, "addFiles")
        // Indexing fileList works because chatEntitiesList was mapped from it in the same order.
        return chatEntitiesList.mapIndexed { index, chatEntity ->
            Chat(
                chatEntity = chatEntity,
                userEntity = if (who != 0) {
                    App.instance.appDao.getANONYMOUS_USER()
                } else {
                    context.getOrCreateServerOwner()
                },
                fileEntity = fileList[index]
            )
        }
    }

    suspend fun addAll(
        context: Context,
        files: List<String>,
        who: Int = 0,
        insertNewChat: Boolean = true,
        filesId: List<String>? = null
    ): List<Chat> {
        val fileList = files.mapIndexed { i, file ->
            val mFile = File(file)
            val size: Long = com.blankj.utilcode.util.FileUtils.getLength(mFile)
            var name = mFile.name
            // Only names ending in "base.apk", case-sensitive, are renamed; a failing getApkInfo
            // leaves the file name.
            if (name.endsWith("base.apk")) {
                try {
                    //是否是apk安装包,获取真名称
                    name = AppUtils.getApkInfo(mFile)?.name?.plus(".apk") ?: name
                } catch (_: Exception) {
                }
            }
            // Caller ids are used only when there is one per file; e.g. 2 ids for 3 files means
            // every file gets a generated id.
            val id: String = if (filesId != null && filesId.size == files.size) {
                filesId[i]
            } else {
                Util.genId()
            }
            return@mapIndexed FileEntity(
                id = id,
                name = name,
                path = mFile.absolutePath,
                size = size,
                type = if (mFile.isDirectory) 1 else 0,
                createdAt = Date().time
            )
        }.toList()
        return addAllFileEntity(context, fileList, who, insertNewChat)
    }

    suspend fun add(
        context: Context,
        file: String,
        who: Int = 0,
        insertNewChat: Boolean = true,
        fileId: String? = null
    ): Chat {
        // A given id becomes a one-element list, matching the single file; addAll yields one chat
        // per file, so first() returns it.
        return addAll(context, listOf(file), who, insertNewChat, fileId.let {
            if (it == null) null
            else listOf(it)
        }).first()
    }
}
