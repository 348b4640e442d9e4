/*
 * Starts CoreService with both server ports set to free ports, then talks to the AndServer over
 * real HTTP with OkHttp. The tests cover the web page and login check, the interceptor and adapter
 * registration, the icons, downloads of shared files and folders, listing, messages and uploads.
 * Each request runs on a worker thread while the test thread turns the main looper, because some
 * handlers wait on it. share puts one file and one folder into the database through
 * MessageDaoUtil, and later requests reach them by the ids it returns. stop turns authorization
 * back off, since ServerRequest's values outlive the test.
 */
package com.zentafen.lan_sharing

import android.content.Context
import com.yanzhenjie.andserver.register.Register
import com.zentafen.lan_sharing.andserver.processor.generator.AdapterRegister
import com.zentafen.lan_sharing.andserver.processor.generator.InterceptorRegister
import com.zentafen.lan_sharing.dao.MessageDaoUtil
import com.zentafen.lan_sharing.server.CoreService
import com.zentafen.lan_sharing.server.ServerRequest
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.FutureTask
import java.util.zip.ZipInputStream

/** The second server (AndServer), started by CoreService on server2Port, over real HTTP. */
@RunWith(RobolectricTestRunner::class)
class AndServerTest {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val client = OkHttpClient()
    /**
     * Taken per instance, so each test gets fresh ports.
     */
    private val port = freePort()
    private val ktorPort = freePort()
    private lateinit var service: ServiceController<CoreService>

    @Before
    fun start() {
        ServerRequest.serverPort.value = ktorPort
        ServerRequest.server2Port.value = port
        service = Robolectric.buildService(CoreService::class.java).create()
        // This first request shows the AndServer answers before a test starts.
        httpGet("http://127.0.0.1:$port/port2")
    }

    @After
    fun stop() {
        ServerRequest.enableAuthorization.value = false
        service.destroy()
    }

    /** Calls off the main thread and turns the main looper meanwhile: handlers that save wait on it. */
    private fun bytes(path: String, body: RequestBody? = null, headers: Map<String, String> = emptyMap(), p: Int = port): ByteArray {
        // Each header is added; a body makes it a POST, otherwise it stays a GET.
        val request = Request.Builder().url("http://127.0.0.1:$p$path").apply {
            headers.forEach { (k, v) -> header(k, v) }
            if (body != null) post(body)
        }.build()
        // use closes the response after the whole body is read.
        val task = FutureTask { client.newCall(request).execute().use { it.body!!.bytes() } }
        Thread(task).start()
        // Without these looper turns, a handler waiting on the main thread would never finish and
        // the call would hang.
        while (!task.isDone) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // get returns the body or rethrows the call's failure wrapped in ExecutionException.
        return task.get()
    }

    private fun text(path: String, body: RequestBody? = null, headers: Map<String, String> = emptyMap(), p: Int = port) =
        String(bytes(path, body, headers, p))

    private fun json(path: String, body: RequestBody? = null, headers: Map<String, String> = emptyMap(), p: Int = port) =
        JSONObject(text(path, body, headers, p))

    private fun jsonBody(s: String) = s.toRequestBody("application/json".toMediaType())

    /**
     * nextEntry returns null after the last entry, which ends the sequence; only names are read.
     */
    private fun zipNames(data: ByteArray) = ZipInputStream(data.inputStream()).use { zip ->
        generateSequence { zip.nextEntry?.name }.toList()
    }

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    /** a.txt and the folder dir (b.txt, sub/c.txt), shared as the app shares them; their ids. */
    private fun share(): Pair<String, String> {
        // Layout: share/a.txt and share/dir with b.txt and sub/c.txt.
        val root = File(context.filesDir, "share")
        val dir = File(root, "dir")
        File(dir, "sub").mkdirs()
        File(root, "a.txt").writeText("hello")
        File(dir, "b.txt").writeText("inner")
        File(dir, "sub/c.txt").writeText("deep")
        // Each add returns an entry whose fileEntity id is the id used in the download and list
        // URLs.
        return runBlocking {
            MessageDaoUtil.add(context, File(root, "a.txt").path).fileEntity!!.id to
                MessageDaoUtil.add(context, dir.path).fileEntity!!.id
        }
    }

