// Stand-in for NiceSpinner (not served): a text view showing the chosen item, with a drop-down list to choose another.
package org.angmarch.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.ListPopupWindow

class NiceSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var items: List<Any?> = emptyList()
    private val popup = ListPopupWindow(context)

    var selectedIndex: Int = -1
        set(value) {
            field = value
            text = items.getOrNull(value)?.toString() ?: ""
        }

    val selectedItem: Any?
        get() = items.getOrNull(selectedIndex)

    init {
        popup.anchorView = this
        popup.isModal = true
        popup.setOnItemClickListener { _, _, position, _ ->
            selectedIndex = position
            popup.dismiss()
        }
        setOnClickListener { if (items.size > 1) popup.show() }
    }

    fun <T> attachDataSource(list: List<T>) {
        items = list
        // The drop-down lists every item here, the chosen one included, unlike NiceSpinner, which
        // leaves the chosen item out.
        popup.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, list))
        selectedIndex = if (list.isEmpty()) -1 else 0
    }

    fun showArrow() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0)
    }

    fun hideArrow() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }
}
