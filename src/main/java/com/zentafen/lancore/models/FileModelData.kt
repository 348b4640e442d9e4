/*
 * Mutable file record, plus IFileModel helpers that classify entries by type code or name suffix.
 */
package com.zentafen.lancore.models

import java.util.Date

class FileModelData(
    var id: String,
    var name: String?,
    var path: String?,
    var size: Long?,
    var type: Int?,
    var createdAt: Long? = Date().time
)

fun IFileModel.isDir(): Boolean = type == IFileModel.DIR

/**
 * A null name yields false.
 */
fun IFileModel.isApp(): Boolean = name?.endsWith(".apk") == true

fun IFileModel.isPath(): Boolean = true
