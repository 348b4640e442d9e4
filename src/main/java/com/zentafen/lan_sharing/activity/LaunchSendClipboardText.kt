/*
 * Returns a callback that, when invoked, sends the text in the activity's lifecycle scope.
 */
package com.zentafen.lan_sharing.activity

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

fun MainActivity.launchSendClipboardText(text: String) = {
    lifecycleScope.launch {
        sendClipboardText(text)
    }
    Unit
}
