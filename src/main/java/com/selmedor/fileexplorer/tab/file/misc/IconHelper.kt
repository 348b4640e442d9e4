package com.selmedor.fileexplorer.tab.file.misc

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zentafen.lan_sharing.R
import java.io.File

/**
 * 文件图标: 图片和视频显示缩略图, 其他文件显示通用图标
 */
object IconHelper {
    fun setFileIcon(imageView: ImageView, file: File) {
        Glide.with(imageView).load(file).placeholder(R.drawable.ic_file).error(R.drawable.ic_file).into(imageView)
    }
}
