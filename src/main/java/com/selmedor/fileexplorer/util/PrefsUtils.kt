package com.selmedor.fileexplorer.util

import android.content.Context
import com.selmedor.fileexplorer.ExplorerApp

/**
 * 文件浏览器的设置, 存在它自己的preferences里
 */
object PrefsUtils {
    object Settings {
        /**
         * 主题: "Dark", "Light" 或 "Auto"
         */
        fun setThemeMode(mode: String) {
            ExplorerApp.app.getSharedPreferences("explorer_settings", Context.MODE_PRIVATE).edit()
                .putString("theme_mode", mode).apply()
        }
    }
}
