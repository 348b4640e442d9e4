// Stand-in for com.lxj.xpopup (not served): the popup's callbacks, each doing nothing unless overridden.
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

open class SimpleCallback {
    /**
     * Only onDismiss exists here; XPopup's SimpleCallback also has hooks such as onShow.
     */
    open fun onDismiss(popupView: BasePopupView?) {}
}

fun interface OnSelectListener {
    fun onSelect(position: Int, text: String)
}
