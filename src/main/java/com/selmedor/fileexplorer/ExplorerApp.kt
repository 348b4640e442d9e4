package com.selmedor.fileexplorer

import android.app.Application

/**
 * The file explorer module's entry: keeps the application and the callback that shows its messages.
 */
object ExplorerApp {
    lateinit var app: Application
    var onMessage: (String?) -> Unit = {}

    /**
     * Call this before any settings are read, because PrefsUtils reads app, which throws until it
     * is set.
     */
    fun init(app: Application, onMessage: (String?) -> Unit) {
        this.app = app
        this.onMessage = onMessage
    }
}
