/*
 * Sorts the file list in place with directories first, then by each file's modification timestamp.
 * Oldest come first unless descending is set, and the same list is returned.
 */
package me.renranex.filepicker.sort

import java.io.File

import kotlin.comparisons.compareByDescending
import kotlin.comparisons.thenBy
import kotlin.comparisons.thenByDescending

import me.renranex.filepicker.bean.FileItemBeanImpl
import me.renranex.filepicker.config.AbstractFileFilter

class SortLastModifiedFileFilter(val descending: Boolean = false) : AbstractFileFilter() {
    override fun doFilter(listData: ArrayList<FileItemBeanImpl>): ArrayList<FileItemBeanImpl> {
        if (descending) {
            // With descending set, the newest entries come first within the folders and within the
            // files; lastModified gives 0 for a missing path.
            listData.sortWith(compareByDescending<FileItemBeanImpl> { it.isDir }.thenByDescending { File(it.filePath).lastModified() })
        } else {
            listData.sortWith(compareByDescending<FileItemBeanImpl> { it.isDir }.thenBy { File(it.filePath).lastModified() })
        }
        return listData
    }

}
