/*
 * Routes drawer item clicks by identifier to actions on MainActivity. These are changing the
 * server port, cancelling all sharing, showing the QR code, opening the permissions or settings
 * screens, or joining a remote room.
 */
package com.zentafen.lan_sharing.activity

import android.content.Intent
import android.view.View

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

class DrawerItemListener(private val activity: MainActivity) :
    (View?, IDrawerItem<*>, Int) -> Boolean {
    override fun invoke(
        view: View?,
        drawerItem: IDrawerItem<*>,
        position: Int
    ): Boolean {
        // Any identifier without a branch here, such as 1 or 7, falls through and does nothing.
        when (drawerItem.identifier) {
            /* 修改服务端口 */
            2L -> activity.modifyServerPort()
            /* 取消全部分享 */
            3L -> activity.cancelAllSharingFile()
            /* 局域网分享信息二维码 */
            4L -> activity.showQRCode()
            /* 权限列表 */
            5L -> activity.startActivity(Intent(activity, PermissionsActivity::class.java))
            /* 加入远程共享空间 */
            6L -> {
                // The join-room dialog is only for VIP users; everyone else gets a toast instead.
                if (activity.userViewModel.isVIP()) {
                    activity.showJoinRoomDialog()
                } else {
                    activity.toast("该功能暂不可用")
                }
            }
            /* application setting */
            8L -> activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
        // Returns true for every identifier, including ones that matched no branch.
        return true
    }
}
