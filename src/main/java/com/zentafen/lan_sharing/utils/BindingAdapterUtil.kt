/*
 * Provides data-binding adapters for layout attributes: money and size text, file icons,
 * visibility and the night-mode label. Each adapter is a JvmStatic companion function so generated
 * binding code can call it, and each one turns a possibly null model value into text or view
 * state.
 */
package com.zentafen.lan_sharing.utils

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.model.FileEntity
import com.selmedor.fileexplorer.tab.file.misc.IconHelper
import java.io.File

class BindingAdapterUtil {
    companion object {
        @BindingAdapter("money")
        @JvmStatic
        fun setMoney(textView: android.widget.TextView, money: Number?) {
            // Treats the number as hundredths and formats it with 0.0#: 12345 shows 123.45, 1200
            // shows 12.0, and null shows 0.0.
            textView.text = positiveMoneyFormat.format((money?.toFloat() ?: 0f) / 100)
        }

        @BindingAdapter("sizeFormatter")
        @JvmStatic
        fun setSizeFormatter(textView: android.widget.TextView, fileEntity: FileEntity?) {
            textView.text = Util.getSizeFormatter(fileEntity)
        }

        @BindingAdapter("fileIcon")
        @JvmStatic
        fun setFileIcon(imageView: android.widget.ImageView, fileEntity: FileEntity?) {
            // A null entity or null path returns early, so the view keeps whatever icon it already
            // shows.
            val path = fileEntity?.path ?: return
            IconHelper.setFileIcon(imageView, File(path))
        }

        @BindingAdapter("isVisibility")
        @JvmStatic
        fun setViewVisibility(view: android.view.View, visibility: Boolean) {
            if (visibility) {
                view.visibility = android.view.View.VISIBLE
            } else {
                // GONE also removes the view's space from the layout, not just its drawing.
                view.visibility = android.view.View.GONE
            }
        }

        // 设置夜间模式
        @BindingAdapter("nightMode")
        @JvmStatic
        fun setNightMode(textView: TextView, mode: String?) {
            // Only "yes" and "no" map to the on and off labels; null, "system" and any other
            // string show the follow-system label.
            textView.text = when (mode) {
                "yes" -> {
                    textView.context.getString(R.string.open) // 开启
                }
                "no" -> {
                    textView.context.getString(R.string.close) // 关闭
                }
                null -> {
                    textView.context.getString(R.string.follow_the_system) // 跟随系统
                }
                else -> {
                    textView.context.getString(R.string.follow_the_system) // 跟随系统
                }
            }
        }



        /**
         * Always prints at least one decimal place and at most two.
         */
        val positiveMoneyFormat = java.text.DecimalFormat("0.0#")
    }
}