    @Test
    fun pageAuthLoginAndTheLoginCheck() {
        // "/" forwards to the web page: it answers as /index.html does
        assertEquals(text("/index.html"), text("/"))
        assertEquals(text("/index.html"), text("/ForwardIndexPage"))
        // With authorization off, /auth answers status 200 with data false.
        assertEquals("""{"status":200,"data":false}""", text("/auth"))
        // A new install's password is its own, not a built-in one
        val pw = ServerRequest.enablePassword.value!!
        assertEquals(0, json("/login", jsonBody("""{"password":"123456"}""")).getInt("status"))
        assertEquals("""{"status":200,"data":"$pw"}""", text("/login", jsonBody("""{"password":"$pw"}""")))
        assertEquals(0, json("/login", jsonBody("""{"password":"wrong"}""")).getInt("status"))

        // Once authorization is on, /files answers status 100 with no token or a wrong one, and
        // 200 with the right one.
        ServerRequest.enableAuthorization.value = true
        assertEquals(100, json("/files").getInt("status"))
        assertEquals(100, json("/files", headers = mapOf("token" to "wrong")).getInt("status"))
        assertEquals(200, json("/files", headers = mapOf("token" to pw)).getInt("status"))
        assertEquals(200, json("/auth").getInt("status"))
    }

