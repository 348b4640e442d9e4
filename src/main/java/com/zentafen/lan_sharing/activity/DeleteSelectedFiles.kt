/*
 * Works like deleteAllSharingFiles but only for the given entities. It optionally deletes their
 * files on disk, then removes just those rows from the database.
 */
package com.zentafen.lan_sharing.activity

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.checkbox.isCheckPromptChecked
import com.blankj.utilcode.util.FileUtils
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lancore.models.isPath
import java.io.File

fun deleteSelectedFiles(
    dialog: MaterialDialog,
    allList: List<FileEntity>,
    activity: MainActivity
) {
    if (dialog.isCheckPromptChecked()) {
        allList.forEach {
            // A file is deleted only if the entry is a path, the path is non-null, and the file
            // exists and is writable; all other entries are skipped silently.
            if (it.isPath()) {
                val filePath = it.path
                if (filePath != null) {
                    val file = File(filePath)
                    if (file.exists() && file.canWrite()) {
                        FileUtils.delete(file)
                    }
                }
            }
        }
    }
    // The rows are removed even when a file was skipped or the prompt was unchecked.
    AppDatabase.getInstance(activity).fileEntityDao().removeAll(allList)
}
