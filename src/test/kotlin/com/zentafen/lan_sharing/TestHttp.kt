package com.zentafen.lan_sharing

import com.example.service.AccountService
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

/** A port that nothing listens on now. */
fun freePort(): Int = ServerSocket(0).use { it.localPort }

/** GETs url, retrying while the server starts; the main looper turns between tries. */
fun httpGet(url: String, headers: Map<String, String> = emptyMap()): Pair<Int, String> {
    var last: Exception? = null
    // Up to 100 tries 100 ms apart, about ten seconds, then the last connection error is thrown.
    repeat(100) {
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
            val code = conn.responseCode
            // A status of 400 or more has its body on the error stream. A missing stream gives an
            // empty body.
            val body = (if (code < 400) conn.inputStream else conn.errorStream)?.bufferedReader()?.readText().orEmpty()
            return code to body
        } catch (e: java.io.IOException) {
            last = e
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
        }
    }
    throw last!!
}

/**
 * Free means a server socket can bind the port now.
 */
fun portIsFree(port: Int): Boolean = try {
    ServerSocket(port).close(); true
} catch (e: java.io.IOException) {
    false
}

/** POSTs body to url and answers the status code and the body. */
fun httpPost(
    url: String, body: String, contentType: String = "application/json", headers: Map<String, String> = emptyMap()
): Pair<Int, String> {
    val conn = URL(url).openConnection() as HttpURLConnection
    conn.requestMethod = "POST"
    conn.doOutput = true
    conn.setRequestProperty("Content-Type", contentType)
    headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
    // The body is sent as UTF-8, Kotlin's default for toByteArray.
    conn.outputStream.use { it.write(body.toByteArray()) }
    val code = conn.responseCode
    // No retry here: the server must already be up.
    return code to (if (code < 400) conn.inputStream else conn.errorStream)?.bufferedReader()?.readText().orEmpty()
}

/** The cloud account stand-in, one for the sandbox: tests that open the launcher point Net's host at it. */
val cloud: AccountService by lazy { AccountService().start() }
