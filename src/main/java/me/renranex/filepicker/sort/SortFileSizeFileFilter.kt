/*
 * Sorts the file list in place with directories first, then by on-disk byte size, which is read
 * fresh for each comparison. Because descending is a var, later calls can flip the order.
 */
package me.renranex.filepicker.sort

import java.io.File

import kotlin.comparisons.compareByDescending
import kotlin.comparisons.thenBy
import kotlin.comparisons.thenByDescending

import me.renranex.filepicker.bean.FileItemBeanImpl
import me.renranex.filepicker.config.AbstractFileFilter

class SortFileSizeFileFilter(var descending: Boolean = false) : AbstractFileFilter() {
    override fun doFilter(listData: ArrayList<FileItemBeanImpl>): ArrayList<FileItemBeanImpl> {
        if (descending) {
            listData.sortWith(compareByDescending<FileItemBeanImpl> { it.isDir }.thenByDescending { File(it.filePath).length() })
        } else {
            // File.length() returns 0 for a missing path, so such entries sort as the smallest
            // files.
            listData.sortWith(compareByDescending<FileItemBeanImpl> { it.isDir }.thenBy { File(it.filePath).length() })
        }
        return listData
    }

}
