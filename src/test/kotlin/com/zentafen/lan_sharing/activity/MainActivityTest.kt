/*
 * Tests the main screen in Robolectric together with the core service it starts, the shared-file
 * records in the database and, for joining, a second lancore server run in the same process.
 * Before each test the database is emptied, Net is pointed at the shared cloud service, the device
 * gets external storage and a known uid, and a free port is put into ServerRequest. The screen
 * only records that CoreService should start or stop; serveIntents creates or destroys the service
 * from those records, so tests that need the server call it inside their waits. The class's
 * waitFor runs the looper clock while background work goes on and fails after 300 rounds. tearDown
 * stops the screen, the service and the peer, then waits for no server to run.
 */
package com.zentafen.lan_sharing.activity

import android.app.Application
import android.content.Intent
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.checkbox.getCheckBoxPrompt
import com.afollestad.materialdialogs.input.getInputField
import com.blankj.utilcode.util.SPStaticUtils
import com.drake.brv.utils.bindingAdapter
import com.drake.net.NetConfig
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.cloud
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.model.MessageEntity
import com.zentafen.lan_sharing.vm.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket
import org.robolectric.RuntimeEnvironment
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.App
import com.zentafen.lan_sharing.dao.getOrCreateServerOwner
import com.zentafen.lan_sharing.freePort
import com.zentafen.lan_sharing.httpGet
import com.zentafen.lan_sharing.httpPost
import com.zentafen.lan_sharing.server.TestAppConfig
import com.zentafen.lancore.AppServer
import io.flutter.embedding.engine.FlutterEngine
import io.ktor.server.engine.ApplicationEngine
import com.zentafen.lan_sharing.server.CoreService
import com.zentafen.lan_sharing.server.ServerRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Read afresh on each use, as each test runs in its own application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by serveIntents; null means no CoreService has been created, or it was destroyed.
     */
    private var service: ServiceController<CoreService>? = null
    private var controller: ActivityController<MainActivity>? = null
    private var port = 0
    /**
     * The server started by startPeer, stopped in tearDown.
     */
    private var peer: ApplicationEngine? = null

    @Before
    fun setUp() {
        NetConfig.host = cloud.url
        // Rows from earlier tests would otherwise show up in the list.
        AppDatabase.getInstance(app).clearAllTables()
        // A device with external storage that knows the app's uid, which the all-files check reads.
        ShadowEnvironment.addExternalDir("storage")
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        // Free at this moment; a test that needs the port taken binds it itself.
        port = freePort()
        ServerRequest.serverPort.value = port
    }

    @After
    fun tearDown() {
        // Each step tolerates null, as not every test launches a screen, starts the service or
        // starts a peer.
        controller?.pause()?.stop()?.destroy()
        service?.destroy()
        // Ktor's stop is given a 100 ms grace period and a 2000 ms timeout.
        peer?.stop(100, 2000)
        // This is the class's own waitFor, so tearDown throws if a server is still running after
        // 300 rounds.
        waitFor { !ServerRequest.isRunning() }
    }

    /** Lets the main looper's clock run until [done], while the IO work the screen starts goes on. */
    private fun waitFor(done: () -> Boolean) {
        // Each round moves the looper clock 50 ms, so posted delays come due, then checks done. It
        // then sleeps 20 ms of real time for the IO threads; 300 rounds without done throw.
        repeat(300) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Runs the services the screen started and stops the ones it stopped, as the system would. */
    private fun serveIntents() {
        val shadow = shadowOf(app)
        while (true) {
            // Drains every started-service intent. Only a CoreService start while none is running
            // builds one; later starts are dropped.
            val started: Intent = shadow.nextStartedService ?: break
            if (started.component?.className == CoreService::class.java.name && service == null)
                // startCommand(0, 1) delivers onStartCommand after create, with flags 0 and start
                // id 1.
                service = Robolectric.buildService(CoreService::class.java, started).create().startCommand(0, 1)
        }
        // Every recorded stop destroys the service and clears the reference, however many stops
        // were recorded.
        while (true) {
            shadow.nextStoppedService ?: break
            service?.destroy()
            service = null
        }
    }

    private fun launch(): MainActivity {
        // setup runs the screen through create, start and resume, so its start-up work is under
        // way when this returns.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    private fun dao() = AppDatabase.getInstance(app).fileEntityDao()

    private fun file(name: String) = File(app.filesDir, name).apply { writeText(name) }

    private fun share(vararg files: File) = runBlocking {
        // Each file is stored with its name as both id and name, plus its path and length. The
        // final 0 is what plain files use here; the folder test passes 1.
        dao().insertAll(files.map { FileEntity(it.name, it.name, it.absolutePath, it.length(), 0) })
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Counts the bound models, so it is 0 until the list loads.
     */
    private fun rows(activity: MainActivity) = activity.binding.recyclerView.bindingAdapter.modelCount

    private fun row(activity: MainActivity, position: Int): View {
        // The row's holder exists only after a layout pass, hence the wait.
        waitFor { activity.binding.recyclerView.findViewHolderForAdapterPosition(position) != null }
        return activity.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Clicks the drawer entry [id], in the list or among the sticky ones, as a tap would. */
    private fun clickDrawer(activity: MainActivity, id: Long) {
        // Sticky items are clicked through their view in the footer, found depth-first by the
        // drawer item held in each view's tag. Other items go through setSelection.
        val slider = activity.binding.slider
        if (slider.stickyDrawerItems.any { it.identifier == id }) {
            fun find(v: View): View? = if ((v.tag as? IDrawerItem<*>)?.identifier == id) v
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(slider.stickyFooterView!!)!!.performClick()
        } else slider.setSelection(id)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Pops the next started activity, so each call takes one; the join test expects null when none
     * is left.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    /** The chat screen that [intent] starts, and the arguments its Dart side gets. */
    private fun chatArgs(intent: Intent): List<String> {
        assertEquals(ChatFlutterActivity2::class.java.name, intent.component?.className)
        val chat = Robolectric.buildActivity(ChatFlutterActivity2::class.java, intent).setup().get()
        // The screen hands its arguments to Dart as the engine's entrypoint args. The tests
        // destructure them as base URL, user id, token and server-owner flag.
        return (chat.flutterEngine as FlutterEngine).dartEntrypointArgs
    }

    /** Opens the join dialog as the drawer does for a VIP user, fills it in and taps join. */
    private fun join(activity: MainActivity, address: String, password: String) {
        activity.showJoinRoomDialog()
        dialog().findViewById<EditText>(R.id.address).setText(address)
        dialog().findViewById<EditText>(R.id.password).setText(password)
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** A second lancore server on this machine that asks for the password "pw". */
    private fun startPeer(): String {
        val peerPort = freePort()
        // The peer is a separate server on its own port, given the cache directory and the app's
        // DAO.
        peer = AppServer.getServer(TestAppConfig(peerPort, app.cacheDir, true), App.instance.appDao).start()
        // localhost is not among the device's own addresses, which joinRoom refuses.
        return "http://localhost:$peerPort".also { httpGet("$it/auth") }
    }

    @Test
    fun switchStopsAndStartsTheServer() {
        val activity = launch()
        // Each wait also runs serveIntents: the switch only records start or stop requests, and
        // the server state changes once the service is created or destroyed.
        waitFor { serveIntents(); ServerRequest.isRunning() && activity.binding.switchButton.isChecked }
        activity.binding.switchButton.performClick()
        waitFor { serveIntents(); !ServerRequest.isRunning() && !activity.binding.switchButton.isChecked }
        activity.binding.switchButton.performClick()
        waitFor { serveIntents(); ServerRequest.isRunning() && activity.binding.switchButton.isChecked }
    }

    @Test
    fun aPortInUseIsRefused() {
        // The port is held open for the whole test, so the screen's check finds it taken. No
        // CoreService is created and the switch stays off.
        ServerSocket(port).use {
            val activity = launch()
            waitFor { toast() == app.getString(R.string.port_already_in_use, port) }
            serveIntents()
            assertNull(service)
            assertFalse(activity.binding.switchButton.isChecked)
        }
    }

    @Test
    fun drawerChangesThePortOnlyWithin1025To60000() {
        val activity = launch()
        waitFor { serveIntents(); ServerRequest.isRunning() }
        // Drawer item 2 is the port entry; it opens an input dialog, and confirm checks the
        // number.
        fun enterPort(text: String) {
            clickDrawer(activity, 2L)
            dialog().getInputField().setText(text)
            dialog().getActionButton(WhichButton.POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        }
        // 1024 is one below the lower bound and 99999999999 is far above 60000. Both give the
        // wrong-port toast and leave the port unchanged.
        enterPort("1024")
        assertEquals(app.getString(R.string.wrong_port_number), toast())
        enterPort("99999999999")
        assertEquals(app.getString(R.string.wrong_port_number), toast())
        assertEquals(port, ServerRequest.serverPort.value)
        // A port inside the range is taken and stored under server_port.
        val newPort = freePort()
        enterPort(newPort.toString())
        assertEquals(newPort, ServerRequest.serverPort.value)
        assertEquals(newPort, SPStaticUtils.getInt("server_port"))
        // The running server keeps the old port, so it is stopped until started again.
        waitFor { serveIntents(); !ServerRequest.isRunning() }
        // Every listed address now ends with the new port.
        waitFor { activity.viewModel.ipList.value!!.all { it.endsWith(":$newPort") } }
    }

    @Test
    fun drawerOpensPermissionsSettingsAndLoginAndRefusesTheJoinToNonVip() {
        val activity = launch()
        // Drawer items 5 and 8 start the permissions and settings screens; item 6 toasts the
        // literal text checked here.
        clickDrawer(activity, 5L)
        assertEquals(PermissionsActivity::class.java.name, started().component?.className)
        clickDrawer(activity, 8L)
        assertEquals(SettingActivity::class.java.name, started().component?.className)
        clickDrawer(activity, 6L)
        assertEquals("该功能暂不可用", toast())
        // Nobody is logged in, so the profile picture asks for a login.
        activity.binding.slider.accountHeader!!.currentProfileView.performClick()
        assertEquals(app.getString(R.string.user_login),
            dialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_title).text)
        // The auto-start switch stores its choice.
        val slider = activity.binding.slider
        // The auto-start item's switch sits inside its row, so the row's holder is awaited before
        // its switch view is clicked.
        val position = slider.adapter.getPosition(1L)
        waitFor { slider.recyclerView.findViewHolderForAdapterPosition(position) != null }
        val switch = slider.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<View>(com.mikepenz.materialdrawer.R.id.material_drawer_switch)
        switch.performClick()
        // Read with a default of true, so false means a false was actually stored.
        assertFalse(SPStaticUtils.getBoolean("server_auto_start", true))
        // Put back to on, as preferences outlive the test.
        SPStaticUtils.put("server_auto_start", true)
    }

    @Test
    fun drawerUnsharesAllWithAndWithoutDeletingTheFiles() {
        val a = file("a.txt")
        val b = file("b.txt")
        share(a, b)
        val activity = launch()
        waitFor { rows(activity) == 2 }
        // Drawer item 3 unshares everything. Confirming without ticking the prompt drops the
        // records but keeps the files.
        clickDrawer(activity, 3L)
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { dao().findAllList().isEmpty() && rows(activity) == 0 }
        assertTrue(a.exists() && b.exists())

        share(a, b)
        clickDrawer(activity, 3L)
        // With the prompt ticked, the files are deleted as well.
        dialog().getCheckBoxPrompt().isChecked = true
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { dao().findAllList().isEmpty() && !a.exists() && !b.exists() }
    }

    @Test
    fun addressListShowsCopiesOpensAndShowsQrCodes() {
        // Turned on so the loopback address is listed and can be waited for.
        SPStaticUtils.put("show_local_host", true)
        val activity = launch()
        waitFor { activity.viewModel.ipList.value!!.contains("http://127.0.0.1:$port") }
        val ips = activity.viewModel.ipList.value!!
        assertTrue(ips.all { it.startsWith("http://") && it.endsWith(":$port") })
        val selected = activity.binding.niceSpinner.selectedItem.toString()
        // The spinner starts on the first address.
        assertEquals(ips[0], selected)

        // A long press copies the selected address, and open starts a viewer on it.
        activity.binding.niceSpinner.performLongClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(selected, clipboard.primaryClip!!.getItemAt(0).text)
        activity.binding.open.performClick()
        assertEquals(selected, started().dataString)

        // The app-code menu shows one QR page per address; the visible page shows the selected
        // one.
        activity.binding.toolbar.menu.performIdentifierAction(R.id.menu_app_code, 0)
        ShadowLooper.idleMainLooper()
        val pager = ShadowDialog.getLatestDialog().findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(ips.size, pager.adapter!!.itemCount)
        waitFor { pager.findViewById<TextView>(R.id.ip)?.text?.toString() == selected }
    }

    @Test
    fun listShowsSharedFilesDropsMissingOnesAndTapActs() {
        val a = file("a.txt")
        val b = file("b.txt")
        // gone.txt is stored but has no file on disk, so it is dropped from both the list and the
        // table.
        share(a, b, File(app.filesDir, "gone.txt"))
        val activity = launch()
        waitFor { rows(activity) == 2 }
        assertEquals(listOf("a.txt", "b.txt"), dao().findAllList().mapNotNull { it.name }.sorted())
        assertEquals(app.getString(R.string.n_files_are_being_shared, 2), activity.supportActionBar!!.subtitle)

        // Tap: open with another app, download QR codes, unshare.
        row(activity, 0).performClick()
        // The first row may hold either file, so its name is read back for the checks below.
        val name = (activity.binding.recyclerView.bindingAdapter.getModel<FileEntity>(0)).name
        // Positive opens the file through a chooser.
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Negative shows the download QR codes. The address ends with /download/<id>/<name>, and
        // since share uses the file name as the id, a.txt gives /download/a.txt/a.txt.
        dialog().getActionButton(WhichButton.NEGATIVE).performClick()
        val pager = ShadowDialog.getLatestDialog().findViewById<ViewPager2>(R.id.viewPager)
        waitFor { pager.findViewById<TextView>(R.id.ip)?.text?.endsWith("/download/$name/$name") == true }

        row(activity, 0).performClick()
        // Neutral unshares this one file and keeps it on disk.
        dialog().getActionButton(WhichButton.NEUTRAL).performClick()
        waitFor { rows(activity) == 1 && dao().findAllList().size == 1 }
        assertTrue(File(app.filesDir, name!!).exists())

        // A long press on unshare also deletes the file, once the prompt is ticked.
        row(activity, 0).performClick()
        // A long press on neutral asks first: confirm stays disabled until the prompt is ticked,
        // then both the record and the remaining file go.
        dialog().getActionButton(WhichButton.NEUTRAL).performLongClick()
        assertFalse(dialog().getActionButton(WhichButton.POSITIVE).isEnabled)
        dialog().getCheckBoxPrompt().isChecked = true
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        // The remaining file is whichever one was not unshared before.
        val other = if (name == a.name) b else a
        waitFor { rows(activity) == 0 && dao().findAllList().isEmpty() && !other.exists() }
    }

    @Test
    fun longPressSelectsAndTheButtonUnsharesTheSelected() {
        share(file("a.txt"), file("b.txt"), file("c.txt"))
        val activity = launch()
        waitFor { rows(activity) == 3 }
        // A long press turns on select mode and checks row 0; a tap in select mode then checks row
        // 1, so two are checked.
        row(activity, 0).performLongClick()
        row(activity, 1).performClick()
        val adapter = activity.binding.recyclerView.bindingAdapter
        assertEquals(2, adapter.checkedCount)
        // Row 2 stays unchecked and is the one expected to remain.
        val kept = adapter.getModel<FileEntity>(2).name
        activity.binding.operating.performClick()
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { rows(activity) == 1 && dao().findAllList().map { it.name } == listOf(kept) }
        // Select mode ends after the unshare.
        assertFalse(adapter.toggleMode)
    }

    @Test
    fun newClipboardTextIsOfferedOnceAndSentAsAMessage() {
        // Set in ServerRequest directly, with the clipboard holding hello before launch.
        ServerRequest.autoReadClipboard.value = true
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(null, "hello"))
        val activity = launch()
        // The offer dialog shows the clip text in its tv view. Tapping it sends the text, after
        // which findAll(0L) holds a chat row with that text.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv)?.text == "hello" }
        val shown = ShadowDialog.getShownDialogs().size
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv).performClick()
        waitFor { AppDatabase.getInstance(app).chatEntityDao().findAll(0L).any { it.chatEntity.text == "hello" } }

        // After pausing and resuming with the same clip, nothing new may be offered. waitFor {
        // true } is one round, so the 40 calls run the clock 2 seconds, and the shown-dialog count
        // stays the same.
        controller!!.pause().stop().start().resume()
        repeat(40) { waitFor { true } }
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        ServerRequest.autoReadClipboard.value = false
    }

    @Test
    fun oldMessagesMoveIntoChatsOnce() {
        val a = file("a.txt")
        share(a)
        // Two old rows: plain text, and a file message whose file id a.txt matches the shared
        // record.
        runBlocking {
            AppDatabase.getInstance(app).messageEntityDao().insertAll(listOf(
                MessageEntity("m1", 0, "hi"), MessageEntity("m2", 0, "[文件]a.txt", "a.txt")))
        }
        launch()
        val chats = AppDatabase.getInstance(app).chatEntityDao()
        // The move runs in the background. Once both rows are chats, the old table is empty.
        waitFor { chats.findAll(0L).size == 2 }
        assertTrue(runBlocking { AppDatabase.getInstance(app).messageEntityDao().findAll() }.isEmpty())
        // The file message becomes a chat of type file, with the shared file's name and a
        // text/plain mime type.
        val file = chats.findAll(0L).first { it.chatEntity.id == "m2" }.chatEntity
        assertEquals("file", file.type)
        assertEquals("a.txt", file.text)
        assertEquals("a.txt", file.fileId)
        assertTrue(file.mimeType!!.startsWith("text/plain"))
    }

    @Test
    fun backClosesTheDrawerThenLeavesSelectModeThenGoesHome() {
        share(file("a.txt"))
        val activity = launch()
        waitFor { rows(activity) == 1 }
        // The drawer is open and select mode is on at the same time, so each back press undoes one
        // level.
        val drawer = activity.binding.slider.drawerLayout!!
        drawer.openDrawer(activity.binding.slider, false)
        row(activity, 0).performLongClick()
        activity.onBackPressed()
        // The drawer slides shut as frames are drawn.
        waitFor { drawer.computeScroll(); !drawer.isDrawerOpen(activity.binding.slider) }
        assertTrue(activity.binding.recyclerView.bindingAdapter.toggleMode)
        activity.onBackPressed()
        assertFalse(activity.binding.recyclerView.bindingAdapter.toggleMode)
        activity.onBackPressed()
        // The last back press starts the home screen and leaves the activity running rather than
        // finishing it.
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun addressesHideLoopbackUnlessAskedAndBracketIpv6() {
        SPStaticUtils.put("show_local_host", false)
        SPStaticUtils.put("show_ipv6", true)
        // No screen is launched; the address list is built from the preferences set above and the
        // port from setUp.
        val ips = runBlocking { AppViewModel.getLocalIps() }
        assertFalse(ips.any { it.contains("127.0.0.1") || it.contains("[::1]") })
        // An address with more than two colons is IPv6 and must be wrapped in brackets, with the
        // port after the closing bracket.
        assertTrue(ips.filter { it.count { c -> c == ':' } > 2 }.all { it.startsWith("http://[") && it.endsWith("]:$port") })
    }

    @Test
    fun directoryQrCodesPointAtItsZip() {
        val dir = File(app.filesDir, "docs").apply { mkdirs() }
        // A record for a folder: no size, and 1 as the last argument where files use 0.
        runBlocking { dao().insert(FileEntity("d1", "docs", dir.absolutePath, null, 1)) }
        val activity = launch()
        waitFor { rows(activity) == 1 }
        row(activity, 0).performClick()
        // A folder has no open button, only its QR codes.
        assertTrue(dialog().getActionButton(WhichButton.POSITIVE).text.isNullOrEmpty())
        dialog().getActionButton(WhichButton.NEGATIVE).performClick()
        val pager = ShadowDialog.getLatestDialog().findViewById<ViewPager2>(R.id.viewPager)
        // A folder's download address names its zip: id d1 and name docs.zip.
        waitFor { pager.findViewById<TextView>(R.id.ip)?.text?.endsWith("/download/d1/docs.zip") == true }
    }

    @Test
    fun ownersChatFromTheMenuOpensTheChatWhoseTokenReadsAndPostsChat() {
        val activity = launch()
        // The owner's chat is opened on this device's server over loopback, with the admin token
        // and the owner flag true.
        waitFor { serveIntents(); ServerRequest.isRunning() }
        activity.binding.toolbar.menu.performIdentifierAction(R.id.menu_app_interactive2, 0)
        val owner = runBlocking { app.getOrCreateServerOwner() }.id
        val (baseUrl, userId, token, serverOwner) = chatArgs(started())
        assertEquals(listOf("http://127.0.0.1:$port", owner, ServerRequest.adminToken, "true"), listOf(baseUrl, userId, token, serverOwner))
        // The token handed to Dart can post to /chat and read the message back, along with the
        // owner id.
        val auth = mapOf("Authorization" to "Bearer $token")
        assertEquals(200, httpPost("$baseUrl/chat", """{"type":"text","text":"hello peer"}""", headers = auth).first)
        val (code, body) = httpGet("$baseUrl/chat", auth)
        assertTrue(body, code == 200 && body.contains("hello peer") && body.contains(owner))
    }

    @Test
    fun joinChecksTheAddressAndPasswordAndRefusesAWrongPassword() {
        val peerUrl = startPeer()
        val activity = launch()
        // Each refused entry ends in a toast, and no chat is started.
        join(activity, "not a url", "pw")
        assertEquals(app.getString(R.string.wrong_url), toast())
        join(activity, peerUrl, " ")
        assertEquals(app.getString(R.string.please_input_the_password), toast())
        join(activity, peerUrl.replace("localhost", "127.0.0.1"), "pw")
        waitFor { toast() == "不能加入本地房间🤪🤪🤪" }
        join(activity, peerUrl, "wrong")
        // The peer rejects the password, and its message is shown as is.
        waitFor { toast() == "error password" }
        assertNull(started())
        // A refused join does not store the address.
        assertFalse(SPStaticUtils.getString("last_join_room_address") == peerUrl)
    }

    @Test
    fun joinWithTheRightPasswordOpensThePeersChat() {
        val peerUrl = startPeer()
        val activity = launch()
        // The trailing slash is dropped: the stored address and the chat's base URL equal peerUrl
        // without it.
        join(activity, "$peerUrl/", "pw")
        waitFor { SPStaticUtils.getString("last_join_room_address") == peerUrl }
        val owner = runBlocking { app.getOrCreateServerOwner() }.id
        val (baseUrl, userId, token, serverOwner) = chatArgs(started())
        // The chat gets the peer's URL, this device's owner id and the owner flag false; the token
        // comes from the peer.
        assertEquals(listOf(peerUrl, owner, "false"), listOf(baseUrl, userId, serverOwner))
        // The peer accepts that token on /chat.
        assertEquals(200, httpGet("$peerUrl/chat", mapOf("Authorization" to "Bearer $token")).first)
    }
}
