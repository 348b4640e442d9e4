/*
 * Starts the core service in Robolectric on two free ports and checks that both servers answer the
 * auth endpoint. It then checks that destroying the service frees both ports and clears the
 * running flag. The ports are put into ServerRequest before create. Shutdown finishes on other
 * threads, so the last two checks poll for up to about five seconds each.
 */
package com.zentafen.lan_sharing

import com.zentafen.lan_sharing.server.CoreService
import com.zentafen.lan_sharing.server.ServerRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CoreServiceTest {

    @Test
    fun serviceServesAuthOnTheServerPortAndFreesItOnDestroy() {
        val port = freePort()
        ServerRequest.serverPort.value = port
        val port2 = freePort()
        ServerRequest.server2Port.value = port2
        val service = Robolectric.buildService(CoreService::class.java).create()

        val (code, body) = httpGet("http://127.0.0.1:$port/auth")
        assertEquals(200, code)
        assertEquals("""{"status":200,"data":false}""", body)
        // The running flag is read only after the main looper has turned.
        ShadowLooper.idleMainLooper()
        assertTrue(ServerRequest.isRunning())
        assertEquals(200, httpGet("http://127.0.0.1:$port2/auth").first)

        service.destroy()
        ShadowLooper.idleMainLooper()
        // The first server has freed its port as soon as destroy and one looper turn are done.
        assertTrue(portIsFree(port))
        // AndServer closes its socket on its own thread
        assertTrue((1..50).any { Thread.sleep(100); portIsFree(port2) })
        // CIO raises ApplicationStopped when its server job ends, which can come after stop returns
        assertTrue((1..50).any { Thread.sleep(100); ShadowLooper.idleMainLooper(); !ServerRequest.isRunning() })
    }
}
