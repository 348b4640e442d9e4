// Stand-in for com.lxj.xpopup (not served): the popup builder, its options handed to the popup view.
package com.lxj.xpopup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.impl.AttachListPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.interfaces.SimpleCallback

class XPopup {
    class Builder(private val context: Context) {
        private val popupInfo = PopupInfo()

        fun hasShadowBg(hasShadowBg: Boolean) = apply { popupInfo.hasShadowBg = hasShadowBg }

        fun offsetX(offsetX: Int) = apply { popupInfo.offsetX = offsetX }

        fun offsetY(offsetY: Int) = apply { popupInfo.offsetY = offsetY }

        fun isClickThrough(isClickThrough: Boolean) = apply { popupInfo.isClickThrough = isClickThrough }

        fun isTouchThrough(isTouchThrough: Boolean) = apply { popupInfo.isTouchThrough = isTouchThrough }

        /** The popup opens just below this view; with none it keeps its offsets. */
        fun atView(view: View?) = apply {
            if (view == null) return@apply
            val location = IntArray(2).also { view.getLocationOnScreen(it) }
            popupInfo.offsetX = location[0]
            popupInfo.offsetY = location[1] + view.height
        }

        fun setPopupCallback(callback: SimpleCallback) = apply { popupInfo.xPopupCallback = callback }

        /**
         * iconIds is ignored in this stub, so items show text only, unlike XPopup, which draws
         * each icon beside its item.
         */
        fun asAttachList(data: Array<String>, iconIds: IntArray?, listener: OnSelectListener): AttachListPopupView =
            AttachListPopupView(context, data, listener).also { it.popupInfo = popupInfo }

        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.popupInfo = popupInfo
            return popupView
        }
    }
}
