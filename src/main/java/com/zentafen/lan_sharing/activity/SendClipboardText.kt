/*
 * Stores the text as a message through MessageDaoUtil, then shows a toast that sending succeeded.
 */
package com.zentafen.lan_sharing.activity

import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.dao.MessageDaoUtil

suspend fun MainActivity.sendClipboardText(text: String) {
    MessageDaoUtil.addMessage(this, text)
    toast(getString(R.string.sent_successfully))
}
