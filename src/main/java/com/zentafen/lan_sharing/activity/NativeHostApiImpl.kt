/*
 * Implements the Messages.NativeHostApi interface so the other side of the message channel can
 * drive the Android host. Actions that need the UI, such as opening a file, showing a download
 * code or picking files, are passed to lambdas given to the constructor. Database work runs in
 * coroutines on the lifecycle scope. Methods that take a Messages.Result reply through it, some
 * only after their coroutine finishes; the others return straight away or start work without
 * reporting back.
 */
package com.zentafen.lan_sharing.activity

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.zentafen.lan_sharing.dao.MessageDaoUtil
import com.zentafen.lan_sharing.dao.chatEntityDao
import com.zentafen.lan_sharing.dao.fileEntityDao
import com.zentafen.lan_sharing.dao.getOrCreateServerOwner
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.utils.Util
import com.zentafen.lan_sharing.utils.toast
import com.zentafen.landesktop.Messages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NativeHostApiImpl(
    val context: Context,
    val lifecycleScope: LifecycleCoroutineScope,
    private val onOpenByPath: (path: String) -> Unit,
    private val onShowDownloadCode: (url: String) -> Unit,

    private val onFileSelected: (fileType: AddFileEnum,callback: Messages.Result<List<Messages.MessageData>>) -> Unit
) : Messages.NativeHostApi{
    companion object{
        /**
         * Tags which entry point asked for files, so a single onFileSelected handler can serve the
         * selector, app and sharing requests.
         */
        public enum class AddFileEnum{
            SHARING,
            SELECTOR,
            APP
        }
    }

    override fun toast(msg: String) {
        // Switching to Dispatchers.Main shows the toast on the main thread whatever thread the
        // call arrives on; once the lifecycle is destroyed, the scope is cancelled and the toast
        // is dropped.
        lifecycleScope.launch {
            withContext(Dispatchers.Main){
                context.toast(msg)
            }
        }
    }

    override fun getFilePathByFileId(fileId: String): String? {
        // Runs on the calling thread and returns null when no file entity has this id.
        return context.fileEntityDao().find(fileId)?.path
    }

    override fun openFileByFilePath(filePath: String) {
        onOpenByPath(filePath)
    }

    override fun getNotExistFile(fileName: String): String? {
        // The lookup happens in ServerRequest.uploadSavePath; a null from Util.getNotExistFile
        // comes back to the caller as null.
        return Util.getNotExistFile(
            ServerRequest.uploadSavePath,
            fileName
        )?.absolutePath
    }

    override fun addFileEntityByPath(filePath: String, fileId: String) {
        lifecycleScope.launch {
            // The caller is not told when the insert finishes, and the literal arguments 0 and
            // true are always passed.
            MessageDaoUtil.add(
                context,
                filePath,
                0,
                true,
                fileId
            )
        }
    }

    override fun showDownloadCode(downloadUrl: String) {
        onShowDownloadCode(downloadUrl)
    }

    override fun clearChat() {
        lifecycleScope.launch {
            context.chatEntityDao().removeAll()
        }
    }

    override fun addAll(
        pathList: List<String>,
        insertChat: Boolean,
        callback: Messages.Result<List<Messages.MessageData>>
    ) {
        callback.success(ArrayList())
    }

    override fun addFileFromSelector(
        callback: Messages.Result<List<Messages.MessageData>>
    ) {
        // The callback is not answered here: onFileSelected takes it over and must reply with
        // success or error itself.
        onFileSelected(AddFileEnum.SELECTOR,callback)
    }

    override fun addFileFromApp(
        callback: Messages.Result<List<Messages.MessageData>>
    ) {
        onFileSelected(AddFileEnum.APP,callback)
    }

    override fun addFileFromSharing(
        callback: Messages.Result<List<Messages.MessageData>>
    ) {
        onFileSelected(AddFileEnum.SHARING,callback)
    }

    override fun removeAll(callback: Messages.Result<String>) {
        // success is sent only after removeAll returns, so the caller sees an empty table; if the
        // scope is cancelled first, no reply is ever sent.
        lifecycleScope.launch {
            context.fileEntityDao().removeAll()
            callback.success(null)
        }
    }

    override fun stopServer(callback: Messages.Result<String>) {
        callback.success(null)
    }

    override fun getAdminUser(callback: Messages.Result<Messages.AdminData>) {
       lifecycleScope.launch {
           // The reply pairs the stored owner's id with the process-wide ServerRequest.adminToken.
           val entity = context.getOrCreateServerOwner()
           callback.success(
               Messages.AdminData.Builder()
                   .setId(entity.id)
                   .setToken(ServerRequest.adminToken).build()
           )
       }
    }

    override fun serverIsRunning(): Boolean {
        return false
    }

    override fun removeById(id: String, callback: Messages.Result<String>) {
        callback.success(null)
    }

    override fun findAll(callback: Messages.Result<List<Messages.FileData>>) {
        callback.success(ArrayList())
    }

    override fun getServerList(callback: Messages.Result<List<String>>) {
        callback.success(ArrayList())
    }

    override fun initLibrary(libraryPath: String) {
    }

    override fun initServerConfig(config: String) {
    }

    override fun selectFiles(insertChat: Boolean, callback: Messages.Result<List<Messages.MessageData>>) {
        // Answers at once with an empty list and does not look at insertChat.
        callback.success(ArrayList())
    }

    override fun selectFolder(insertChat: Boolean, callback: Messages.Result<List<Messages.MessageData>>) {
        callback.success(ArrayList())
    }

    override fun startServer(callback: Messages.Result<String>) {
        callback.success(null)
    }

    override fun openDirectory(directoryPath: String) {
    }
}