    @Test
    fun eachInterceptorAndAdapterIsRegisteredOnce() {
        val added = mutableListOf<Any>()
        // The proxy records the first argument of every call whose name starts with "add" and
        // returns null for all calls.
        val register = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Register::class.java)) { _, m, a ->
            if (m.name.startsWith("add")) added += a[0]
            null
        } as Register
        InterceptorRegister().onRegister(context, "default", register)
        AdapterRegister().onRegister(context, "default", register)
        // Eight registrations in all across both registers; a duplicate would raise the count.
        assertEquals(8, added.size)
    }

    @Test
    fun icons() {
        val icons = listOf("app", "android", "web").map { bytes("/img/$it.png") }
        // Bytes 1 to 3 of a PNG file's signature read "PNG".
        icons.forEach { assertEquals("PNG", String(it, 1, 3)) }
        // Three distinct byte lists, so no two icons are the same image.
        assertEquals(3, icons.map { it.toList() }.toSet().size)
    }

    @Test
    fun downloadsAndPort2() {
        val (fileId, dirId) = share()
        assertEquals("hello", text("/download/$fileId/a.txt"))
        // A folder downloads as a zip whose entries keep the "dir/" prefix; filtering on .txt
        // drops the directory entries.
        assertEquals(setOf("dir/b.txt", "dir/sub/c.txt"), zipNames(bytes("/download/$dirId/dir.zip")).filter { it.endsWith(".txt") }.toSet())
        // The path query picks a file relative to the shared folder.
        assertEquals("deep", text("/downloaddir/$dirId/c.txt?path=/sub/c.txt"))
        // A subfolder's zip names entries from the subfolder's name, here "sub/c.txt".
        assertEquals(listOf("sub/c.txt"), zipNames(bytes("/downloaddir/$dirId/sub.zip?path=/sub")).filter { it.endsWith(".txt") })
        // ".." is dropped: the path stays inside the shared folder
        assertEquals("文件不存在", text("/downloaddir/$dirId/a.txt?path=/../a.txt"))

        // /port2 reports status true and the port it runs on.
        val port2 = json("/port2").getJSONObject("data")
        assertTrue(port2.getBoolean("status"))
        assertEquals(port, port2.getInt("port"))
    }

    @Test
    fun filesAndFolders() {
        val (fileId, dirId) = share()
        val list = json("/files?limit=100").getJSONObject("data").getJSONArray("list").objects().associateBy { it.getString("id") }
        assertEquals("/download/$fileId/a.txt", list.getValue(fileId).getString("downloadUrl"))
        assertFalse(list.getValue(fileId).getBoolean("hasChildren"))
        // A folder row has a childrenUrl and a zip downloadUrl named after the folder.
        assertEquals("/filesdir/$dirId", list.getValue(dirId).getString("childrenUrl"))
        assertEquals("/download/$dirId/dir.zip", list.getValue(dirId).getString("downloadUrl"))

        val children = json("/filesdir/$dirId").getJSONArray("data").objects().associateBy { it.getString("name") }
        assertEquals(setOf("b.txt", "sub"), children.keys)
        // A subfolder's childrenUrl carries its path in the query.
        assertEquals("/filesdir/$dirId?path=/sub", children.getValue("sub").getString("childrenUrl"))
        val sub = json("/filesdir/$dirId?path=/sub").getJSONArray("data").getJSONObject(0)
        assertEquals("/downloaddir/$dirId/c.txt?path=/sub/c.txt", sub.getString("downloadUrl"))
        // Links carry names with "#", "&" and "+" encoded
        File(context.filesDir, "share/dir/sub/#1 & 2+.txt").writeText("odd")
        val odd = json("/filesdir/$dirId?path=/sub").getJSONArray("data").objects().single { it.getString("name") == "#1 & 2+.txt" }
        // Downloading through the returned URL gives back the text, so the encoded name resolves
        // to the file.
        assertEquals("odd", text(odd.getString("downloadUrl")))
        // An unknown id answers status 0.
        assertEquals(0, json("/filesdir/nothing").getInt("status"))
    }

    @Test
    fun messages() {
        val posted = json("/message", jsonBody("""{"text":"from web"}""")).getJSONObject("data")
        assertEquals("from web", posted.getString("content"))
        assertEquals("/img/web.png", posted.getString("avatar"))
        // The 5 ms pause gives the two messages different createdAt times, which the order and the
        // newer-than query depend on.
        Thread.sleep(5)
        runBlocking { MessageDaoUtil.addMessage(context, "from app") }

        // History is newest first: the app's message, then the web's.
        val history = json("/message").getJSONArray("data").objects().take(2)
        assertEquals(history.map { it.toString() }, json("/api/message_list").getJSONArray("data").objects().take(2).map { it.toString() })
        assertEquals(listOf("from app", "from web"), history.map { it.getString("content") })
        // senderId "0" for the app, "1" for the web page.
        assertEquals(listOf("0", "1"), history.map { it.getString("senderId") })
        // lastTime is the web post's createdAt, so only the later app message is returned.
        val newer = json("/newMessage?lastTime=${posted.getLong("createdAt")}").getJSONArray("data").objects()
        assertEquals(listOf("from app"), newer.map { it.getString("content") })
    }

    @Test
    fun uploadsAreSavedSharedAndListedByBothServers() {
        val dir = File(context.filesDir, "upload").apply { mkdirs() }
        // uploadSavePath is global, so each test sets it before uploading.
        ServerRequest.uploadSavePath = dir.path
        // Returns the file name with a plain-text body, for addFormDataPart.
        fun part(name: String, content: String) = content.toRequestBody("text/plain".toMediaType()).let { name to it }
        val one = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            part("u1.txt", "one").let { addFormDataPart("file", it.first, it.second) }
        }.build()
        assertEquals(200, json("/upload", one).getInt("status"))
        val two = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            listOf(part("u2.txt", "two"), part("u1.txt", "again")).forEach { addFormDataPart("files", it.first, it.second) }
        }.build()
        assertEquals(200, json("/uploadAll", two).getInt("status"))

        // A second upload named u1.txt is saved as u1-1.txt instead of overwriting.
        assertEquals(mapOf("u1.txt" to "one", "u2.txt" to "two", "u1-1.txt" to "again"), dir.listFiles()!!.associate { it.name to it.readText() })
        // The paths that UploadController declares take the same uploads
        assertEquals(200, json("/api/upload", one).getInt("status"))
        assertEquals(200, json("/api/upload_all", two).getInt("status"))
        // The /api routes save three more files, making six.
        assertEquals(6, dir.listFiles()!!.size)
        val andServerNames = json("/files?limit=100").getJSONObject("data").getJSONArray("list").objects().map { it.getString("name") }
        // The Ktor server on its own port is asked with a bearer header, and both servers must
        // list the uploaded names.
        val ktorNames = json("/files?limit=100", headers = mapOf("Authorization" to "Bearer x"), p = ktorPort)
            .getJSONObject("data").getJSONArray("list").objects().map { it.getString("name") }
        listOf(ktorNames, andServerNames).forEach { assertTrue(it.containsAll(listOf("u1.txt", "u2.txt", "u1-1.txt"))) }
        // Uploads also post a message that carries files.
        assertTrue(json("/message").getJSONArray("data").objects().any { it.has("files") })
    }
}
