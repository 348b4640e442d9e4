/*
 * Handles taps on shared-file rows. In multi-select mode a tap only flips the row's checked state.
 * Otherwise it opens a bottom sheet with the file name, the decoded path and an unshare button,
 * where a long press offers unshare-and-delete. When the path exists, the sheet also gets open and
 * QR-code buttons.
 */
package com.zentafen.lan_sharing.activity

import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.FileUtils
import com.drake.brv.BindingAdapter
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.utils.Util
import com.zentafen.lancore.models.isPath
import java.io.File
import kotlinx.coroutines.launch

/**
 * 列表Item点击
 */
internal class MainActivityRvClick(
    private val adapter: BindingAdapter,
    private val activity: MainActivity
) : (BindingAdapter.BindingViewHolder, Int) -> Unit {

    override fun invoke(holder: BindingAdapter.BindingViewHolder, p2: Int) {
        val model = holder.model<FileEntity>()

        // 如果是多选模式,则点击时切换选定状态
        if (adapter.toggleMode) {
            adapter.setChecked(holder.adapterPosition, !model.checked)
            // Returning here means a selection tap never builds or opens the sheet.
            return
        }

        // noAutoDismiss keeps the sheet open after a button press; only the unshare action
        // dismisses it explicitly.
        val dialog = MaterialDialog(activity, BottomSheet(LayoutMode.WRAP_CONTENT))
            .noAutoDismiss()
            .title(text = model.name)
            .message(text = activity.getString(R.string.file_path, EncodeUtils.urlDecode(model.path)))
            .neutralButton(text = activity.getString(R.string.unshare)) {
                // Removal runs in a coroutine tied to the activity lifecycle, and the sheet closes
                // right away without waiting for it.
                activity.lifecycleScope.launch { activity.removeShare(model, holder.adapterPosition) }
                it.dismiss()
            }

        // 长按取消分享按钮
        dialog.getActionButton(WhichButton.NEUTRAL).setOnLongClickListener {
            activity.showUnshareAndDeleteDialog(model, holder.adapterPosition, dialog)
            // Returning true consumes the long press, so the plain unshare click does not also
            // fire.
            true
        }

        // 如果文件有效分享
        if (model.isPath() && FileUtils.isFileExists(model.path)) {

            // 非目录则显示打开按钮
            if (!model.isDir()) {
                dialog.positiveButton(text = activity.getString(R.string.open)) {
                    Util.openFileInOthersApp(activity, File(model.path ?: throw IllegalArgumentException("Required value was null.")))
                }
            }

            // 显示二维码按钮
            dialog.negativeButton(R.string.qr_code) {
                activity.showDownQRCode(
                    model,
                    activity.binding.niceSpinner.selectedItem.toString()
                )
            }

        }

        dialog.show()
    }

}
