// Stand-in for com.lxj.xpopup (not served): a list of choices; picking one tells the listener and closes the popup.
package com.lxj.xpopup.impl

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

class AttachListPopupView(context: Context, private val data: Array<String>, private val listener: OnSelectListener) :
    PositionPopupView(context) {

    override fun createImplView(): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // The white background and dark text are fixed here, unlike XPopup, which can theme the
        // list light or dark.
        setBackgroundColor(0xFFFFFFFF.toInt())
        data.forEachIndexed { position, text ->
            addView(TextView(context).apply {
                this.text = text
                setTextColor(0xFF212121.toInt())
                setPadding(48, 32, 48, 32)
                setOnClickListener {
                    listener.onSelect(position, text)
                    dismiss()
                }
            })
        }
    }
}
