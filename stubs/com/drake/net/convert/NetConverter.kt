// Stand-in for com.drake.net (not served): turns a response into the type a request asks for.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import com.drake.net.exception.ResponseException
import okhttp3.Response
import java.lang.reflect.Type

interface NetConverter {
    fun <R> onConvert(succeed: Type, response: Response): R?

    companion object {
        /** Answers String, ByteArray and Response; any other type is a ConvertException. */
        @JvmField
        val DEFAULT: NetConverter = object : NetConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <R> onConvert(succeed: Type, response: Response): R? {
                if (succeed != String::class.java && succeed != ByteArray::class.java && succeed != Response::class.java) {
                    throw ConvertException(response, "No converter for $succeed")
                }
                // Any non-2xx is ResponseException here; Net throws distinct 4xx and 5xx types.
                if (response.code !in 200..299) throw ResponseException(response, response.message)
                return when (succeed) {
                    String::class.java -> response.body?.string()
                    ByteArray::class.java -> response.body?.bytes()
                    else -> response
                } as R?
            }
        }
    }
}
