/*
 * Drives the chat screen's host API from the Kotlin side in Robolectric and checks both the
 * replies and the database rows those calls leave behind. Messages go over the engine's binary
 * messenger on the same channel names and codec the Dart side uses. Each test starts the screen
 * through its static launch helper from a plain activity, then builds the activity from the intent
 * that was started. Replies and database writes arrive only as the main looper turns, so every
 * call and check polls in short sleeps. The first test installs its own host API with recording
 * callbacks; the second uses the screen's own handler, which starts picker activities and answers
 * from their results.
 */
package com.zentafen.lan_sharing

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.selmedor.fileexplorer.activity.ExplorerActivity
import com.zentafen.lan_sharing.activity.ChatFlutterActivity2
import com.zentafen.lan_sharing.activity.NativeHostApiImpl
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.dao.chatEntityDao
import com.zentafen.lan_sharing.dao.fileEntityDao
import com.zentafen.lan_sharing.dao.getOrCreateServerOwner
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.landesktop.Messages
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatFlutterActivity2Test {

    /** The database outlives a test in the sandbox; each test starts from empty tables. */
    @Before
    fun emptyTables() = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()

    /** Calls a host method as the Dart side does and waits for its reply: [result] or [code, message, details]. */
    private fun BinaryMessenger.call(method: String, vararg args: Any?): List<Any?> {
        // Stays null until the reply callback runs, which may happen only after the looper turns,
        // so it is polled below.
        var reply: List<Any?>? = null
        // The channel name and codec match what Messages.NativeHostApi.setup registers for each
        // method, so the handler decodes the argument list and answers in the same list envelope.
        BasicMessageChannel(this, "dev.flutter.pigeon.NativeHostApi.$method", Messages.NativeHostApi.getCodec())
            .send(args.toList()) { reply = it as List<Any?> }
        // Up to 100 rounds of a looper idle plus 20 ms, about two seconds; a reply that never
        // comes ends in a NullPointerException at the !! below, not in an assertion.
        repeat(100) { if (reply == null) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
        return reply!!
    }

    /**
     * Same polling as call, but it never fails by itself: if check is still false after about two
     * seconds, the caller's next assertion reports it.
     */
    private fun until(check: () -> Boolean) =
        repeat(100) { if (!check()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }

    /**
     * Starts the screen the way the app does. The plain activity is handed to launch, and the
     * intent it starts is captured and used to build the real screen, so the screen reads its
     * arguments from that intent.
     */
    private fun launchChat(baseUrl: String, userId: String, token: String): ChatFlutterActivity2 {
        val main = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChatFlutterActivity2.launch(main, baseUrl, userId, token, true)
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(ChatFlutterActivity2::class.java, intent).setup().get()
    }

    @Test
    fun hostCallsThroughTheBridge() {
        val chat = launchChat("http://127.0.0.1:1", "owner", "token")
        val app = chat.application
        var opened: String? = null
        var code: String? = null
        val messenger = chat.flutterEngine!!.dartExecutor.binaryMessenger
        // Replaces the screen's handler with one built on the screen and its lifecycle scope. Its
        // file-open and download-code callbacks record their arguments into opened and code, and
        // its app-pick callback answers an empty list at once.
        Messages.NativeHostApi.setup(
            messenger,
            NativeHostApiImpl(chat, chat.lifecycleScope, { opened = it }, { code = it }) { _, cb -> cb.success(ArrayList()) })
        // Two files in the cache directory, each holding its own name as text.
        val files = listOf("a.txt", "b.txt").map { File(app.cacheDir, it).apply { writeText(it) } }

        // Adding a path under a file id answers [null], a success with no value. The chat rows are
        // written asynchronously, hence the wait for two rows.
        files.forEachIndexed { i, f -> assertEquals(listOf(null), messenger.call("addFileEntityByPath", f.path, "id$i")) }
        until { app.chatEntityDao().findAll(0).size == 2 }
        // Each id maps back to the path it was added with, in the same order.
        assertEquals(files.map { it.path }, listOf("id0", "id1").map { messenger.call("getFilePathByFileId", it)[0] })
        // The lookups add no chat rows: there are still two.
        assertEquals(2, app.chatEntityDao().findAll(0).size)
        // A missing id gives null; list and remove-one are answered as the code has them, doing nothing.
        assertEquals(listOf(null), messenger.call("getFilePathByFileId", "nope"))
        assertEquals(listOf(emptyList<Any>()), messenger.call("findAll"))
        assertEquals(listOf(null), messenger.call("removeById", "id0"))
        assertEquals(files[0].path, app.fileEntityDao().find("id0")?.path)

        // The rows are removed asynchronously, so the table is polled until empty rather than the
        // reply being trusted.
        messenger.call("clearChat")
        until { app.chatEntityDao().findAll(0).isEmpty() }
        assertEquals(0, app.chatEntityDao().findAll(0).size)
        // Unlike removeById, removeAll does empty the file table.
        assertEquals(listOf(null), messenger.call("removeAll"))
        assertEquals(0, app.fileEntityDao().findAllList().size)

        // The admin record pairs the server owner's id from the database with ServerRequest's
        // admin token.
        val admin = messenger.call("getAdminUser")[0] as Messages.AdminData
        assertEquals(runBlocking { app.getOrCreateServerOwner().id }, admin.id)
        assertEquals(ServerRequest.adminToken, admin.token)
        // These two calls reach the callbacks given to NativeHostApiImpl; their replies are not
        // checked, only what the callbacks recorded.
        messenger.call("openFileByFilePath", files[1].path)
        messenger.call("showDownloadCode", "http://127.0.0.1:1/download/x")
        assertEquals(files[1].path, opened)
        assertEquals("http://127.0.0.1:1/download/x", code)
    }

    @Test
    fun appAndExplorerPicksAreAnswered() {
        val chat = launchChat("http://127.0.0.1:1", "owner", "token")
        val engine = chat.flutterEngine!!

        // An app pick: the screen starts AppActivity and answers the Dart side with the files it returns.
        var reply: List<Any?>? = null
        // No setup call here, so the message reaches the handler the screen registered itself.
        // That handler starts a picker and holds the reply until the picker's result arrives.
        BasicMessageChannel(engine.dartExecutor.binaryMessenger, "dev.flutter.pigeon.NativeHostApi.addFileFromApp", Messages.NativeHostApi.getCodec())
            .send(ArrayList<Any?>()) { reply = it as List<Any?> }
        // The pick is answered only after the started activity returns a result, so reply is not
        // checked before receiveResult.
        val started = shadowOf(chat).nextStartedActivityForResult
        assertEquals("com.zentafen.lan_sharing.activity.AppActivity", started.intent.component?.className)
        // The result carries three parallel extras of one entry each: ids, names and sizes. They
        // come back as one MessageData holding f1, app.apk and 7.
        shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra("filesId", arrayListOf("f1"))
            .putStringArrayListExtra("filesName", arrayListOf("app.apk"))
            .putExtra("filesSize", longArrayOf(7)))
        until { reply != null }
        val data = (reply!![0] as List<*>).single() as Messages.MessageData
        assertEquals(listOf("f1", "app.apk", 7L), listOf(data.fileId, data.name, data.size))
        // An error reply would carry a message at index 1; an empty slot there shows a success.
        assertNull(reply!!.getOrNull(1))

        // A pick in the explorer: its paths are added as shared files and answered.
        reply = null
        BasicMessageChannel(engine.dartExecutor.binaryMessenger, "dev.flutter.pigeon.NativeHostApi.addFileFromSharing", Messages.NativeHostApi.getCodec())
            .send(ArrayList<Any?>()) { reply = it as List<Any?> }
        // The explorer is started for a result, like the app picker.
        val explorer = shadowOf(chat).nextStartedActivityForResult.intent
        assertEquals(ExplorerActivity::class.java.name, explorer.component?.className)
        val picked = File(chat.cacheDir, "picked.txt").apply { writeText("p") }
        // The explorer answers with the picked paths under its files extra.
        shadowOf(chat).receiveResult(explorer, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(ExplorerActivity.EXPLORER_FILES_EXTRA, arrayListOf(picked.path)))
        until { reply != null }
        val shared = (reply!![0] as List<*>).single() as Messages.MessageData
        // The answered file id leads to a stored file record with the picked path, and the
        // answered name is the file's base name.
        assertEquals("picked.txt" to picked.path, shared.name to chat.fileEntityDao().find(shared.fileId!!)?.path)
    }
}
