/*
 * Builds status-coded response beans and serializes them to JSON through one shared Gson instance.
 */
package com.zentafen.lancore.models

import com.google.gson.Gson

class ResultBean(val status: Int, val data: Any?) {
    companion object {
        val GSON = Gson()

        fun ok(data: Any? = null): String = GSON.toJson(success(data))

        fun nok(data: Any? = null): String = GSON.toJson(error(data))

        /**
         * Status codes are 200 for success, 100 for nologin and 0 for error.
         */
        fun success(data: Any? = null): ResultBean = ResultBean(200, data)

        fun nologin(data: Any? = null): ResultBean = ResultBean(100, data)

        fun error(data: Any? = null): ResultBean = ResultBean(0, data)

        /**
         * Returns an error bean, not a JSON string.
         */
        fun noVIP() = error("feature_only_available_vip")
    }
}
