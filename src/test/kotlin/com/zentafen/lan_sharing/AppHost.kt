package com.zentafen.lan_sharing

import com.drake.net.NetConfig
import com.example.service.AccountService
import com.zentafen.lan_sharing.activity.MainActivity
import com.zentafen.lan_sharing.server.CoreService
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.server.ServerRequest.valueCompat
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The README's start command: runs the app in Robolectric, its host here. It opens the launcher,
 * runs the services it starts (its auto-start setting starts the server) and keeps the main looper
 * turning while the servers serve, until interrupted. Not a test (surefire's default names leave
 * it out); run it by name.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {

    @Test
    fun serve() {
        // The cloud account stand-in on this machine, where Net sends the account calls.
        NetConfig.host = AccountService().start().url
        val app = RuntimeEnvironment.getApplication()
        // The device: external storage, and the app's uid known to the package manager.
        ShadowEnvironment.addExternalDir("storage")
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        var announced = false
        // Never ends on its own. Each pass starts any requested core service, runs 50 ms of main
        // looper time, then sleeps 50 ms so the server threads can work.
        while (true) {
            shadowOf(app).nextStartedService?.let {
                // nextStartedService takes the intent off the queue. Only the core service is
                // built; any other started service is dropped.
                if (it.component?.className == CoreService::class.java.name) Robolectric.buildService(CoreService::class.java, it).create()
            }
            // The address is printed once, on the first pass where the server reports running.
            if (!announced && ServerRequest.isRunning()) {
                announced = true
                println("LAN sharing is serving on http://127.0.0.1:${ServerRequest.serverPort.valueCompat}/ (interrupt to stop)")
            }
            // Advancing the looper clock lets delayed posts fire as well as the ones already due.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}
