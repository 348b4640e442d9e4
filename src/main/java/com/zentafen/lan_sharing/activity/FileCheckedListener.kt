/*
 * Copies a row's check state into its FileEntity, redraws that row, and leaves check mode once
 * nothing is selected.
 */
package com.zentafen.lan_sharing.activity

import com.drake.brv.BindingAdapter
import com.zentafen.lan_sharing.model.FileEntity

class FileCheckedListener(
    private val adapter: BindingAdapter,
    private val activity: MainActivity
) : (Int, Boolean, Boolean) -> Unit {
    override fun invoke(
        pos: Int,
        isChecked: Boolean,
        allChecked: Boolean
    ) {
        adapter.getModel<FileEntity>(pos).checked = isChecked
        adapter.notifyItemChanged(pos)
        // When the last checked row is unchecked the count drops to zero and the activity resets
        // its check state; allChecked is ignored.
        if (adapter.checkedCount == 0) {
            activity.cancelCheckState()
        }
    }
}
