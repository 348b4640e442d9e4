package com.zentafen.lan_sharing

import android.os.Environment
import com.zentafen.lan_sharing.server.CoreService
import com.zentafen.lan_sharing.server.ServerRequest
import com.zentafen.lan_sharing.server.ServerRequest.valueCompat
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command: runs the app in Robolectric, its host here, and keeps the main
 * looper turning while the servers serve, until interrupted. Not a test (surefire's default
 * names leave it out); run it by name.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {

    @Test
    fun serve() {
        // As on a device, shared storage is mounted: uploads go to its Download folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Robolectric.buildService(CoreService::class.java).create()
        println("LAN sharing is serving on http://127.0.0.1:${ServerRequest.serverPort.valueCompat}/ (interrupt to stop)")
        while (true) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }
}
