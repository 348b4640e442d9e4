// Plain stand-in for the cloud account service behind https://service.example (sign-in, VIP plans,
// update check; not rebuilt): a small local HTTP server that holds its users in memory and answers
// unpaid. Nobody becomes VIP and no activation code is valid unless a test's own call adds one.
package com.example.service

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class AccountService(port: Int = 0) {
    private class Account(val id: Int, val username: String, val password: String, val mail: String)

    private val gson = Gson()
    private val accounts = mutableMapOf<String, Account>()
    private val tokens = mutableMapOf<String, Account>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** Activation codes that /account/useCode accepts; none unless a test adds one. */
    val activationCodes = mutableSetOf<String>()

    /** The newest version code that /app/update offers. */
    var latestVersionCode = 1

    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val reply = try {
                route(exchange)
            } catch (e: Exception) {
                envelope(500, e.toString())
            }
            val bytes = gson.toJson(reply).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange): Map<String, Any?> {
        val params = form(exchange.requestURI.rawQuery) + form(exchange.requestBody.readBytes().decodeToString())
        val account = tokens[exchange.requestHeaders.getFirst(TOKEN_KEY).orEmpty()]
        return when (exchange.requestURI.path) {
            "/account/register" -> register(params)
            "/account/login" -> {
                val found = accounts[params["username"]]?.takeIf { it.password == params["password"] }
                    ?: return envelope(400, "wrong username or password")
                val token = UUID.randomUUID().toString()
                tokens[token] = found
                envelope(200, "ok", mapOf("tokenKey" to TOKEN_KEY, "tokenValue" to token))
            }
            "/account/info" -> account?.let {
                // Unsigned: only the service's private key could sign it, and none is made here.
                val info = gson.toJson(mapOf("id" to it.id, "username" to it.username, "mail" to it.mail))
                envelope(200, "ok", mapOf("infoToken" to info, "sign" to ""))
            } ?: envelope(401, "login expired")
            "/account/useCode" -> when {
                account == null -> envelope(401, "login expired")
                params["code"] in activationCodes -> envelope(200, "activated")
                else -> envelope(400, "invalid activation code")
            }
            "/plan" -> envelope(200, "ok", PLANS)
            "/plan/purchaseWay" -> envelope(200, "ok", PURCHASE_WAYS)
            "/app/update" -> {
                val current = params["versionCode"]?.toIntOrNull() ?: 0
                envelope(200, "ok", mapOf("hasUpdate" to (current < latestVersionCode), "versionCode" to latestVersionCode,
                    "versionName" to "1.$latestVersionCode", "isForce" to false, "content" to "", "url" to "$url/app"))
            }
            else -> envelope(404, "not found")
        }
    }

    private fun register(params: Map<String, String>): Map<String, Any?> {
        val username = params["username"].orEmpty()
        if (username.isEmpty() || params["password"].isNullOrEmpty()) return envelope(400, "username and password needed")
        if (username in accounts) return envelope(400, "user exists")
        accounts[username] = Account(accounts.size + 1, username, params["password"]!!, params["mail"].orEmpty())
        return envelope(200, "registered")
    }

    private fun envelope(code: Int, msg: String, data: Any? = null) = mapOf("code" to code, "msg" to msg, "data" to data)

    private fun form(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=').decode() to it.substringAfter('=').decode() }

    private fun String.decode() = URLDecoder.decode(this, "UTF-8")

    companion object {
        const val TOKEN_KEY = "token"
        private val PLANS = listOf(
            mapOf("id" to 1, "days" to 30, "daysDescription" to "30 days", "price" to 600, "status" to "on",
                "vip" to mapOf("id" to 1, "level" to 1, "limitDevices" to 2, "title" to "VIP", "description" to "")),
            mapOf("id" to 2, "days" to 365, "daysDescription" to "1 year", "price" to 3000, "status" to "on",
                "vip" to mapOf("id" to 1, "level" to 1, "limitDevices" to 3, "title" to "VIP", "description" to "")),
        )
        private val PURCHASE_WAYS = listOf(
            mapOf("id" to 1, "title" to "Store", "description" to "Buy an activation code", "status" to "ENABLE", "url" to "https://service.example/buy"),
        )
    }
}
