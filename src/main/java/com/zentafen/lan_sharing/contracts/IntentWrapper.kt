/*
 * Pairs an intent to launch with the callback awaiting results.
 */
package com.zentafen.lan_sharing.contracts

import android.content.Intent
import com.zentafen.landesktop.Messages

class IntentWrapper(
    val intent: Intent,
    val callback: Messages.Result<List<Messages.MessageData>>
)
