package com.zentafen.lan_sharing.popup

import android.content.Context
import com.lxj.xpopup.core.PositionPopupView
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.databinding.PopupClipboardBinding

/**
 * 剪切板提示: 显示新复制的文本, 点击后交给onClick并关闭
 */
class ClipboardPopup(context: Context, private val text: String, private val onClick: () -> Unit) :
    PositionPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_clipboard

    override fun onCreate() {
        val binding = PopupClipboardBinding.bind(popupImplView)
        binding.tv.text = text
        binding.tv.setOnClickListener {
            onClick()
            dismiss()
        }
    }
}
