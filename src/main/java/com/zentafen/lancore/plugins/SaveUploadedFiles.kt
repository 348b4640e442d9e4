package com.zentafen.lancore.plugins

import com.zentafen.lancore.dao.AppDao
import java.io.File

/**
 * > 将 uploadList 中的每个文件添加到 appDao 中，并将结果添加到 successMessageList 中
 *
 * @param uploadList 上传文件列表。
 * @param appDao AppDao
 * @param successMessageList 文件保存成功后的信息存放在List里面(map)。
 */
suspend fun saveUploadedFiles(
    uploadList: List<File>,
    appDao: AppDao<*, *, *>,
    successMessageList: MutableList<Any?>
) {
    uploadList.forEach {
        // This null check guards against null entries reaching the list despite its non-null
        // element type.
        it?.let {
            val path = it.absolutePath
            // The uploaded file stays on disk after being registered.
            val chatWrapper = appDao.add(path)
            successMessageList.add(appDao.mutableMap(chatWrapper))
        }
    }
}
