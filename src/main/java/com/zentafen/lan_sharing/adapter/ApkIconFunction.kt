/*
 * Maps any incoming string, which is ignored, to the icon of the APK at the entity's path; a null
 * APK info throws here.
 */
package com.zentafen.lan_sharing.adapter

import android.graphics.drawable.Drawable

import com.blankj.utilcode.util.AppUtils
import com.zentafen.lan_sharing.model.FileEntity

import io.reactivex.functions.Function

class ApkIconFunction<T, R>(private val item: FileEntity) : Function<String, Drawable> {
    override fun apply(it: String):Drawable{
        val apkInfo = AppUtils.getApkInfo(item.path)
        return apkInfo!!.icon
    }

}
