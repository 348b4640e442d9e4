/*
 * Swaps the dialog's positive-button label whenever the checkbox prompt is toggled, and shows a
 * long toast when the prompt becomes checked.
 */
package com.zentafen.lan_sharing.activity

import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton

class CancelAllSelectSharingFileListener(private val dialog: MaterialDialog, private val activity: MainActivity) :
    (Boolean) -> Unit {
    override fun invoke(isCheck: Boolean) {
        // Only the checked case shows a toast; the else branch just changes the label back.
        if (isCheck) {
            dialog.getActionButton(WhichButton.POSITIVE).setText("全部删除")
            activity.toast("删除操作无法恢复，请谨慎勾选", Toast.LENGTH_LONG)
        } else {
            dialog.getActionButton(WhichButton.POSITIVE).setText("全部取消")
        }
    }
}
