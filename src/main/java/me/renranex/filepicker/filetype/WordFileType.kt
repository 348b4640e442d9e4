/*
 * Classifies file names ending in doc or docx as Word and supplies the picker's icon and label.
 */
package me.renranex.filepicker.filetype

import me.renranex.filepicker.R

class WordFileType : FileType {
  override fun getFileIconResId(): Int {
    return R.drawable.ic_word_file
  }

  override fun verify(fileName: String): Boolean {
    if (!fileName.contains(".")) {
      return false
    }
    // "report.docx" yields "docx", but "REPORT.DOCX" fails because matching is case-sensitive.
    val temp = fileName.substring(fileName.lastIndexOf(".") + 1)
    return temp == "doc" || temp == "docx"
  }

  override fun getFileType(): String {
    return "Word"
  }

}
