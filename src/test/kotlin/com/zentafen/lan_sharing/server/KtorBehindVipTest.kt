/*
 * Starts AppServer straight over TestAppConfig and App's DAO, with no Android service, so the
 * VIP-only explore and filesdir routes and password login can be driven over real HTTP on
 * 127.0.0.1. Each test first calls serve, which builds the engine on a free port, and stop tears
 * it down afterwards. The storage folder sits in the app cache and holds b.txt, sub/in.txt and the
 * empty sub/deep. Every path that climbs out of it with ../ must get an error answer.
 */
package com.zentafen.lan_sharing.server

import com.zentafen.lan_sharing.App
import com.zentafen.lan_sharing.freePort
import com.zentafen.lan_sharing.httpGet
import com.zentafen.lan_sharing.httpPost
import com.zentafen.lancore.AppConfig
import com.zentafen.lancore.AppServer
import io.ktor.server.engine.ApplicationEngine
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The test's own settings: a VIP user with file management on and storage in a test folder. */
class TestAppConfig(private val port: Int, private val storage: File, private val auth: Boolean) : AppConfig {
    override fun serverPort() = port
    override fun deviceStorageDirectory(): String = storage.absolutePath
    override fun uploadSavePath() = File(storage, "upload").absolutePath
    /**
     * Zips are written beside the storage folder, not inside it. A zip is therefore fetched with
     * absolute=true rather than by a storage-relative path.
     */
    override fun zipPath() = File(storage.parentFile, "zip").absolutePath
    override fun defaultUserName() = "test"
    override fun directDown() = true
    override fun enableAuthorization() = auth
    override fun enableFileManage() = true
    override fun enablePassword() = "pw"
    override fun webDir(): String = storage.absolutePath
    override fun isVIP() = true
    /**
     * Empty, so nothing stops the VIP routes once isVIP says true.
     */
    override fun checkVip() {}
}

/** What the VIP routes and the authorisation do past the check, through AppServer with the test's own AppConfig and App's AppDaoImpl. */
@RunWith(RobolectricTestRunner::class)
class KtorBehindVipTest {
    /**
     * Lazy, so the folder is made on first use, after Robolectric has an application whose
     * cacheDir it can read. mkdirs on sub/deep also creates sub.
     */
    private val storage by lazy {
        File(RuntimeEnvironment.getApplication().cacheDir, "storage").apply {
            File(this, "sub/deep").mkdirs()
            File(this, "b.txt").writeText("bee")
            File(this, "sub/in.txt").writeText("in")
        }
    }
    private var engine: ApplicationEngine? = null
    private var base = ""
    /**
     * With authorization off, the routes accept this made-up token. In the authorization test the
     * same header gets 401.
     */
    private val any = bearer("any")

    private fun serve(auth: Boolean = false) {
        val port = freePort()
        base = "http://127.0.0.1:$port"
        // The program first reads its settings on the main thread (their LiveData are set there).
        ServerRequest.serverRunning
        // Each call makes a new config on a newly chosen port, so a test may pass auth to turn
        // password checks on for its own server only.
        engine = AppServer.getServer(TestAppConfig(port, storage, auth), App.instance.appDao).start()
        httpGet("$base/auth")
    }

