/*
 * Builds the settings drawer entry: a non-selectable item labeled with the settings string and a
 * sliders icon, newly created on each invoke call.
 */
package com.zentafen.lan_sharing.activity

import com.zentafen.lan_sharing.R
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.iconics.IconicsImageHolder
import com.mikepenz.materialdrawer.iconics.setIconicsIconHolder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem

/**
 * 设定项
 */
internal object SettingsDrawerItem : () -> PrimaryDrawerItem {

    override fun invoke(): PrimaryDrawerItem =
        PrimaryDrawerItem().apply {
            // Identifier 8 keeps this entry apart from the other drawer items, such as 4 and 6.
            identifier = 8L
            name = StringHolder(R.string.settings)
            isSelectable = false
            setIconicsIconHolder(
                IconicsImageHolder(
                    FontAwesome.Icon.faw_sliders_h
                )
            )
        }

}
