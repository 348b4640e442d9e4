package com.selmedor.fileexplorer.util

import android.content.Context
import com.selmedor.fileexplorer.ExplorerApp

/**
 * The explorer module's own settings.
 */
object PrefsUtils {
    object Settings {
        /**
         * This is looked up on each use, so ExplorerApp.init must have run before any read or
         * write.
         */
        private val prefs get() = ExplorerApp.app.getSharedPreferences("explorer_settings", Context.MODE_PRIVATE)

        /**
         * "Dark", "Light" or "Auto" (follows the system).
         */
        fun setThemeMode(mode: String) = prefs.edit().putString("theme_mode", mode).apply()

        /**
         * Never null: the default covers an unset key, and setThemeMode only stores non-null
         * strings.
         */
        fun getThemeMode(): String = prefs.getString("theme_mode", "Auto")!!
    }
}