    @After
    fun stop() {
        // Ktor's stop takes a 100 ms grace period and a 2000 ms hard timeout.
        engine?.stop(100, 2000)
        // Runs the running-state posts, which a pending LiveData post would otherwise swallow in the next test.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun exploreListsAndZipsOnlyInsideTheStorage() {
        serve()
        val list = json(httpGet("$base/explore?path=", any).second)["data"].asJsonArray.map { it.asJsonObject }
        // Folders come before files and paths start with "/". "sub" is listed ahead of "b.txt"
        // even though b sorts first.
        assertEquals(listOf("sub" to "/sub", "b.txt" to "/b.txt"), list.map { it["name"].asString to it["path"].asString })
        val escape = httpGet("$base/explore?path=../", any)
        assertTrue(escape.first == 500 && escape.second.contains("invalid path"))

        // preDownload takes names relative to storage and answers the path of the zip it built,
        // which is then fetched as an absolute path.
        val zipPath = json(httpPost("$base/explore/preDownload", """["b.txt","sub"]""", headers = any).second)["data"].asString
        val zip = httpGet("$base/explore/download?path=$zipPath&absolute=true").second
        // "PK" opens every zip, and the entry names appear in its body. in.txt is there, so the
        // sub folder was packed with its contents.
        assertTrue(zip.startsWith("PK") && zip.contains("b.txt") && zip.contains("in.txt"))
        // Without absolute, the path is read inside storage, and no token is sent.
        assertEquals(200 to "bee", httpGet("$base/explore/download?path=b.txt"))
        // Neither a relative path nor an absolute one that is no zip reaches a file outside
        val out = File(storage.parentFile, "out.txt").apply { writeText("out") }
        assertEquals(500, httpGet("$base/explore/download?path=../out.txt").first)
        assertEquals(500, httpGet("$base/explore/download?path=${out.absolutePath}&absolute=true").first)
        assertEquals(500, httpPost("$base/explore/preDownload", """["b.txt","../"]""", headers = any).first)
        // An empty list is refused too, as is any list holding an escaping entry.
        assertEquals(500, httpPost("$base/explore/preDownload", "[]", headers = any).first)
    }

    @Test
    fun filesDirBrowsesTheSubFoldersOfASharedFolderOnly() {
        serve()
        // Registers storage as a shared folder and keeps the id the files routes know it by.
        val id = runBlocking { App.instance.appDao.add(storage.absolutePath) }.fileModel!!.id
        val shared = json(httpGet("$base/files?limit=1000", any).second)["data"].asJsonObject["list"].asJsonArray
        // Here a shared folder reports children. In KtorServerTest, the docs folder it lists
        // reports hasChildren false.
        assertTrue(shared.single { it.asJsonObject["id"].asString == id }.asJsonObject["hasChildren"].asBoolean)

        val children = json(httpGet("$base/filesdir/$id?path=", any).second)["data"].asJsonArray
            .map { it.asJsonObject }.associateBy { it["name"].asString }
        // The child path "/sub" is URL-encoded into the query as %2Fsub.
        assertEquals("/filesdir/$id?path=%2Fsub", children["sub"]!!["childrenUrl"].asString)
        // The download link works without a bearer header.
        assertEquals(200 to "bee", httpGet(base + children["b.txt"]!!["downloadUrl"].asString))
        val sub = json(httpGet(base + children["sub"]!!["childrenUrl"].asString, any).second)["data"].asJsonArray
        assertEquals(setOf("deep", "in.txt"), sub.map { it.asJsonObject["name"].asString }.toSet())

        val escape = httpGet("$base/filesdir/$id?path=/../..", any)
        assertTrue(escape.first == 500 && escape.second.contains("invalid path"))
        // An id that is not a shared folder answers "invalid id" instead of a listing.
        assertTrue(httpGet("$base/filesdir/nope?path=", any).second.contains("invalid id"))
    }

    @Test
    fun authorizationAsksThePasswordAndRejectsUnknownTokens() {
        serve(auth = true)
        // With auth on, /auth reports true so a client knows to ask for the password.
        assertEquals("""{"status":200,"data":true}""", httpGet("$base/auth").second)
        val wrong = """{"status":0,"data":"error password"}"""
        assertEquals(wrong, httpPost("$base/login", """{"password":"no"}""").second)
        // loginApp checks the same password as /login and answers the same body when it is wrong.
        assertEquals(wrong, httpPost("$base/loginApp", """{"userId":"p","userPort":1,"name":"P","password":"no"}""").second)
        // "pw" is what TestAppConfig.enablePassword returns.
        val token = json(httpPost("$base/login", """{"password":"pw"}""").second)["data"].asString
        assertEquals(401, httpGet("$base/files", any).first)
        // Only a token that /login handed out gets through. The made-up one is refused with 401 on
        // the same route.
        assertEquals(200, httpGet("$base/files", bearer(token)).first)
    }
}
