/*
 * Handles a click on the drawer profile: a logged-in user is sent to the profile screen, and
 * anyone else is asked to log in.
 */
package com.zentafen.lan_sharing.activity

import android.content.Intent
import android.view.View

import com.mikepenz.materialdrawer.model.interfaces.IProfile

class DrawerProfileListener(private val activity: MainActivity) :
    (View, IProfile, Boolean) -> Boolean {
    override fun invoke(view: View, iProfile: IProfile, current: Boolean): Boolean {
        if (activity.userViewModel.isLogin) {
            activity.startActivity(
                Intent(
                    activity, UserProfileActivity::class.java
                )
            )
        } else {
            activity.showLoginDialog()
        }
        // Returns true whatever the login state; the view, profile and current arguments are never
        // read.
        return true
    }
}
