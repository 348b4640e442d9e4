/*
 * Ties user, file and chat storage together: subclasses supply the three getModel conversions from
 * plain data records to stored models, and every insert here goes through them. Paths on disk
 * become file records. Each file record then becomes one "file" chat message, which may or may not
 * be inserted. The stored file models go to onFilesAdd before each message is wrapped with its
 * author. Posted text or file messages are written straight to the chat DAO. Two mapping methods
 * turn stored messages into plain maps for clients, giving a sender URL only for remote,
 * non-owner, non-anonymous users that did not log in by web.
 */
package com.zentafen.lancore.dao

import cn.hutool.core.date.DateTime
import cn.hutool.core.io.FileUtil

import com.zentafen.lancore.AppConfig
import com.zentafen.lancore.AppLoginForm
import com.zentafen.lancore.AppUtil
import com.zentafen.lancore.ChatFrom
import com.zentafen.lancore.models.ChatModelData
import com.zentafen.lancore.models.ChatWrapper
import com.zentafen.lancore.models.FileModelData
import com.zentafen.lancore.models.IChatModel
import com.zentafen.lancore.models.IFileModel
import com.zentafen.lancore.models.IUserModel
import com.zentafen.lancore.models.UserModelData

import io.ktor.http.ContentType
import io.ktor.http.defaultForFilePath
import io.ktor.server.request.ApplicationRequest

import java.io.File
import java.util.Date

/**
 * The three type parameters keep the DAOs and the getModel conversions of one subclass working on
 * the same concrete model types.
 */
