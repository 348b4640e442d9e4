/*
 * Builds the non-selectable QR-code drawer entry with the qr_code label and a QR icon. A new item
 * is created on every invoke, and it has no description line.
 */
package com.zentafen.lan_sharing.activity

import com.zentafen.lan_sharing.R
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.iconics.IconicsImageHolder
import com.mikepenz.materialdrawer.iconics.setIconicsIconHolder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem

/**
 * 二维码项
 */
internal object QrCodeDrawerItem: () -> PrimaryDrawerItem {

    override fun invoke(): PrimaryDrawerItem = PrimaryDrawerItem().apply {
        // The identifier distinguishes this entry from the other drawer items.
        identifier = 4L
        name = StringHolder(R.string.qr_code)
        isSelectable = false
        setIconicsIconHolder(IconicsImageHolder(FontAwesome.Icon.faw_qrcode))
    }

}
