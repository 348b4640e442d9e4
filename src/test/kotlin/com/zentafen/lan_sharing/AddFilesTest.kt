/*
 * Runs CoreService under Robolectric on two fresh ports and checks each way of adding files: the
 * explorer, the app list, the system picker, the documents UI, and shares or views from other
 * apps. Each path ends in assertShared, which compares the main screen's list with the server's
 * /files list and downloads every file by its downloadUrl to compare contents. start clears the
 * database, mounts a storage volume with all-files access, points uploads into the cache and sends
 * one /auth request so the server is answering before a test begins. stop clears the preferences
 * and destroys the service.
 */
package com.zentafen.lan_sharing

import android.app.Activity
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.drake.brv.utils.models
import com.drake.net.NetConfig
import com.selmedor.fileexplorer.activity.ExplorerActivity
import com.zentafen.lan_sharing.activity.AppActivity
import com.zentafen.lan_sharing.activity.MainActivity
import com.zentafen.lan_sharing.activity.ShareReceiveActivity
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.model.ItemApp
import com.zentafen.lan_sharing.server.CoreService
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.server.bearer
import com.zentafen.lan_sharing.server.json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Each way of adding files, from the main screen's add button or another app's share, to the list and /files. */
@RunWith(RobolectricTestRunner::class)
class AddFilesTest {
    /**
     * A getter, so each use reads the application Robolectric made for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Created in start and destroyed in stop.
     */
    private lateinit var service: ServiceController<CoreService>
    /**
     * Set in start to the main server's address.
     */
    private var base = ""

    @Before
    fun start() {
        NetConfig.host = cloud.url
        // Rows left by earlier tests are removed, because assertShared compares the whole list.
        AppDatabase.getInstance(app).clearAllTables()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // All-files access, which the add button asks for, on a storage volume.
        ShadowEnvironment.addExternalDir("storage")
        shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // Uploads and copies go into the cache; the folder is made now so it exists before the
        // server writes there.
        ServerRequest.uploadSavePath = File(app.cacheDir, "upload").apply { mkdirs() }.absolutePath
        // Both ports are taken fresh for each test so an earlier test's ports are not reused.
        ServerRequest.server2Port.value = freePort()
        ServerRequest.serverPort.value = freePort()
        base = "http://127.0.0.1:${ServerRequest.serverPort.value}"
        // create() starts the service, and with it the servers on the two ports set above.
        service = Robolectric.buildService(CoreService::class.java).create()
        // A first request shows the server answers before any test uses it.
        httpGet("$base/auth")
    }

