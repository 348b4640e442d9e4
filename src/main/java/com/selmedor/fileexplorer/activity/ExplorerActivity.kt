package com.selmedor.fileexplorer.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * 文件浏览器: 选中的文件路径以EXPLORER_FILES_EXTRA返回.
 * Its smallest form, for the screens that start it; the browsing itself comes with the explorer module.
 */
class ExplorerActivity : AppCompatActivity() {
    companion object {
        const val EXPLORER_FILES_EXTRA = "explorer_files"
        const val EXPLORER_SELECT_TYPE_EXTRA = "explorer_select_type"
        const val EXPLORER_SELECT_TYPE_USE_CURRENT = "use_current"
    }
}
