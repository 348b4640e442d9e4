/*
 * Turns a Boolean into the enabled state of the dialog's positive button.
 */
package com.zentafen.lan_sharing.activity

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled

class PositiveButtonToggle(
    private val dialog: MaterialDialog,
) : (Boolean) -> Unit {
    override fun invoke(enable: Boolean) {
        // True enables the button and false disables it; the other buttons are left as they are.
        dialog.setActionButtonEnabled(WhichButton.POSITIVE, enable)
    }
}
