/*
 * Works the same way as the select-sharing listener, but it reads the labels and the tip from
 * string resources. Checking the prompt sets the positive button to the delete-all label and shows
 * the tip as a long toast.
 */
package com.zentafen.lan_sharing.activity

import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.zentafen.lan_sharing.R

class CancelAllSharingFileListener(
    private val dialog: MaterialDialog,
    private val activity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(isCheck: Boolean) {
        if (isCheck) {
            dialog.getActionButton(WhichButton.POSITIVE).setText(activity.getString(R.string.delete_all))
            activity.toast(activity.getString(R.string.delete_all_tips), Toast.LENGTH_LONG)
        } else {
            // Unchecking the prompt restores the cancel-all label and shows no toast.
            dialog.getActionButton(WhichButton.POSITIVE).setText(activity.getString(R.string.cancel_all))
        }
    }
}
