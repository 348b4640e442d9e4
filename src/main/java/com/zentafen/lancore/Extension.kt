/*
 * Formats file details for listings. A regular file shows its byte length with a unit. Anything
 * else shows counts of its direct subfolders and files.
 */
package com.zentafen.lancore

import java.io.File
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

//展示文件或文件夹的文件信息
fun File.getSubFileDetails(): String {
    val subFileDetails = StringBuilder()

    if (this.isFile) {
        subFileDetails.append(length().toFormattedSize())
    } else {
        subFileDetails.append(this.getFormattedFileCount())
    }

    return subFileDetails.toString()
}

fun Long.toFormattedSize(): String {
    // Zero and negative lengths both give "0 B".
    if (this <= 0) return "0 B"

    val sizeUnits = arrayOf("B", "kB", "MB", "GB", "TB")
    // The unit index is the whole number of powers of 1024 in the size. For example, 1536 gives
    // log10(1536)/log10(1024) ≈ 1.06, so index 1. Then 1536/1024 = 1.5 and the result is "1.5 kB",
    // with at most one decimal.
    val digitGroups = (log10(toDouble()) / log10(1024.0)).toInt()

    return DecimalFormat("#,##0.#").format(
        toDouble() / 1024.0.pow(digitGroups.toDouble())
    ) + " " + sizeUnits[digitGroups]
}


//获取文件夹内显示的文件数量
fun File.getFormattedFileCount(): String {
    if (this.isFile) {
        return "空文件夹"
    }
    // 获取当前文件夹下所有文件和文件夹
    val files = this.listFiles() ?: return "空文件夹"
    var folderCount = 0
    var fileCount = 0

    for (file in files) {
        if (file.isFile) {
            fileCount++
        } else {
            // Anything that is not a regular file counts as a folder.
            folderCount++
        }
    }

    val formattedString = StringBuilder()
    if (folderCount > 0) {
        formattedString.append("$folderCount 文件夹")
        if (fileCount > 0) formattedString.append(", ")
    }
    if (fileCount > 0) {
        formattedString.append("$fileCount 文件")
    }

    if (folderCount == 0 && fileCount == 0) return "空文件夹"

    return formattedString.toString()
}
