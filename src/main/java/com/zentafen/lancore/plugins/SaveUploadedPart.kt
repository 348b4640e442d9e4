package com.zentafen.lancore.plugins

import cn.hutool.core.io.FileUtil
import com.zentafen.lancore.AppUtil
import io.ktor.http.content.PartData
import io.ktor.http.content.streamProvider
import java.io.File

/**
 * > 保存上传的文件
 *
 * @param data 上载文件分段 [PartData]
 * @param uploadSavePath 文件保存路径 [String]
 * @param uploadList 已保存的文件列表
 */
suspend fun saveUploadedPart(data: PartData, uploadSavePath: String, uploadList: MutableList<File>) {
    try {
        if (data is PartData.FileItem) {
            // Only the base name is kept, so directory parts in the client's filename cannot steer
            // where the file is written.
            val originalFileName = data.originalFileName?.let { FileUtil.getName(it) }
            // The helper picks a file that does not yet exist, so an upload never overwrites an
            // earlier one.
            // A part with no file name gives no file and is skipped.
            AppUtil.getNotExistFile(uploadSavePath, originalFileName)?.let { file ->
                FileUtil.writeFromStream(data.streamProvider(), file)
                uploadList.add(file)
            }
        }
    } finally {
        // Every part is disposed, including non-file form items and a failed write, to release
        // its resources.
        data.dispose()
    }
}
