/*
 * Stops sharing a file and then deletes its local copy, as a suspending action run in a coroutine
 * scope.
 */
package com.zentafen.lan_sharing.activity

import com.blankj.utilcode.util.FileUtils
import com.zentafen.lan_sharing.model.FileEntity
import kotlinx.coroutines.CoroutineScope

class UnshareAndDeleteAction(
    private val activity: MainActivity,
    private val fileEntity: FileEntity,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The share is removed first, so the file is deleted only if removeShare returns without
        // throwing.
        activity.removeShare(fileEntity, position)
        //删除本地文件
        FileUtils.delete(fileEntity.path)
    }
}
