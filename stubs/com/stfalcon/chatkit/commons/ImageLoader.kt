// Stand-in for ChatKit's ImageLoader (ChatKit is not served).
package com.stfalcon.chatkit.commons

import android.widget.ImageView

fun interface ImageLoader {
    fun loadImage(imageView: ImageView?, url: String?, payload: Any?)
}
