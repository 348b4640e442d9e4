/*
 * Writes handler results as plain string bodies and parses request bodies as JSON with GsonUtils
 * into whatever type the framework requests.
 */
package com.zentafen.lan_sharing.server

import com.blankj.utilcode.util.GsonUtils
import com.yanzhenjie.andserver.framework.MessageConverter
import com.yanzhenjie.andserver.framework.body.StringBody
import com.yanzhenjie.andserver.http.ResponseBody
import com.yanzhenjie.andserver.util.IOUtils
import com.yanzhenjie.andserver.util.MediaType
import java.io.InputStream
import java.lang.reflect.Type

class AppMessageConverter: MessageConverter {
    override fun convert(output: Any?, mediaType: MediaType?): ResponseBody {
        // The output must already be a String or null, or this cast fails.
        return StringBody(output as String?, mediaType)
    }

    override fun <T : Any?> convert(stream: InputStream, mediaType: MediaType?, type: Type): T {
        // The charset declared in the media type is used when present; otherwise IOUtils decodes
        // with its default.
        var json: String = if (mediaType != null && mediaType.charset != null) {
            IOUtils.toString(stream, mediaType.charset!!)
        } else {
            IOUtils.toString(stream)
        }
        // A null parse result, as from an empty body, throws here.
        return GsonUtils.fromJson<T>(json, type)!!
    }

}
