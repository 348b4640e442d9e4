// Stand-in for Matisse (not served): picks media through the system's content picker.
package com.zhihu.matisse

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zhihu.matisse.engine.ImageEngine

class Matisse private constructor(internal val activity: Activity) {

    fun choose(mimeTypes: Set<MimeType>) = SelectionCreator(this, mimeTypes)

    companion object {
        fun from(activity: Activity) = Matisse(activity)

        /** The picked items: several in the clip data, or one in the data. */
        fun obtainResult(data: Intent?): List<Uri> {
            val clip = data?.clipData ?: return listOfNotNull(data?.data)
            return (0 until clip.itemCount).map { clip.getItemAt(it).uri }
        }
    }
}

enum class MimeType(val mime: String) {
    ALL("*/*");

    companion object {
        fun ofAll(): Set<MimeType> = setOf(ALL)
    }
}

class SelectionCreator internal constructor(private val matisse: Matisse, private val mimeTypes: Set<MimeType>) {
    private var maxSelectable = 1

    /**
     * countable, thumbnailScale and imageEngine do nothing here, unlike Matisse.
     */
    fun countable(countable: Boolean) = this
    fun maxSelectable(max: Int) = apply { maxSelectable = max }
    fun restrictOrientation(orientation: Int) = apply { matisse.activity.requestedOrientation = orientation }
    fun thumbnailScale(scale: Float) = this
    fun imageEngine(engine: ImageEngine) = this

    /**
     * maxSelectable only turns multiple picks on here, and no upper count is enforced, unlike
     * Matisse.
     */
    fun forResult(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(mimeTypes.first().mime)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        matisse.activity.startActivityForResult(intent, requestCode)
    }
}
