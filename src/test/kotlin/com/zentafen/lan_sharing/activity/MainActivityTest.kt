package com.zentafen.lan_sharing.activity

import android.app.Application
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.freePort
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
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private var service: ServiceController<CoreService>? = null
    private var controller: ActivityController<MainActivity>? = null
    private var port = 0

    @Before
    fun setUp() {
        AppDatabase.getInstance(app).clearAllTables()
        // A device with external storage that knows the app's uid, which the all-files check reads.
        ShadowEnvironment.addExternalDir("storage")
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        port = freePort()
        ServerRequest.serverPort.value = port
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        service?.destroy()
        waitFor { !ServerRequest.isRunning() }
    }

    /** Lets the main looper's clock run until [done], while the IO work the screen starts goes on. */
    private fun waitFor(done: () -> Boolean) {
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
            val started: Intent = shadow.nextStartedService ?: break
            if (started.component?.className == CoreService::class.java.name && service == null)
                service = Robolectric.buildService(CoreService::class.java, started).create().startCommand(0, 1)
        }
        while (true) {
            shadow.nextStoppedService ?: break
            service?.destroy()
            service = null
        }
    }

    private fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    @Test
    fun screenOpensAndAutoStartsTheServer() {
        val activity = launch()
        waitFor { serveIntents(); ServerRequest.isRunning() }
        waitFor { activity.binding.switchButton.isChecked }
    }
}
