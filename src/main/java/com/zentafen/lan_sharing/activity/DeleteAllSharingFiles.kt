/*
 * Clears every stored sharing entry from the database, and first deletes the matching files on
 * disk if the dialog's checkbox prompt is checked.
 */
package com.zentafen.lan_sharing.activity

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.checkbox.isCheckPromptChecked
import com.blankj.utilcode.util.FileUtils
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lancore.models.isPath
import java.io.File

fun deleteAllSharingFiles(dialog: MaterialDialog, activity: MainActivity) {
    // If the prompt is unchecked, this block is skipped and only the database rows are removed.
    if (dialog.isCheckPromptChecked()) {
        AppDatabase.getInstance(activity).fileEntityDao().findAllList().forEach {
            // Entries that are not paths, have a null path, or point to a missing or unwritable
            // file are skipped without error.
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
    // This runs whatever the checkbox state, so the table is emptied even when some file deletions
    // were skipped.
    AppDatabase.getInstance(activity).fileEntityDao().removeAll()
}
