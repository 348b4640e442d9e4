/*
 * Wraps an app record with a mutable checked flag for data binding.
 */
package com.zentafen.lan_sharing.model

import androidx.databinding.BaseObservable
import com.blankj.utilcode.util.AppUtils

class ItemApp(
    val appInfo: AppUtils.AppInfo,
    var checked: Boolean = false
) : BaseObservable()
