/*
 * Keeps a random device token in a file under the app's files directory. generateDeviceToken
 * writes 16 random characters only when the file is missing or blank, so an existing token is
 * kept. getDeviceToken reads the file once and caches the result for the process, so
 * generateDeviceToken has to run before the first read.
 */
package com.zentafen.lan_sharing.utils

import cn.hutool.core.util.RandomUtil
import com.blankj.utilcode.util.FileIOUtils
import com.zentafen.lan_sharing.App
import java.io.File

class DeviceTokenUtil {
    companion object {
        private const val DEVICE_TOKEN_FILE_NAME = "device_id_token"

        private var DEVICE_TOKEN: String? = null

        fun generateDeviceToken() {
            val file = File(App.instance.filesDir, DEVICE_TOKEN_FILE_NAME)
            if (!file.exists() || FileIOUtils.readFile2String(file).isNullOrBlank()) {
                FileIOUtils.writeFileFromString(file, RandomUtil.randomString(16))
            }
        }

        fun getDeviceToken():String? {
            if (DEVICE_TOKEN == null) {
                val file = File(App.instance.filesDir, DEVICE_TOKEN_FILE_NAME)
                DEVICE_TOKEN = FileIOUtils.readFile2String(file)
            }
            return DEVICE_TOKEN
        }
    }
}