    @After
    fun stop() {
        SPStaticUtils.clear()
        service.destroy()
        // One turn of the main looper runs work posted while the service was destroyed.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Checks up to 100 times, 20 ms apart (about 2 s); it never fails by itself, so callers assert
     * afterwards.
     */
    private fun until(check: () -> Boolean) = repeat(100) { if (!check()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }

    /**
     * Logs in on /login and wraps the returned data string as a bearer header for calls that need
     * authorization.
     */
    private fun token() = bearer(json(httpPost("$base/login", """{"password":""}""").second)["data"].asString)

    /** The main list and /files hold these files (name to text), each downloadable from the server. */
    private fun assertShared(main: MainActivity, files: Map<String, String>) {
        val rv = main.binding.recyclerView
        // Waits until the count matches, then compares names as sets, so order does not matter.
        until { rv.models.orEmpty().size == files.size }
        assertEquals(files.keys, rv.models.orEmpty().map { (it as FileEntity).name }.toSet())
        // A limit of 100 keeps every shared file in one page.
        val list = json(httpGet("$base/files?limit=100", token()).second)["data"].asJsonObject["list"].asJsonArray
        // downloadUrl is relative, so it is appended to base; the result maps each name to the
        // downloaded body.
        assertEquals(files, list.associate { it.asJsonObject["name"].asString to httpGet(base + it.asJsonObject["downloadUrl"].asString).second })
    }

    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Taps the add button, then the way at [index] in the sheet. */
    private fun choose(main: MainActivity, index: Int) {
        // The tests use the sheet's entries in this order: 0 explorer, 1 apps, 2 system picker (or
        // documents UI when the picker is off), and 3 documents UI when both are on.
        main.binding.operating.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog() as MaterialDialog
        // The holder exists only after layout, which is why the looper is turned before this.
        sheet.getRecyclerView().findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Writes the text to a cache file and hands out a URI under the app's FileProvider authority,
     * so it is read through a content resolver.
     */
    private fun contentUri(name: String, text: String): Uri =
        FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", File(app.cacheDir, name).apply { writeText(text) })

    @Test
    fun explorerReturnsTheCheckedFilesOfAFolder() {
        // The folder sits at the external storage root, which the explorer shows first, since the
        // test taps "docs" there.
        val folder = File(Environment.getExternalStorageDirectory(), "docs").apply { mkdirs() }
        mapOf("a.txt" to "alpha", "b.txt" to "beta", "c.txt" to "gamma").forEach { (n, t) -> File(folder, n).writeText(t) }
        val main = openMain()
        // The second round picks nothing; the set must still be a.txt and b.txt, so cancelling
        // adds nothing, and c.txt is never shared.
        for (pick in listOf(listOf("a.txt", "b.txt"), listOf())) {
            choose(main, 0)
            // The explorer is started for a result; its request intent is replayed into a real
            // ExplorerActivity.
            val request = shadowOf(main).nextStartedActivityForResult.intent
            val explorer = Robolectric.buildActivity(ExplorerActivity::class.java, request).setup().get()
            // The explorer's layout is a LinearLayout whose child 0 is the file list and child 1
            // the confirm button.
            val screen = explorer.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
            val list = screen.getChildAt(0) as ListView
            // Finds the row by file name and clicks it; first throws if no row has that name.
            fun tap(name: String) = (0 until list.count).first { (list.getItemAtPosition(it) as File).name == name }
                .let { list.performItemClick(null, it, it.toLong()) }
            tap("docs")
            pick.forEach { tap(it) }
            // Nothing picked: back up to the top folder, and back again cancels.
            if (pick.isEmpty()) repeat(2) { explorer.onBackPressedDispatcher.onBackPressed() }
            else (screen.getChildAt(1) as Button).performClick()
            assertTrue(explorer.isFinishing)
            // Hands the explorer's result code and intent back to main as the answer to that
            // request.
            shadowOf(main).receiveResult(request, shadowOf(explorer).resultCode, shadowOf(explorer).resultIntent)
            assertShared(main, mapOf("a.txt" to "alpha", "b.txt" to "beta"))
        }
    }

    @Test
    fun appScreenFiltersSortsAndSharesTheCheckedApps() {
        // The labels Alpha and Beta sort opposite to their package names, and Gamma is a system
        // app, so the filter, the sort and the system toggle each change what is shown.
        listOf(Triple("com.test.b", "Alpha", 0), Triple("com.test.a", "Beta", 0), Triple("com.test.c", "Gamma", ApplicationInfo.FLAG_SYSTEM))
            .forEach { (pkg, label, flag) ->
                val apk = File(app.cacheDir, "$label.apk").apply { writeText(label) }
                shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                    packageName = pkg
                    applicationInfo = ApplicationInfo().apply { packageName = pkg; sourceDir = apk.path; nonLocalizedLabel = label; flags = flag }
                })
            }
        val main = openMain()
        choose(main, 1)
        val apps = Robolectric.buildActivity(AppActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val rv = apps.binding.recyclerView
        fun shown() = rv.models.orEmpty().map { (it as ItemApp).appInfo.packageName }
        fun menu(id: Int) = apps.binding.toolbar.menu.performIdentifierAction(id, 0).also { ShadowLooper.idleMainLooper() }
        until { rv.models != null }
        apps.binding.filter.setText("com.test")
        // The filter keeps the test packages, and the default order follows the labels: Alpha (b)
        // before Beta (a).
        assertEquals(listOf("com.test.b", "com.test.a"), shown())
        menu(R.id.menu_app_sort_package)
        // Sorting by package puts com.test.a before com.test.b.
        assertEquals(listOf("com.test.a", "com.test.b"), shown())
        menu(R.id.menu_app_system)
        // The system toggle adds Gamma's com.test.c at the end.
        assertEquals(listOf("com.test.a", "com.test.b", "com.test.c"), shown())

        menu(R.id.menu_app_export)
        // Exporting with nothing checked is refused with a toast, and the screen stays open.
        assertEquals(app.getString(R.string.please_select_at_least_one_app), ShadowToast.getTextOfLatestToast())
        (0..1).forEach { rv.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        menu(R.id.menu_app_export)
        until { apps.isFinishing }
        // Each app is shared as its label plus ".apk", and its content is the label text.
        assertShared(main, mapOf("Beta.apk" to "Beta", "Alpha.apk" to "Alpha"))
    }

    @Test
    fun systemPickerCopiesThePickedContent() {
        val uris = listOf(contentUri("x.txt", "ex"), contentUri("y.txt", "why"))
        val main = openMain()
        choose(main, 2)
        val request = shadowOf(main).nextStartedActivityForResult.intent
        // By default the third way is the system GET_CONTENT picker.
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        // Several picks come back as ClipData: the first URI through newRawUri, the second added
        // as an item.
        val picked = Intent().apply { clipData = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, picked)
        assertShared(main, mapOf("x.txt" to "ex", "y.txt" to "why"))
        choose(main, 2)
        // A cancelled pick carries no data and must leave the shared set unchanged.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertShared(main, mapOf("x.txt" to "ex", "y.txt" to "why"))
    }

    @Test
    fun documentsUiOpensAsItsOwnTaskWhereTheSystemHasIt() {
        // Turns the system picker off and the documents UI on, so index 2 becomes the documents
        // UI.
        SPStaticUtils.put("select_type_system", false)
        SPStaticUtils.put("select_type_saf", true)
        val main = openMain()
        // Without the system picker, the third way is the documents UI.
        choose(main, 2)
        // No activity is registered for the documents UI yet, so the app shows its not-supported
        // toast.
        assertEquals(app.getString(R.string.the_current_system_rom_does_not_support), ShadowToast.getTextOfLatestToast())
        // Registers the documents UI's Files activity with a MAIN/DEFAULT filter so the app's
        // lookup finds it.
        val files = ComponentName("com.google.android.documentsui", "com.android.documentsui.files.FilesActivity")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(files)
            addIntentFilterForActivity(files, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        choose(main, 2)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(files, started.component)
        // FLAG_ACTIVITY_NEW_TASK is set, so it opens as its own task.
        assertNotEquals(0, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        // With both ways on, the documents UI moves to index 3.
        SPStaticUtils.put("select_type_system", true)
        choose(main, 3)
        assertEquals(files, shadowOf(main).nextStartedActivity.component)
    }

    /** Opens the share screen with [intent] and presses the sheet's share (or cancel) button. */
    private fun share(intent: Intent, accept: Boolean = true) {
        // setup() shows the share sheet right away, so it is the latest dialog.
        val share = Robolectric.buildActivity(ShareReceiveActivity::class.java, intent).setup().get()
        val sheet = ShadowDialog.getLatestDialog() as MaterialDialog
        sheet.getActionButton(if (accept) WhichButton.POSITIVE else WhichButton.NEGATIVE).performClick()
        // until does not fail by itself; the next line asserts.
        until { share.isFinishing }
        assertTrue(share.isFinishing)
        // A share goes on to the main screen; cancel just closes.
        assertEquals(if (accept) MainActivity::class.java.name else null, shadowOf(share).nextStartedActivity?.component?.className)
    }

    @Test
    fun sharedTextArrivesAsAMessage() {
        share(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello lan"))
        // Shared text becomes one message; single fails if there are none or more than one since
        // lastTime 0.
        val msg = json(httpGet("$base/message?lastTime=0", token()).second)["data"].asJsonArray.single().asJsonObject
        assertEquals("hello lan", msg["content"].asString)
        // Without EXTRA_TEXT there is nothing to send, so the sheet is cancelled.
        share(Intent(Intent.ACTION_SEND).setType("text/plain"), accept = false)
    }

    @Test
    fun sharedFilesAreCopiedAndShared() {
        val main = openMain()
        // Two files in one ClipData for ACTION_SEND_MULTIPLE.
        val clip = ClipData.newRawUri("", contentUri("p.txt", "pe")).apply { addItem(ClipData.Item(contentUri("q.txt", "cue"))) }
        share(Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/*").apply { clipData = clip })
        // A single ACTION_SEND also carries its file in ClipData.
        share(Intent(Intent.ACTION_SEND).setType("image/png").apply { clipData = ClipData.newRawUri("", contentUri("r.png", "png")) })
        assertShared(main, mapOf("p.txt" to "pe", "q.txt" to "cue", "r.png" to "png"))
        // No content, and content that nothing serves: nothing more is shared.
        share(Intent(Intent.ACTION_SEND).setType("image/png"), accept = false)
        // The sheet is accepted and goes on to MainActivity, but no provider serves this URI, so
        // nothing is copied.
        share(Intent(Intent.ACTION_SEND).setType("image/png").apply { clipData = ClipData.newRawUri("", Uri.parse("content://nobody/s.png")) })
        assertShared(main, mapOf("p.txt" to "pe", "q.txt" to "cue", "r.png" to "png"))
    }

    @Test
    fun viewedFileIsShared() {
        val main = openMain()
        // ACTION_VIEW carries its file as the intent data, not in ClipData.
        share(Intent(Intent.ACTION_VIEW, contentUri("v.pdf", "pdf")))
        assertShared(main, mapOf("v.pdf" to "pdf"))
        // A view intent without data has nothing to share, so the sheet is cancelled.
        share(Intent(Intent.ACTION_VIEW), accept = false)
    }
}
