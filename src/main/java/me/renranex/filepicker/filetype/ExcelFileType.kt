/*
 * Classifies file names with an xls or xlsx extension as EXCEL, and supplies the matching icon and
 * label for the picker.
 */
package me.renranex.filepicker.filetype

import me.renranex.filepicker.R

class ExcelFileType : FileType {
  override fun getFileIconResId(): Int {
    return R.drawable.ic_excel_file_picker
  }

  override fun verify(fileName: String): Boolean {
    if (!fileName.contains(".")) {
      return false
    }
    // "book.v2.xlsx" yields "xlsx"; the comparison is case-sensitive.
    val temp = fileName.substring(fileName.lastIndexOf(".") + 1)
    return temp == "xls" || temp == "xlsx"
  }

  override fun getFileType(): String {
    return "EXCEL"
  }

}
