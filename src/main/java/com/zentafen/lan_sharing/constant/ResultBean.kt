/*
 * Wraps a payload with a numeric status for JSON replies: 200 from success, 100 from nologin and 0
 * from error. The ok and nok helpers build success or error results and serialize them to a string
 * through GsonUtils.
 */
package com.zentafen.lan_sharing.constant

import com.blankj.utilcode.util.GsonUtils
import com.zentafen.lan_sharing.App
import com.zentafen.lan_sharing.R

internal class ResultBean<T> (
    val status: Int,
    val data: T
) {
    companion object {
        fun ok(data: Any? = null): String {
            return GsonUtils.toJson(success(data))
        }

        fun nok(data: Any? = null): String {
            return GsonUtils.toJson(error(data))
        }

        fun success(data: Any? = null): ResultBean<Any?> {
            return ResultBean(200, data)
        }

        fun nologin(data: Any? = null): ResultBean<Any?> {
            return ResultBean(100, data)
        }

        fun error(data: Any? = null): ResultBean<Any?> {
            return ResultBean(0, data)
        }

        /**
         * Reuses the error status 0 and puts the localized string, read through App.instance, in
         * data.
         */
        fun noVIP(): ResultBean<Any?> {
            return error(App.instance.getString(R.string.feature_only_available_vip))
        }
    }
}
