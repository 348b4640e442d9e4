/*
 * Classifies file names ending in ppt or pptx as PPT and supplies the picker's icon and label.
 */
package me.renranex.filepicker.filetype

import me.renranex.filepicker.R

class PptFileType : FileType {
  override fun getFileIconResId(): Int {
    return R.drawable.ic_ppt_file
  }

  override fun verify(fileName: String): Boolean {
    // A name without a dot has no extension and is rejected.
    if (!fileName.contains(".")) {
      return false
    }
    val type = fileName.substring(fileName.lastIndexOf(".") + 1)
    return type == "ppt" || type == "pptx"
  }

  override fun getFileType(): String {
    return "PPT"
  }

}
