/*
 * Tests the settings, permissions and update-check screens against a local account service. Each
 * test taps rows and dialog buttons, then checks what is shown, what is stored in the preferences
 * and what ServerRequest holds. The top-level helpers read Robolectric's records of the latest
 * dialog and toast, and poll the main looper. State that outlives a test is reset around each one:
 * preferences are cleared before and after, and the ServerRequest switches, the password and the
 * night mode are put back after. The long settings test runs its steps in a set order.
 */
package com.zentafen.lan_sharing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.PowerManager
import android.provider.Settings
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.getListAdapter
import com.afollestad.materialdialogs.list.getRecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.drake.net.NetConfig
import com.example.service.AccountService
import com.selmedor.fileexplorer.activity.ExplorerActivity
import com.zentafen.lan_sharing.activity.PermissionsActivity
import com.zentafen.lan_sharing.activity.SettingActivity
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.vm.AppViewModel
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** Turns the main looper until [check] holds, for up to four seconds. */
fun waitFor(check: () -> Boolean) = repeat(200) { if (!check()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }

/**
 * Works only when the latest dialog is a MaterialDialog; any other kind fails the cast.
 */
fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

fun MaterialDialog.click(which: WhichButton) = getActionButton(which).performClick()

/** Taps the list item at [index] once the dialog's list is laid out. */
fun MaterialDialog.pick(index: Int) {
    // A RecyclerView binds its rows only after a layout pass, which the looper turns provide;
    // without the wait the holder can be null.
    waitFor { getRecyclerView().findViewHolderForAdapterPosition(index) != null }
    getRecyclerView().findViewHolderForAdapterPosition(index)!!.itemView.performClick()
}

/**
 * The message view's id comes from the dialog library's own resources.
 */
fun MaterialDialog.messageText(): CharSequence = findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

/** The settings, permissions and update check screens, with the cloud stand-in answering. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    // Started when the test instance is built; JUnit builds one instance per test method, so each
    // test gets its own service, which tearDown stops.
    private val service = AccountService().start()

    @Before
    fun setUp() {
        // The preferences outlive a test too (SPStaticUtils keeps them): start from the defaults.
        SPStaticUtils.clear()
        // Net's requests from the screens go to this service's URL.
        NetConfig.host = service.url
        // Marks external storage as mounted for the steps that use external files, such as
        // restoring the web files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    /** ServerRequest's live values, the preferences and the night mode outlive a test in the sandbox. */
    @After
    fun tearDown() {
        service.stop()
        SPStaticUtils.clear()
        ServerRequest.enableAuthorization.value = false
        ServerRequest.autoReadClipboard.value = false
        ServerRequest.directDown.value = false
        ServerRequest.enablePassword.value = "123456"
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    // Each setting row shows its value in its last child: a CheckBox for switches, a TextView
    // otherwise.
    private fun ViewGroup.value() = getChildAt(childCount - 1)

    @Test
    fun everySettingIsShownChangedStoredAndReadBack() {
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val b = a.binding
        // Gives the check state for a CheckBox and the text otherwise, so switch rows compare with
        // true and text rows with strings.
        fun shown(row: ViewGroup) = (row.value() as? CheckBox)?.isChecked ?: (row.value() as TextView).text.toString()

        // How files are added: the SAF on and the system picker off, as the add-file dialog then offers.
        b.setSelectType.performClick()
        // Items 2 and 3 are toggled. The stored values checked below show this turns the system
        // picker off and SAF on, leaving file directory, APP and SAF selected.
        latestDialog().apply { pick(2); pick(3) }
        latestDialog().click(WhichButton.POSITIVE)
        val saf = a.getString(R.string.saf)
        // The summary lists the selected sources in order, joined by a comma and a space.
        assertEquals(a.getString(R.string.config_currently_on, "${a.getString(R.string.file_directory)}, APP, $saf"), b.addTypeDesc.text.toString())
        assertEquals(false to true, SPStaticUtils.getBoolean("select_type_system") to SPStaticUtils.getBoolean("select_type_saf"))
        a.openSelectFileDialog()
        // The add-file dialog then offers exactly the three sources that are on.
        assertEquals(3, latestDialog().getListAdapter()!!.itemCount)
        latestDialog().pick(2)
        // Item 2 here answers with the not-supported toast.
        assertEquals(a.getString(R.string.the_current_system_rom_does_not_support), latestToast())

        // The switches: each is stored and shown, and the address list follows the local host one.
        val switches = listOf(
            Triple(b.setShowLocalHost, "show_local_host") { ServerRequest.showLocalHost },
            Triple(b.setShowIPv6, "show_ipv6") { ServerRequest.showIPv6 },
            Triple(b.setReadClipboard, "auto_read_clipboard") { ServerRequest.autoReadClipboard.value!! },
            Triple(b.setDirectDown, "direct_down") { ServerRequest.directDown.value!! },
        )
        // One click must leave each switch on in all three places: ServerRequest, the preferences
        // and the row's checkbox. The looper turn lets the change reach the view.
        for ((row, key, read) in switches) {
            row.performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(key, read() && SPStaticUtils.getBoolean(key) && shown(row) == true)
        }
        // With show_local_host now on, the address list includes a loopback address.
        assertTrue(runBlocking { AppViewModel.getLocalIps() }.any { it.startsWith("http://127.0.0.1:") })

        // The upload folder and the file manager's home folder are picked in the explorer.
        for ((row, read) in listOf(b.setFilePath to { ServerRequest.uploadSavePath },
            b.setManagementHomeDirectory to { ServerRequest.fileManagementHomeDirectory })) {
            // A separate folder for each row, named with the row's view id.
            val dir = File(a.cacheDir, "picked${row.id}").apply { mkdirs() }
            row.performClick()
            // The row starts the explorer for a result; the test answers with the folder's path,
            // which the row then stores and shows.
            val explorer = shadowOf(a).nextStartedActivityForResult.intent
            assertEquals(ExplorerActivity::class.java.name, explorer.component?.className)
            shadowOf(a).receiveResult(explorer, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(ExplorerActivity.EXPLORER_FILES_EXTRA, arrayListOf(dir.path)))
            ShadowLooper.idleMainLooper()
            assertEquals(dir.path, read())
            assertEquals(dir.path, shown(row))
        }
        // The upload path is also stored under server_file_path.
        assertEquals(ServerRequest.uploadSavePath, SPStaticUtils.getString("server_file_path"))

        // VIP-only toggles refuse a user who is not VIP; authorisation is also forced off.
        SPStaticUtils.put("server_enable_authorization", true)
        // Both rows answer the VIP-only message for this user. The stored authorisation, set to
        // true just before, ends up false.
        for (row in listOf(b.setFileManage, b.setEnableAuth)) {
            row.performClick()
            assertEquals(a.getString(R.string.feature_only_vip), latestDialog().messageText().toString())
        }
        assertFalse(ServerRequest.enableFileManage || ServerRequest.enableAuthorization.value!!)
        assertFalse(SPStaticUtils.getBoolean("server_enable_authorization"))

        // The access password: fewer than six digits refused, six taken, the same again refused.
        for ((input, toast) in listOf("12345" to R.string.password_too_short, "654321" to null,
            "654321" to R.string.the_new_password_is_the_same_as_the_old_password)) {
            // Each round opens the password dialog, enters the text and confirms. The first and
            // third rounds expect their toasts; the middle one expects none.
            b.setEnablePassword.performClick()
            ShadowLooper.idleMainLooper()
            latestDialog().getInputField().setText(input)
            latestDialog().click(WhichButton.POSITIVE)
            toast?.let { assertEquals(a.getString(it), latestToast()) }
        }
        ShadowLooper.idleMainLooper()
        // Only the six-digit, changed value was taken.
        assertEquals("654321", ServerRequest.enablePassword.value)
        assertEquals("654321" to "654321", SPStaticUtils.getString("server_enable_password") to shown(b.setEnablePassword))

        // Clearing the zip cache, restoring the web files.
        val zip = File(a.filesDir, "zip/a.zip").apply { parentFile!!.mkdirs(); writeText("zip") }
        // Clearing runs in the background, so the zip file is polled until gone.
        b.clearCache.performClick()
        waitFor { !zip.exists() }
        assertFalse(zip.exists())
        // The web folder is deleted first, so the restore must recreate index.html.
        val web = File(a.getExternalFilesDir(null), "web").apply { deleteRecursively() }
        b.restoreWeb.performClick()
        assertTrue(File(web, "index.html").exists())
        assertEquals(a.getString(R.string.repair_completed), latestToast())

        // Check for updates, feedback, privacy policy and about.
        b.checkVersion.performClick()
        // The check answers only after a call to the account service, so the toast is awaited.
        // With the service's own latest version, it reports that the app is up to date.
        waitFor { latestToast() == a.getString(R.string.already_latest_version) }
        assertEquals(a.getString(R.string.already_latest_version), latestToast())
        b.feedback.performClick()
        // Item 0 of the feedback dialog starts a viewer on a fixed web address.
        latestDialog().pick(0)
        assertEquals("https://feedback.example/product/100000", shadowOf(a).nextStartedActivity.dataString)
        b.privacyPolicy.performClick()
        latestDialog().click(WhichButton.POSITIVE)
        assertEquals("https://files.example/app/privacyPolicy.html", shadowOf(a).nextStartedActivity.dataString)
        b.toolbar.menu.performIdentifierAction(R.id.menu_setting_about, 0)
        assertEquals(a.getString(R.string.about), latestDialog().messageText().toString())

        // Night mode last, as it recreates the screen: stored, applied, and read by each screen's theme.
        b.setNightMode.performClick()
        // Item 1 stores yes, as checked below. Applying it recreates the screen, which is why the
        // looper clock is run on by half a second.
        latestDialog().pick(1)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals("yes", SPStaticUtils.getString("app_night_mode"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A freshly built screen reads the stored mode and shows it as the open string.
        assertEquals(a.getString(R.string.open), shown(Robolectric.buildActivity(SettingActivity::class.java).setup().get().binding.setNightMode))
    }

    @Test
    fun permissionsScreenShowsAndRequestsWhatItLists() {
        // The controller is kept so the lifecycle can be driven again later.
        val screen = Robolectric.buildActivity(PermissionsActivity::class.java).setup()
        val a = screen.get()
        val b = a.binding
        // Both boxes start unticked.
        assertFalse(b.batteryOptimizationCheckBox.isChecked || b.notificationsCheckBox.isChecked)

        // The battery row starts the system request for this package. The test then marks the
        // package as ignoring optimisations; the box only shows this after the later resume.
        b.batteryOptimization.performClick()
        val battery = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS to "package:${a.packageName}", battery.action to battery.dataString)
        shadowOf(a.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(a.packageName, true)

        // The notification row requests POST_NOTIFICATIONS. Granting it and delivering the result
        // by hand ticks the box at once.
        b.notifications.performClick()
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(a).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(b.notificationsCheckBox.isChecked)

        // Back from the system settings, the boxes show what was granted.
        screen.pause().stop().restart().resume()
        assertTrue(b.batteryOptimizationCheckBox.isChecked)
        // Confirming the recent-tasks dialog toasts the literal text checked here.
        b.recentTasks.performClick()
        latestDialog().click(WhichButton.POSITIVE)
        assertEquals("当前系统不支持自动跳转，请手动设置", latestToast())
    }

    @Test
    fun updateCheckReportsWhatTheServiceAnswers() {
        // One version above the app's own, so the check offers an update.
        service.latestVersionCode = AppUtils.getAppVersionCode() + 1
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        a.binding.checkVersion.performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        val title = latestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_title).text
        // The title's version name is "1." followed by the service's version code.
        assertEquals(a.getString(R.string.app_update_reminder, "1.${service.latestVersionCode}"), title.toString())
        latestDialog().click(WhichButton.POSITIVE)
        // Confirming starts a viewer on the service's /app page.
        assertEquals("${service.url}/app", shadowOf(a).nextStartedActivity.dataString)
        // Ignoring a version is remembered for that version only.
        latestDialog().click(WhichButton.NEUTRAL)
        assertTrue(SPStaticUtils.getBoolean("app_version_code_ignore_${service.latestVersionCode}"))
    }
}
