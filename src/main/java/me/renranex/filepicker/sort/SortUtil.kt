/*
 * Picks which sort filter to use from a key and a reverse flag, which are either passed in or read
 * from saved preferences.
 */
package me.renranex.filepicker.sort

import com.blankj.utilcode.util.SPStaticUtils

import me.renranex.filepicker.config.AbstractFileFilter

object SortUtil {
    fun getSorted(): AbstractFileFilter {
        // These defaults apply when nothing is saved, giving ascending name order.
        val sortedKey = SPStaticUtils.getString("sorted_key", "name")
        val sortedReverse = SPStaticUtils.getBoolean("sorted_reverse", false)
        return getSorted(sortedKey, sortedReverse)
    }

    fun getSorted(sortedKey: String, sortedReverse: Boolean): AbstractFileFilter {
        // Unknown keys fall back to name order. For example, "size" with true yields the largest
        // files first, with directories still leading.
        return when (sortedKey) {
            "name" -> SortFileNameFileFilter(descending = sortedReverse)
            "size" -> SortFileSizeFileFilter(descending = sortedReverse)
            "date" -> SortLastModifiedFileFilter(descending = sortedReverse)
            else -> SortFileNameFileFilter(descending = sortedReverse)
        }
    }
}
