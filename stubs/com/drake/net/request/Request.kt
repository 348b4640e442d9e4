// Stand-in for com.drake.net (not served): the request builders.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import kotlin.reflect.KType

enum class Method { GET, POST }

abstract class BaseRequest {
    @set:JvmName("assignMethod")
    var method = Method.GET
    var converter: NetConverter = NetConfig.converter
    var okHttpClient: OkHttpClient = NetConfig.okHttpClient
    val okHttpRequest: Request.Builder = Request.Builder()
    protected val params = LinkedHashMap<String, String>()
    private var path = ""

    fun setPath(path: String?) {
        this.path = path.orEmpty()
    }

    fun setMethod(method: Method) {
        this.method = method
    }

    /** The group a request belongs to, kept as a tag of the request. */
    fun setGroup(group: Any?) {
        okHttpRequest.tag(Group::class.java, Group(group))
    }

    fun tag(tag: Any?) {
        okHttpRequest.tag(tag)
    }

    fun setHeader(name: String, value: String) {
        okHttpRequest.header(name, value)
    }

    fun param(name: String, value: String?) {
        if (value != null) params[name] = value
    }

    fun param(name: String, value: Number?) = param(name, value?.toString())

    protected val url get() = if (path.startsWith("http://") || path.startsWith("https://")) path else NetConfig.host + path

    open fun buildRequest(): Request {
        okHttpRequest.tag(NetConverter::class.java, converter)
        return okHttpRequest.build()
    }

    class Group(val group: Any?)
}

/** GET: the params go into the query. */
class UrlRequest : BaseRequest() {
    override fun buildRequest(): Request {
        // A path that does not parse throws OkHttp's IllegalArgumentException here, when the
        // request is built, unlike Net, which parses the path in setPath and throws its
        // URLParseException.
        val httpUrl = url.toHttpUrl().newBuilder()
        params.forEach { (k, v) -> httpUrl.addQueryParameter(k, v) }
        okHttpRequest.url(httpUrl.build()).method(method.name, null)
        return super.buildRequest()
    }
}

/** POST: a JSON body when json() was given, else the params as a form. */
class BodyRequest : BaseRequest() {
    init {
        method = Method.POST
    }

    private var json: JSONObject? = null

    fun json(json: JSONObject?) {
        this.json = json
    }

    override fun buildRequest(): Request {
        val body = json?.toString()?.toRequestBody("application/json; charset=utf-8".toMediaType())
            ?: FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
        okHttpRequest.url(url).method(method.name, body)
        return super.buildRequest()
    }
}

fun Request.Builder.setKType(type: KType): Request.Builder = tag(KType::class.java, type)

fun Request.converter(): NetConverter = tag(NetConverter::class.java) ?: NetConfig.converter
