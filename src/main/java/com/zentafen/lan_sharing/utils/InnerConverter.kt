/*
 * Converts HTTP responses for the Net library. It first tries the default converter and, when that
 * fails, unwraps a JSON envelope. A 2xx body whose status field differs from the success value
 * becomes a ResponseException. Otherwise the whole body, or only its data field, is parsed by Gson
 * into the requested type.
 */
package com.zentafen.lan_sharing.utils

import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.ResponseException
import com.zentafen.lan_sharing.constant.ResultBean
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class InnerConverter(private val success: String = "200", private val code: String = "status") : NetConverter {

    companion object {
        val gson: Gson = GsonBuilder().serializeNulls().create()
    }

    override fun <R> onConvert(succeed: Type, response: Response): R? {
        try {
            return NetConverter.DEFAULT.onConvert(succeed, response)
        } catch (e: ConvertException) {
            // A non-2xx response is rethrown as a conversion failure before its body is read.
            if (response.code !in 200..299) throw ConvertException(response)
            return response.body?.string()?.let {
                try {
                    val obj = JSONObject(it)
                    // getString coerces its value, so a numeric 200 still equals "200"; a missing
                    // status key throws JSONException and sends the body to the fallback below.
                    if (obj.getString(code) != success) {
                        throw ResponseException(response, obj.optString("data", "未知错误"))
                    }
                    parseBody<R>(it, succeed)
                } catch (e: JSONException) {
                    // A body that is not a JSON object, or that has no status key, is handed
                    // straight to parseBody.
                    parseBody<R>(it, succeed)
                }
            }
        }
    }

    private fun <R> parseBody(str: String?, succeed: Type): R? {
        // ResultBean gets the whole envelope, while any other type gets only data, so
        // {'status':'200','data':{'a':1}} parses {'a':1}; a body without a data field is parsed as
        // a whole.
        return if (succeed == ResultBean::class.java) {
            gson.fromJson<R>(str, succeed)
        } else {
            gson.fromJson<R>(try {
                JSONObject(str).getString("data")
            } catch (e: Exception) {
                str
            }, succeed)
        }
    }
}
