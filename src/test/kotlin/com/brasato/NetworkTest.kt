/*
 * Exercises the network layer. NsdDiscovery runs against the shadow NsdManager driven by
 * Host.announcePc, RtpReceiver against real UDP datagrams on loopback, and ControlClient against a
 * real local ServerSocket that plays the PC's side of a newline-delimited JSON protocol.
 * Coroutines run in a scope cancelled after each test, and results that arrive on other threads
 * are waited for with Host.idleUntil.
 */
package com.brasato

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brasato.model.PcDevice
import com.brasato.network.ControlClient
import com.brasato.network.NsdDiscovery
import com.brasato.network.RtpReceiver
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class NetworkTest {
    private val host = Host()
    /**
     * SupervisorJob keeps one failed child from cancelling the others; tearDown cancels whatever
     * is still running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun discoveryResolvesServicesWithTxtAttributesOrDefaultsAndDropsLostOnes() {
        var pcs = emptyList<PcDevice>()
        // Unconfined runs collect inside launch, so the discovery listener exists before
        // announcePc, which otherwise finds no listener and does nothing; pcs holds the latest
        // list emitted.
        val collection = scope.launch(Dispatchers.Unconfined) { NsdDiscovery(host.app).discoverServers().collect { pcs = it } }
        host.announcePc("Escritorio", 9100, mapOf(NsdDiscovery.ATTR_AUDIO_PORT to "6000", NsdDiscovery.ATTR_OS to "windows"))
        host.announcePc("Portatil", 9200)
        val nsd = shadowOf(host.app.getSystemService(NsdManager::class.java))
        // A service that is found but fails to resolve must not appear, and single() also checks
        // that exactly one discovery listener and one resolve listener exist.
        val unresolvable = NsdServiceInfo().apply { serviceName = "Roto"; serviceType = NsdDiscovery.SERVICE_TYPE }
        val listener = nsd.getDiscoveryListeners(NsdDiscovery.SERVICE_TYPE)!!.single()
        listener.onServiceFound(unresolvable)
        nsd.getResolveListeners(unresolvable)!!.single().onResolveFailed(unresolvable, NsdManager.FAILURE_INTERNAL_ERROR)
        // Order follows announcement, and Portatil, which sent no TXT attributes, must equal a
        // PcDevice built from only its name, host and port.
        assertEquals(
            listOf(PcDevice("Escritorio", "127.0.0.1", 9100, 6000, "windows"), PcDevice("Portatil", "127.0.0.1", 9200)),
            pcs
        )

        // The loss is reported with a fresh info holding only the name and type, and it must still
        // remove Escritorio.
        listener.onServiceLost(NsdServiceInfo().apply { serviceName = "Escritorio"; serviceType = NsdDiscovery.SERVICE_TYPE })
        assertEquals(listOf("Portatil"), pcs.map { it.name })
        // Cancelling the collector must also unregister the discovery listener.
        collection.cancel()
        assertTrue(nsd.getDiscoveryListeners(NsdDiscovery.SERVICE_TYPE).isNullOrEmpty())
    }

    @Test
    fun rtpReceiverHandsOnThePayloadOfEachRtpDatagramOnly() {
        val payloads = CopyOnWriteArrayList<String>()
        // The port of a socket that was just closed is reused for the receiver.
        val port = DatagramSocket(0).use { it.localPort }
        val receiver = RtpReceiver(port) { payloads += String(it.payload) }
        receiver.start(scope)
        // A bare 12-byte header with only its first byte set, used for "uno" and "tres".
        val header = ByteArray(12).also { it[0] = 0x80.toByte() }
        // CSRC count 1, an extension of one word, and 3 bytes of padding that the last byte counts.
        val full = ByteArray(12).also { it[0] = (0x80 or 0x20 or 0x10 or 0x01).toByte() } +
            ByteArray(4) + byteArrayOf(0x10, 0, 0, 1) + ByteArray(4) + "dos".toByteArray() + byteArrayOf(0, 0, 3)
        // In full, "dos" starts after 12 + 4 (CSRC) + 4 (extension header, whose last two bytes
        // give one word) + 4 (that word) = 24 bytes and ends before the 3 trailing padding bytes.
        // The second datagram's first byte differs from the header's, and "corto" has 5 bytes,
        // fewer than a header; the expected list contains neither.
        val datagrams = listOf(
            header + "uno".toByteArray(),
            byteArrayOf(0x40) + ByteArray(11) + "version 1".toByteArray(),
            "corto".toByteArray(),
            full,
            header + "tres".toByteArray(),
        )
        DatagramSocket().use { socket ->
            datagrams.forEach { socket.send(DatagramPacket(it, it.size, InetAddress.getLoopbackAddress(), port)) }
        }
        // Payloads arrive on the receiver's own coroutine, hence the CopyOnWriteArrayList and the
        // polling.
        host.idleUntil("three payloads") { payloads.size >= 3 }
        receiver.stop()
        assertEquals(listOf("uno", "dos", "tres"), payloads)
    }

    @Test
    fun controlClientKeepsHelloAnswersPingAndMeasuresLatency() = runBlocking {
        val client = ControlClient(scope)
        ServerSocket(0).use { server ->
            assertTrue(client.connect("localhost", server.localPort))
            // connect has already returned true before this accept, because the listening socket
            // queues the incoming connection.
            server.accept().use { pc ->
                val out = pc.getOutputStream().bufferedWriter()
                val input = pc.getInputStream().bufferedReader()
                out.write("{\"type\":\"hello\",\"name\":\"Escritorio\",\"os\":\"linux\"}\n")
                out.write("{\"type\":\"ping\",\"ts\":1234,\"latency_ms\":42}\n")
                out.flush()
                // The client must answer the ping with a pong that echoes ts and latency_ms.
                val pong = JSONObject(input.readLine())
                assertEquals("pong", pong.getString("type"))
                assertEquals(1234L, pong.getLong("ts"))
                assertEquals(42, pong.getInt("latency_ms"))
                // By the time the pong has been read, hello is stored and latencyMs holds the
                // ping's 42.
                assertEquals("Escritorio", client.serverHello.value?.getString("name"))
                assertEquals(42, client.latencyMs.value)

                // This pong's ts is 80 ms in the past; the test waits until latencyMs moves off 42
                // and bounds the new value only to 40..100.
                out.write("{\"type\":\"pong\",\"ts\":${System.currentTimeMillis() - 80}}\n")
                out.flush()
                host.idleUntil("measured latency") { client.latencyMs.value != 42 }
                assertTrue(client.latencyMs.value in 40..100)
            }
            client.disconnect()
        }
        // The socket on this port is already closed, so connect must report failure by returning
        // false.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertFalse(client.connect("localhost", closedPort))
    }
}
