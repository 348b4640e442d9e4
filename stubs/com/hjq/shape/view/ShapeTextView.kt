// Stand-in for ShapeView's ShapeTextView (com.hjq.shape, not served): a TextView whose look comes from its layout.
package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shape attributes in the layout are ignored here, unlike ShapeView, which draws the background
 * from them.
 */
open class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr)
