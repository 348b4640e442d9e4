/*
 * Brings up the real server the way the app does, by creating CoreService through Robolectric
 * after writing the port and upload folder into ServerRequest. Tests then call routes over HTTP as
 * a browser or peer would. Authorization stays off, so login accepts any password and hands out a
 * token. The data helper logs in anew for every call unless headers are given. The top-level json,
 * bearer and multipart helpers are shared with KtorBehindVipTest. stop destroys the service and
 * drains the main looper so state posts don't reach the next test.
 */
package com.zentafen.lan_sharing.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zentafen.lan_sharing.dao.MessageDaoUtil
import com.zentafen.lan_sharing.dao.userEntityDao
import com.zentafen.lan_sharing.freePort
import com.zentafen.lan_sharing.httpGet
import com.zentafen.lan_sharing.httpPost
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.android.controller.ServiceController
import java.io.File

/**
 * Gson throws if the body is not a JSON object, so an HTML or empty answer fails the test here.
 */
fun json(body: String): JsonObject = JsonParser.parseString(body).asJsonObject

/**
 * Gives the header map that httpGet and httpPost take.
 */
fun bearer(token: String) = mapOf("Authorization" to "Bearer $token")

/** A multipart body of text files, each in a part named "file". */
fun multipart(vararg files: Pair<String, String>): String = files.joinToString("") { (name, text) ->
    "--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"$name\"\r\nContent-Type: text/plain\r\n\r\n$text\r\n"
} + "--b0--\r\n"

