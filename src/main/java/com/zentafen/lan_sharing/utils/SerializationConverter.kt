/*
 * Converts HTTP responses into typed results for the Net library, trying the library's default
 * converter first and falling back to reading a JSON envelope with code, message and data fields.
 * In that fallback, the envelope code chooses between unwrapping data through parseBody, sending a
 * LOGIN_EXPIRED tag for "401", or throwing a ResponseException carrying the server message.
 */
package com.zentafen.lan_sharing.utils

import com.drake.channel.sendTag
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.ResponseException
import com.zentafen.lan_sharing.constant.ResultBean
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type

class SerializationConverter(
    val success: String = "200",
    val code: String = "code",
    val message: String = "msg",
) : NetConverter {

    override fun <R> onConvert(succeed: Type, response: Response): R? {
        return try {
            // Attempt default parsing first.
            NetConverter.DEFAULT.onConvert(succeed, response)
        } catch (_: ConvertException) {
            // Fallback path for envelope {code,msg,data} from server.
            if (response.code !in 200..299) throw ConvertException(response)
            // A missing body yields null instead of an error.
            val body = response.body?.string() ?: return null
            try {
                val json = JSONObject(body)
                // getString throws JSONException when the code key is absent, so JSON without an
                // envelope goes to the catch below and is parsed whole.
                val responseCode = json.getString(code)
                if (responseCode == success) {
                    parseBody<R>(body, succeed)
                } else if (responseCode == "401") {
                    sendTag("LOGIN_EXPIRED")
                    val msg = json.optString(message, "当前登录已过期，请重新登录")
                    throw ResponseException(response, msg)
                } else {
                    val msg = json.optString(message, "未知错误")
                    throw ResponseException(response, msg)
                }
            } catch (_: JSONException) {
                parseBody<R>(body, succeed)
            }
        }
    }

    private fun <R> parseBody(text: String, succeed: Type): R? {
        if (succeed == MessageBean::class.java) {
            val msg = JSONObject(text).optString(message, "")
            @Suppress("UNCHECKED_CAST")
            return MessageBean(msg) as R
        }
        // ResultBean is built from the whole envelope, not from its data field.
        if (succeed == ResultBean::class.java) {
            @Suppress("UNCHECKED_CAST")
            return gson.fromJson(text, succeed) as R?
        }
        // For {"code":"200","data":{"id":1}} this gives {"id":1}; without a data key the whole
        // text is deserialized.
        val dataJson = try {
            JSONObject(text).getString("data")
        } catch (_: Exception) {
            text
        }
        return gson.fromJson(dataJson, succeed)
    }

    companion object {
        val gson: Gson = GsonBuilder()
            // Keep null fields as explicit null when serializing.
            .serializeNulls()
            .create()
    }
}
