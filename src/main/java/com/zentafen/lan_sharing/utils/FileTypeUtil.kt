/*
 * Classifies a path by its extension, with OTHERS as the fallback.
 */
package com.zentafen.lan_sharing.utils

import ando.file.core.FileUtils

class FileTypeUtil {
    companion object {
        fun getFileType(filePath: String?): FileType {
            val ext = FileUtils.getExtension(filePath ?: return FileType.OTHERS)
            FileType.values().forEach {
                // The comparison is exact and case-sensitive; a null path, or an extension found
                // in no list, yields OTHERS.
                if (it.mimeArray.contains(ext)) return it
            }
            return FileType.OTHERS
        }
    }
}
