// Stand-in for com.lxj.xpopup (not served): a popup view shown in a dialog window of its own.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.lxj.xpopup.interfaces.SimpleCallback

class PopupInfo {
    var hasShadowBg = true
    var offsetX = 0
    var offsetY = 0
    var isClickThrough = false
    var isTouchThrough = false
    var xPopupCallback: SimpleCallback? = null
}

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    var popupInfo: PopupInfo = PopupInfo()
    var dialog: Dialog? = null
        private set
    lateinit var popupImplView: View
        private set

    /** Where the window sits on the screen. */
    protected abstract val windowGravity: Int

    open fun getImplLayoutId(): Int = 0

    /** The popup's content: the layout of [getImplLayoutId]. */
    protected open fun createImplView(): View = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)

    /** Called once, after the layout of [getImplLayoutId] is inflated. */
    protected open fun onCreate() {}

    val isShow: Boolean get() = dialog?.isShowing == true

    fun show(): BasePopupView {
        if (dialog == null) {
            popupImplView = createImplView()
            addView(popupImplView)
            dialog = Dialog(context).apply {
                setOnDismissListener { popupInfo.xPopupCallback?.onDismiss(this@BasePopupView) }
                setContentView(this@BasePopupView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                window?.apply {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setGravity(windowGravity)
                    attributes = attributes.also { it.x = popupInfo.offsetX; it.y = popupInfo.offsetY }
                    if (!popupInfo.hasShadowBg) clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    // Touches outside the popup reach the screen beneath.
                    if (popupInfo.isTouchThrough || popupInfo.isClickThrough) addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                }
            }
            onCreate()
        }
        dialog!!.show()
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}

/** A popup in the middle of the screen. */
abstract class CenterPopupView(context: Context) : BasePopupView(context) {
    override val windowGravity = Gravity.CENTER
}

/** A popup at offsetX/offsetY from the top left corner. */
abstract class PositionPopupView(context: Context) : BasePopupView(context) {
    override val windowGravity = Gravity.TOP or Gravity.START
}
