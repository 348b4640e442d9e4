/*
 * Returns a callback that opens the file selection dialog when invoked.
 */
package com.zentafen.lan_sharing.activity

fun MainActivity.selectFileAction() = {
    openSelectFileDialog()
    Unit
}
