/*
 * Holds one shared file or folder entry; the checked, sizeFormatter and fileExist flags sit
 * outside the constructor, so equality and copy ignore them.
 */
package com.zentafen.lan_sharing.model

import java.util.Date

data class FileEntity2(
    var fileId: String,
    var fileName: String? = null,
    var filePath: String? = null,
    var apkIcon: String? = null,
    var size: Long? = null,
    var saveType: Int? = FILE,
    var isUri: Boolean? = false,
    var time: Date? = null,
) {

    var checked = false
    var sizeFormatter: String = ""  // 大小格式化
    var fileExist: Boolean = true  // 文件是否存在

    /**
     * True only when isUri is exactly false, so a null isUri gives false.
     */
    val isPath: Boolean
        get() {
            return isUri == false
        }

    val isFile: Boolean
        get() {
            return saveType != null && saveType == FILE
        }


    val isDir: Boolean
        get() {
            return saveType != null && saveType == DIR
        }

    /**
     * A case-sensitive ".apk" suffix check; a null name gives false.
     */
    val isApp: Boolean
        get() {
            return fileName?.endsWith(".apk") == true
        }

    companion object {
        val FILE = 0
        val DIR = 1
    }

}
