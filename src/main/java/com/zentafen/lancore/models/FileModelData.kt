package com.zentafen.lancore.models

/**
 * Directories are recognised only by type equal to DIR; a null type counts as not a directory.
 */
fun IFileModel.isDir(): Boolean = type == IFileModel.DIR

/**
 * A null name yields false, and the check is case-sensitive, so ".APK" does not match.
 */
fun IFileModel.isApp(): Boolean = name?.endsWith(".apk") == true

fun IFileModel.isPath(): Boolean = true
