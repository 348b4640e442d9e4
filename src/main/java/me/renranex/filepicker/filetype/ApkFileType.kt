/*
 * Classifies file names as Apk when their extension is apk, supplying the picker's icon and label.
 */
package me.renranex.filepicker.filetype

import me.renranex.filepicker.R

class ApkFileType : FileType {
  override fun getFileIconResId(): Int {
    return R.drawable.ic_unknown_file_picker
  }

  override fun verify(fileName: String): Boolean {
    if (!fileName.contains(".")) {
      return false
    }
    // Only the text after the last dot counts, and the match is case-sensitive, so "a.APK" fails.
    val temp = fileName.substring(fileName.lastIndexOf(".") + 1)
    return temp == "apk"
  }

  override fun getFileType(): String {
    return "Apk"
  }

}
