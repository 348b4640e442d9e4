// Stand-in for com.lxj.xpopup (not served): the popup builder, its options handed to the popup view.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo

class XPopup {
    class Builder(private val context: Context) {
        private val popupInfo = PopupInfo()

        fun hasShadowBg(hasShadowBg: Boolean) = apply { popupInfo.hasShadowBg = hasShadowBg }

        fun offsetX(offsetX: Int) = apply { popupInfo.offsetX = offsetX }

        fun offsetY(offsetY: Int) = apply { popupInfo.offsetY = offsetY }

        fun isClickThrough(isClickThrough: Boolean) = apply { popupInfo.isClickThrough = isClickThrough }

        fun isTouchThrough(isTouchThrough: Boolean) = apply { popupInfo.isTouchThrough = isTouchThrough }

        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.popupInfo = popupInfo
            return popupView
        }
    }
}
