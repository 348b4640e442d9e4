/*
 * Builds the drawer entry for joining a room: a non-selectable item with a name, a hint line and a
 * user-plus icon, created fresh on each invoke call.
 */
package com.zentafen.lan_sharing.activity

import com.zentafen.lan_sharing.R
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.iconics.IconicsImageHolder
import com.mikepenz.materialdrawer.iconics.setIconicsIconHolder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem

/**
 * 加入房间项
 */
internal object JoinRoomDrawerItem: () -> PrimaryDrawerItem {

    override fun invoke(): PrimaryDrawerItem = PrimaryDrawerItem().apply {
        identifier = 6L
        name = StringHolder(R.string.join_room)
        // Not selectable, so tapping it leaves the current drawer selection unchanged.
        isSelectable = false
        description = StringHolder(R.string.join_room_tips)
        setIconicsIconHolder(IconicsImageHolder(FontAwesome.Icon.faw_user_plus))
    }

}
