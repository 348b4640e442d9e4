// Stand-in for com.drake.statelayout (not served): a frame that shows its content, an empty view or a loading view.
package com.drake.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The layout shown by showEmpty, from the app's `empty_layout` attribute. */
    var emptyLayout: Int = 0

    private var content: View? = null
    private var empty: View? = null
    private var loading: View? = null

    init {
        val attr = context.resources.getIdentifier("empty_layout", "attr", context.packageName)
        if (attr != 0 && attrs != null) {
            val a = context.obtainStyledAttributes(attrs, intArrayOf(attr))
            emptyLayout = a.getResourceId(0, 0)
            a.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        content = if (childCount > 0) getChildAt(0) else null
    }

    fun showContent() = show(content)

    fun showEmpty() {
        if (empty == null && emptyLayout != 0) {
            empty = LayoutInflater.from(context).inflate(emptyLayout, this, false).also { addView(it) }
        }
        // With no empty layout this hides every child, content included, unlike drake's
        // StateLayout, which throws Resources.NotFoundException when no empty layout is set.
        show(empty)
    }

    fun showLoading() {
        if (loading == null) loading = ProgressBar(context).also {
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        }
        show(loading)
    }

    private fun show(view: View?) {
        for (i in 0 until childCount) getChildAt(i).visibility = if (getChildAt(i) === view) VISIBLE else GONE
    }
}
