// Stand-in for materialdrawer-iconics (not served): a drawer image drawn from an iconics font icon.
package com.mikepenz.materialdrawer.iconics

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.materialdrawer.holder.ImageHolder

class IconicsImageHolder(private val iicon: IIcon) : ImageHolder() {

    override fun applyTo(imageView: ImageView, tag: String?): Boolean {
        imageView.setImageDrawable(decideIcon(imageView.context, imageView.imageTintList ?: ColorStateList.valueOf(android.graphics.Color.GRAY), false, 1))
        return true
    }

    /**
     * Here paddingDp is ignored; the library pads the icon by it.
     */
    override fun decideIcon(ctx: Context, iconColor: ColorStateList, tint: Boolean, paddingDp: Int): Drawable? {
        // The font is loaded through the application context that init keeps.
        if (!Iconics.isInitDone()) Iconics.init(ctx.applicationContext)
        return IconicsDrawable(ctx, iicon).apply { setTintList(iconColor) }
    }
}
