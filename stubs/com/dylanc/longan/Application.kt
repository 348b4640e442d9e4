// Stand-in for com.dylanc.longan (not served): the application, kept by blankj's Utils.
package com.dylanc.longan

import android.app.Application
import com.blankj.utilcode.util.Utils

val application: Application get() = Utils.getApp()
