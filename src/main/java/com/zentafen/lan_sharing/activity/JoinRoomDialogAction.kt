/*
 * Builds the dialog's confirm callback, which reads the typed address and password and runs
 * joinRoom in a dialog-bound scope.
 */
package com.zentafen.lan_sharing.activity

import com.afollestad.materialdialogs.MaterialDialog
import com.drake.net.utils.scopeDialog
import com.zentafen.lan_sharing.databinding.DialogJoinRoomBinding
import com.zentafen.lan_sharing.model.UserEntity

fun MainActivity.joinRoomDialogAction(dialogBinding: DialogJoinRoomBinding, owner: UserEntity) = { _: MaterialDialog ->
    val address = (dialogBinding.address.text?.toString()?.trim() ?: "").removeSuffix("/")
    val password = dialogBinding.password.text?.toString()?.trim()
    scopeDialog {
        joinRoom(this, address, owner, password)
    }
    Unit
}