abstract class AppDao<UM : IUserModel, FM : IFileModel, CM : IChatModel>
    (val appConfig: AppConfig,
     val userDao: UserDao<UM>,
     val fileDao: FileDao<FM>,
     val chatDao: ChatDao<CM>) {


    /**
     * Lifecycle hook, empty here and open for subclasses.
     */
    open fun applicationStarted() {
    }


    open fun applicationStopped() {
    }

    /**
     * Subclasses decide how each data record is turned into its stored model before any DAO call
     * in this class.
     */
    abstract fun ChatModelData.getModel(): CM
    abstract fun FileModelData.getModel(): FM
    abstract fun UserModelData.getModel(): UM
    /**
     * Called by addAllFileEntity with the models returned from fileDao.insertAll, whether or not
     * chat messages were inserted.
     */
    open fun onFilesAdd(files: List<FM>) {
    }

//===================user===================

    open fun getANONYMOUS_USER(): UM =
        UserModelData("anonymous", "anonymous", null, "127.0.0.1", 0, true).getModel()

    /**
     * Rejects an empty userId. A known user keeps its id but gets its name, request remote address
     * and form port refreshed and updated. Otherwise a new non-owner user is inserted with those
     * values.
     */
    suspend fun createLoginUser(form: AppLoginForm, request: ApplicationRequest): UM {
        if (form.userId.isEmpty()) throw Exception("error userId")
        val user = userDao.findUserById(form.userId)
        if (user != null) {
            user.name = form.name
            user.ip = request.local.remoteAddress
            user.port = form.userPort
            userDao.update(user)
            return user
        }
        return userDao.insert(UserModelData(form.userId, form.name, null, request.local.remoteAddress, form.userPort, serverOwner = false).getModel())
    }


    /**
     * The first call with no stored owner inserts one with a generated id, the configured default
     * name, the loopback address and the server port. Later calls find and return that stored row.
     */
    suspend fun getOrCreateServerOwner(): UM {
        val owner = userDao.findServerOwner()
        if (owner != null) {
            return owner
        }
        return userDao.insert(
            UserModelData(
                AppUtil.genId(),
                appConfig.defaultUserName(),
                null,
                "127.0.0.1",
                appConfig.serverPort(),
                serverOwner = true
            ).getModel()
        )
    }


//===================file===================

    /**
     * 合并系统的文件
     */
    suspend fun add(file: String, userIsOwner: Boolean = true, insertChat: Boolean = true, fileId: String? = null): ChatWrapper {
        // The single id is wrapped in a one-element list so it passes the size check in addAll.
        // The one result is returned.
        return addAll(listOf(file), userIsOwner, insertChat, if (fileId != null) listOf(fileId) else null).first()

    }

//===================file===================

    /**
     * 合并服务器的文件
     */
    suspend fun addAll(files: List<String>, userIsOwner: Boolean = true, insertChat: Boolean = true, filesId: List<String>? = null): List<ChatWrapper> {
        // The given ids are used only when their count equals the path count; for example 3 paths
        // with 2 ids gives all three files generated ids.
        val fileEntities = files.mapIndexed { index, it ->
            val file = File(it)
            // The type is set to DIR or FILE from isDirectory, so later steps can label folders.
            val size = FileUtil.size(file)
            FileModelData(
                filesId?.takeIf { it.size == files.size }?.get(index) ?: AppUtil.genId(),
                file.name,
                file.absolutePath, size,
                if (file.isDirectory) IFileModel.DIR else IFileModel.FILE,
                createdAt = Date().time
            )
        }
        return addAllFileEntity(fileEntities, userIsOwner, insertChat)
    }


    /**
     * 合并文件
     */
    private suspend fun addAllFileEntity(fileList: List<FileModelData>, userIsOwner: Boolean = true, insertChat: Boolean = true): List<ChatWrapper> {
        // File records are stored before the chats are built, and each chat carries it.id as its
        // fileId. fileEntities[index] then pairs each chat with the model at the same position.
        val fileEntities = fileDao.insertAll(fileList.map { it.getModel() })
        val chatEntities = fileList.map {
            val id = AppUtil.genId()
            // The owner or anonymous lookup runs once for each file and again for each wrapper
            // below.
            val userId = if (userIsOwner) getOrCreateServerOwner().id else getANONYMOUS_USER().id
            // Directories get the mime type "folder". Other files get a type guessed by Ktor from
            // the name's extension, for example "a.txt" gives text/plain.
            ChatModelData(
                id,
                userId,
                "file",
                it.name!!,
                it.id,
                if (it.type == IFileModel.DIR) "folder" else ContentType.defaultForFilePath(it.name!!).toString(),
                it.size
            ).getModel()
        }
        // With insertChat false the messages are built and returned but never stored.
        if (insertChat) {
            chatDao.insertAll(chatEntities)
        }

        onFilesAdd(fileEntities)
        return chatEntities.mapIndexed { index, entity ->
            ChatWrapper(
                entity,
                if (userIsOwner) getOrCreateServerOwner() else getANONYMOUS_USER(),
                fileEntities[index]
            )
        }
    }


    /**
     * "text" needs non-empty text and yields one message. "file" needs a non-empty files list and
     * yields one message per file. Any other type throws.
     */
    suspend fun postChat(form: ChatFrom, userModel: IUserModel): List<CM> {
        when (form.type) {
            "text" -> {
                if (form.text.isNullOrEmpty()) {
                    throw Exception("error text is null or empty")
                }
                return chatDao.insert(
                    ChatModelData(
                        AppUtil.genId(),
                        userModel.id,
                        "text",
                        form.text
                    ).getModel()
                ).let {
                    listOf(it)
                }
            }

            "file" -> {
                if (form.files.isNullOrEmpty()) {
                    throw Exception("error file is null or empty")
                }
                return chatDao.insertAll(form.files.map {
                    ChatModelData(
                        AppUtil.genId(),
                        userModel.id,
                        "file",
                        it.name, it.fileId,
                        if (it.folder) "folder" else ContentType.defaultForFilePath(it.name).toString(),
                        it.size
                    ).getModel()
                })
            }

            else -> {
                throw Exception("error type:" + form.type)
            }
        }
    }

    /**
     * lastTime is handed to findAll unchanged; 0 is the default.
     */
    suspend fun getChatFromDB(lastTime: Long = 0): List<Map<String, Any>> {
        return chatDao.findAll(lastTime).map {
            val userModel = it.userModel
            val chatModel = it.chatModel
            // A URL is built only when the author exists, is not the server owner, is not the
            // anonymous id and did not log in by web; otherwise it is null.
            val user_url = if (userModel != null
                && !userModel.serverOwner
                && chatModel.userId != getANONYMOUS_USER().id
                && !userModel.loginByWeb
            ) {
                "http://${userModel.ip}:${userModel.port}"
            } else null

            val metadata = mutableMapOf<String, Any?>("userUrl" to user_url)
            mutableMapOf<String, Any>(
                "author" to mutableMapOf<String, Any>(
                    "id" to chatModel.userId.orEmpty(),
                    "firstName" to (userModel?.name ?: getANONYMOUS_USER().name)
                ),
                "id" to chatModel.id,
                "type" to chatModel.type,
                "createdAt" to chatModel.createdAt,
            ).apply {
                if (chatModel.type == "text") {
                    set("text", chatModel.text ?: "")
                } else if (chatModel.type == "file") {
                    // The display name gets a file label, or a folder label when the mime type is
                    // "folder".
                    var name = String.format("[文件]%s", chatModel.text)
                    if (chatModel.mimeType == "folder") {
                        name = String.format("[文件夹]%s", chatModel.text)
                    }
                    set("name", name)
                    set("mimeType", chatModel.mimeType.orEmpty())
                    set("size", chatModel.size ?: 0L)
                    // Folders are served as zips, so text "docs" gives the uri
                    // /download/<fileId>/docs.zip.
                    val file_name = if (chatModel.mimeType == "folder") chatModel.text + ".zip" else chatModel.text
                    set("uri", "/download/${chatModel.fileId}/$file_name")

                    // file id
                    metadata["fileId"] = chatModel.fileId
                    // The raw name without label is kept in metadata next to the file id.
                    metadata["fileName"] = chatModel.text
                }
                set("metadata", metadata)
            }
        }
    }

    /**
     * Builds a second client format with different keys. Date and time strings are formatted from
     * createdAt, and a missing author falls back to the anonymous user.
     */
    fun mutableMap(chatWrapper: ChatWrapper): MutableMap<String, Any?> {
        val user = chatWrapper.userModel ?: getANONYMOUS_USER()
        val type = chatWrapper.chatModel.type
        val createdAt = chatWrapper.chatModel.createdAt
        return mutableMapOf<String, Any?>(
            "_id" to chatWrapper.chatModel.id,
            "content" to chatWrapper.chatModel.text,
            "senderId" to user.id,
            "username" to user.name,
            "createdAt" to createdAt,
            "date" to DateTime.of(createdAt).toString("yyyy/MM/dd"),
            "timestamp" to DateTime.of(createdAt).toString("HH:mm"),
        ).apply {
            // Unlike getChatFromDB this falls back to an empty string, so the file URL below
            // becomes the relative path "/download/...".
            val user_url = if (!user.serverOwner
                && chatWrapper.chatModel.userId != getANONYMOUS_USER().id
                && !user.loginByWeb
            ) {
                "http://${user.ip}:${user.port}"
            } else ""

            // Only file messages get a one-element files list. Its url uses the same zip naming
            // for folders as getChatFromDB.
            if (type == "file") {
                val file_name = if (chatWrapper.chatModel.mimeType == "folder") chatWrapper.chatModel.text + ".zip" else chatWrapper.chatModel.text
                set(
                    "files",
                    listOf(
                        mutableMapOf<String, Any?>(
                            "fileId" to chatWrapper.chatModel.fileId,
                            "name" to chatWrapper.chatModel.text,
                            "size" to chatWrapper.chatModel.size,
                            "type" to chatWrapper.chatModel.mimeType,
                            "url" to "$user_url/download/${chatWrapper.chatModel.fileId}/$file_name"
                        )
                    )
                )
            }
        }
    }
}