/** The Ktor server as CoreService starts it over App's AppConfigImpl and AppDaoImpl; tried as a browser or peer would. */
@RunWith(RobolectricTestRunner::class)
class KtorServerTest {
    private lateinit var service: ServiceController<CoreService>
    private var base = ""
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        val port = freePort()
        // Set before the service is created, since the server comes up on this port and base
        // points at it.
        ServerRequest.serverPort.value = port
        base = "http://127.0.0.1:$port"
        // Uploads land in the cache, and the upload test reads the saved files back from this same
        // path.
        ServerRequest.uploadSavePath = File(context.cacheDir, "upload").apply { mkdirs() }.absolutePath
        service = Robolectric.buildService(CoreService::class.java).create()
        httpGet("$base/auth")
    }

    @After
    fun stop() {
        service.destroy()
        // Runs the running-state posts, which a pending LiveData post would otherwise swallow in the next test.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Any password is accepted while authorization is off. Each call posts a fresh login and wraps
     * the answered token as a bearer header.
     */
    private fun login(): Map<String, String> = bearer(json(httpPost("$base/login", """{"password":"any"}""").second)["data"].asString)

    /** The list a route answers under data. */
    private fun data(url: String, headers: Map<String, String> = login()) = json(httpGet(url, headers).second)["data"]

    @Test
    fun servesThePageAndLogsInWithoutPasswordWhileAuthorizationIsOff() {
        val (code, page) = httpGet("$base/")
        assertEquals(200, code)
        // The served page carries the polling URL the browser uses for new messages.
        assertTrue(page.contains("/newMessage?lastTime="))
        assertEquals("""{"status":200,"data":false}""", httpGet("$base/auth").second)
        val result = json(httpPost("$base/login", """{"password":"wrong"}""").second)
        assertEquals(200, result["status"].asInt)
        // Even a wrong password yields a token, 32 characters long.
        assertEquals(32, result["data"].asString.length)
    }

    @Test
    fun loginAppStoresThePeerAndItsTokenPostsAsThePeer() {
        // One millisecond back, so a message stamped in this same millisecond still falls after
        // lastTime.
        val since = System.currentTimeMillis() - 1
        val form = """{"userId":"peer1","userPort":9999,"name":"Peer","password":""}"""
        httpPost("$base/loginApp", form)
        // The peer logs in twice with different ports. The stored peer keeps the later port, 9998,
        // and the address the request came from.
        val token = json(httpPost("$base/loginApp", form.replace("9999", "9998")).second)["data"].asString
        val peer = context.userEntityDao().findUserById("peer1")!!
        assertEquals("127.0.0.1" to 9998, peer.ip to peer.port)

        httpPost("$base/message", """{"text":"from peer"}""", headers = bearer(token))
        // A message posted with the peer's token is stored under the peer's id and name, not the
        // web user's.
        val msg = data("$base/message?lastTime=$since", bearer(token)).asJsonArray.single().asJsonObject
        assertEquals("peer1", msg["senderId"].asString)
        assertEquals("Peer", msg["username"].asString)
    }

    @Test
    fun filesListsSharedFilesAndDownloadSendsFilesAndZipsFolders() {
        val dir = File(context.cacheDir, "share").apply { File(this, "docs").mkdirs() }
        File(dir, "a.txt").writeText("alpha")
        File(dir, "docs/inner.txt").writeText("inner")
        val chats = runBlocking {
            MessageDaoUtil.addAll(context, listOf("$dir/a.txt", "$dir/docs"))
        }
        // addAll answers one chat entry per path, in order, so the first id is the file and the
        // second is the folder.
        val (fileId, dirId) = chats.map { it.fileEntity!!.id }

        val files = data("$base/files?limit=100").asJsonObject
        val listed = files["list"].asJsonArray.map { it.asJsonObject }.associateBy { it["id"].asString }
        // A file's link is /download/<id>/<name>, while a folder gets a childrenUrl instead.
        assertEquals("/download/$fileId/a.txt", listed[fileId]!!["downloadUrl"].asString)
        assertEquals("/filesdir/$dirId", listed[dirId]!!["childrenUrl"].asString)
        assertFalse(listed[dirId]!!["hasChildren"].asBoolean)
        val total = files["total"].asInt
        // Pages count from 1. With limit=1 and, say, total 5, page 5 holds the fifth entry and
        // page 6 is empty.
        assertEquals(1, data("$base/files?limit=1&page=$total").asJsonObject["list"].asJsonArray.size())
        assertEquals(0, data("$base/files?limit=1&page=${total + 1}").asJsonObject["list"].asJsonArray.size())

        assertEquals(200 to "alpha", httpGet("$base/download/$fileId/a.txt"))
        val zip = httpGet("$base/download/$dirId/docs.zip").second
        assertTrue(zip.startsWith("PK") && zip.contains("inner.txt"))
        // Inside a shared folder a file is read by its path relative to that folder. A path
        // climbing out with ../ answers 500.
        assertEquals(200 to "inner", httpGet("$base/downloaddir/$dirId/inner.txt?path=/inner.txt"))
        assertEquals(500, httpGet("$base/downloaddir/$dirId/a.txt?path=/../a.txt").first)
        // A folder's zip is made afresh: a renamed file is not also there under its old name
        File(dir, "docs/inner.txt").renameTo(File(dir, "docs/moved.txt"))
        val again = httpGet("$base/download/$dirId/docs.zip").second
        assertTrue(again.contains("moved.txt") && !again.contains("inner.txt"))

        // An unknown id answers an error and the server keeps serving.
        assertEquals(500, httpGet("$base/download/nope/a.txt").first)
        // An unknown id gives 500 on the folder route as well, and the next request is still
        // served.
        assertEquals(500, httpGet("$base/downloaddir/nope/a.txt?path=").first)
        assertEquals(200, httpGet("$base/auth").first)
    }

    @Test
    fun uploadSavesTwoFilesSharesThemAndAddsChatEntries() {
        val since = System.currentTimeMillis() - 1
        // The content type must name boundary b0, the one multipart writes.
        val (code, body) = httpPost(
            "$base/upload", multipart("up1.txt" to "one", "up2.txt" to "two"), "multipart/form-data; boundary=b0", login()
        )
        assertEquals(200, code)
        // One entry comes back per uploaded part.
        assertEquals(2, json(body)["data"].asJsonArray.size())
        assertEquals("one", File(ServerRequest.uploadSavePath, "up1.txt").readText())
        assertEquals("two", File(ServerRequest.uploadSavePath, "up2.txt").readText())

        val shared = data("$base/files?limit=1000").asJsonObject["list"].asJsonArray.map { it.asJsonObject["name"].asString }
        assertTrue(shared.containsAll(listOf("up1.txt", "up2.txt")))
        // Each upload also adds a chat message whose first file carries a url that downloads it.
        val chats = data("$base/message?lastTime=$since").asJsonArray.map { it.asJsonObject["files"].asJsonArray[0].asJsonObject }
            .associateBy { it["name"].asString }
        assertEquals(setOf("up1.txt", "up2.txt"), chats.keys)
        assertEquals("one", httpGet(base + chats["up1.txt"]!!["url"].asString).second)

        // A second upload under a taken name gets a new name; a savePath out of storage is refused.
        httpPost("$base/upload", multipart("up1.txt" to "again"), "multipart/form-data; boundary=b0", login())
        // The taken name up1.txt gets -1 before the extension.
        assertEquals("again", File(ServerRequest.uploadSavePath, "up1-1.txt").readText())
        val outside = httpPost("$base/upload?savePath=../x", multipart("up3.txt" to "x"), "multipart/form-data; boundary=b0", login())
        // A savePath leaving the upload folder is refused in the body with status 0. The HTTP code
        // is not checked.
        assertEquals("""{"status":0,"data":"invalid savePath"}""", outside.second)
    }

    @Test
    fun messagesArePostedReadAndPolledUnderTheWebUser() {
        val since = System.currentTimeMillis() - 1
        assertEquals(200, json(httpPost("$base/message", """{"text":"hello web"}""", headers = login()).second)["status"].asInt)
        val msg = data("$base/message?lastTime=$since").asJsonArray.single().asJsonObject
        // A browser login posts as the web user, whose id is "anonymous".
        assertEquals("hello web" to "anonymous", msg["content"].asString to msg["senderId"].asString)
        // Sleeping 5 ms keeps the second message's createdAt strictly later than the first one's.
        Thread.sleep(5)
        httpPost("$base/message", """{"text":"second"}""", headers = login())
        // Polling with the first message's own createdAt returns only the second, so a message
        // stamped exactly at lastTime is left out.
        val newer = data("$base/newMessage?lastTime=${msg["createdAt"].asLong}").asJsonArray
        assertEquals(listOf("second"), newer.map { it.asJsonObject["content"].asString })
        // Empty text is refused with 500.
        assertEquals(500, httpPost("$base/message", """{"text":""}""", headers = login()).first)
    }

    @Test
    fun chatTakesTextAndFilesAndAnUnknownTokenPostsAsAnonymous() {
        val since = System.currentTimeMillis() - 1
        val unknown = bearer("not-a-token")
        // A token the server never issued still posts, as the anonymous author.
        httpPost("$base/chat", """{"type":"text","text":"chat text"}""", headers = unknown)
        httpPost("$base/chat", """{"type":"file","files":[{"fileId":"f1","name":"x.txt","folder":false,"size":3}]}""", headers = unknown)
        val chats = data("$base/chat?lastTime=$since", unknown).asJsonArray.map { it.asJsonObject }
        assertEquals("anonymous", chats[0]["author"].asJsonObject["id"].asString)
        assertEquals("chat text", chats[0]["text"].asString)
        // A file chat's uri is built from the given fileId and name, though f1 was never stored.
        assertEquals("/download/f1/x.txt", chats[1]["uri"].asString)
        // Only the text and file types are taken.
        assertEquals(500, httpPost("$base/chat", """{"type":"other","text":"x"}""", headers = unknown).first)
    }

    @Test
    fun vipRoutesRefuseAUserWhoIsNotVip() {
        // With file management off, explore asks for it to be enabled in the app before any VIP
        // check.
        assertEquals("please enable this function in the app", json(httpGet("$base/explore", login()).second)["data"].asString)
        ServerRequest.enableFileManage = true
        val dir = File(context.cacheDir, "vip").apply { mkdirs() }
        val dirId = runBlocking { MessageDaoUtil.add(context, dir.absolutePath) }.fileEntity!!.id
        val noVip = """{"status":0,"data":"feature_only_available_vip"}"""
        // Once enabled, explore, both download routes and a folder's sub-path all answer the
        // non-VIP body. The download asks for no token.
        assertEquals(noVip, httpGet("$base/explore", login()).second)
        assertEquals(noVip, httpGet("$base/explore/download?path=a").second)
        assertEquals(noVip, httpPost("$base/explore/preDownload", """["a"]""", headers = login()).second)
        assertEquals(noVip, httpGet("$base/filesdir/$dirId?path=/sub", login()).second)
    }
}
