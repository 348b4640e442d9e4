/*
 * Reacts to the auto-start switch in the drawer. Each toggle stores the new state under the
 * server_auto_start preference key, rewrites the switch's description to match, and pushes the
 * changed item back to the activity's slider.
 */
package com.zentafen.lan_sharing.activity

import android.widget.CompoundButton
import com.blankj.utilcode.util.SPStaticUtils
import com.zentafen.lan_sharing.R
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener
import com.mikepenz.materialdrawer.model.SwitchDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.util.updateItem

/**
 * 服务自动启动开关的监听
 */
class MainActivityAutoStartListener(
    private val item: SwitchDrawerItem,
    private val activity: MainActivity
) : OnCheckedChangeListener {

    override fun onCheckedChanged(
        drawerItem: IDrawerItem<*>,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // The value is saved before any UI work, so the stored setting follows every toggle.
        SPStaticUtils.put("server_auto_start", isChecked)
        item.description = if (isChecked) StringHolder(activity.getString(R.string.autorun_service)) else StringHolder(activity.getString(R.string.autorun_service_disable))
        // Without this call the drawer keeps showing the old description.
        activity.binding.slider.updateItem(item)
    }

}
