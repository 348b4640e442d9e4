/*
 * Adapts the file picker's image-loading hook to Glide, loading each given URL into its view; a
 * null context or view throws.
 */
package com.zentafen.lan_sharing.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide

import me.renranex.filepicker.engine.ImageEngine

class CustomImageEngine : ImageEngine {

    override fun loadImage(context: Context?, imageView: ImageView?, url: String?, placeholder: Int) {
        Glide.with(context!!).load(url).into(imageView!!)
    }
}
