/*
 * Pairs an activity result with the callback that receives its messages.
 */
package com.zentafen.lan_sharing.contracts

import androidx.activity.result.ActivityResult
import com.zentafen.landesktop.Messages

class ActivityResultWrapper(
    val result: ActivityResult,
    val callback: Messages.Result<List<Messages.MessageData>>?
)
