/*
 * Sorts the picker's file list in place, directories first and then by lowercased name, ascending
 * or descending according to the constructor flag, and returns that same list.
 */
package me.renranex.filepicker.sort

import java.util.Locale

import kotlin.comparisons.compareByDescending
import kotlin.comparisons.thenBy
import kotlin.comparisons.thenByDescending

import me.renranex.filepicker.bean.FileItemBeanImpl
import me.renranex.filepicker.config.AbstractFileFilter

class SortFileNameFileFilter(
    val descending: Boolean = false
) : AbstractFileFilter() {
    override fun doFilter(listData: ArrayList<FileItemBeanImpl>): ArrayList<FileItemBeanImpl> {
        if (descending) {
            // compareByDescending on isDir puts true before false, so folders stay on top even
            // when the name order is reversed.
            listData.sortWith(compareByDescending<FileItemBeanImpl> { it.isDir }.thenByDescending { it.fileName.lowercase(Locale.ROOT) })
        } else {
            listData.sortWith(compareByDescending<FileItemBeanImpl> { it.isDir }.thenBy { it.fileName.lowercase(Locale.ROOT) })
        }
        return listData
    }

}
