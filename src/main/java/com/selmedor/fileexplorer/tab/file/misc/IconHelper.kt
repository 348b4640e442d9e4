package com.selmedor.fileexplorer.tab.file.misc

import android.widget.ImageView
import com.blankj.utilcode.util.AppUtils
import com.zentafen.lan_sharing.R
import java.io.File

object IconHelper {
    /**
     * A folder, an apk's own icon (the file icon when it can't be read), or the file icon.
     */
    fun setFileIcon(imageView: ImageView, file: File) {
        // Only files ending in .apk, in any case, are read as packages. A null info or a null icon
        // falls back to the file icon.
        val apkIcon = if (file.isFile && file.name.endsWith(".apk", true)) AppUtils.getApkInfo(file)?.icon else null
        when {
            file.isDirectory -> imageView.setImageResource(R.drawable.ic_folder)
            apkIcon != null -> imageView.setImageDrawable(apkIcon)
            else -> imageView.setImageResource(R.drawable.ic_file)
        }
    }
}
