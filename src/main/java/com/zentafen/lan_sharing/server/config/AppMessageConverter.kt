/*
 * Converts between HTTP bodies and objects for the server. Outgoing values are sent as string
 * bodies, and incoming bodies are read as text and parsed with Gson into the requested type.
 */
package com.zentafen.lan_sharing.server.config

import com.blankj.utilcode.util.GsonUtils
import com.yanzhenjie.andserver.framework.MessageConverter
import com.yanzhenjie.andserver.framework.body.StringBody
import com.yanzhenjie.andserver.http.ResponseBody
import com.yanzhenjie.andserver.util.IOUtils
import com.yanzhenjie.andserver.util.MediaType
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type

/**
 * 信息转换器。
 */
class AppMessageConverter : MessageConverter {
    override fun convert(output: Any?, mediaType: MediaType?): ResponseBody {
        // Only a String or null can pass this cast; any other value returned by a handler throws
        // ClassCastException.
        return StringBody(output as String?, mediaType)
    }

    @Throws(IOException::class)
    override fun <T> convert(
        stream: InputStream,
        mediaType: MediaType?,
        type: Type
    ): T {
        val charset = mediaType?.charset
        // With no charset in the media type, IOUtils.toString uses its own default; otherwise the
        // declared charset decodes the text before parsing.
        return if (charset == null) {
            GsonUtils.fromJson(
                IOUtils.toString(stream),
                type
            )
        } else {
            GsonUtils.fromJson(
                IOUtils.toString(stream, charset),
                type
            )
        }
    }
}
