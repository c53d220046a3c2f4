package com.brasato

import android.app.NotificationManager
import android.media.AudioManager
import android.media.AudioTrack
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brasato.model.BridgeState
import com.brasato.network.NsdDiscovery
import com.brasato.service.BridgeService
import com.brasato.ui.MainActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.DatagramSocket
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.util.ReflectionHelpers
import stubs.PcServer

/** The user's jobs, from the launcher activity through the real Hilt graph. */
@RunWith(AndroidJUnit4::class)
class AppTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val host = Host()
    private val written = ByteArrayOutputStream()
    private val audioListener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ ->
        synchronized(written) { written.write(data) }
    }

    @Before
    fun setUp() {
        host.pair(Triple("00:11:22:33:44:55", "Auriculares", 0x240418), Triple("00:11:22:33:44:66", "Teclado", 0x0540))
        host.grantRequestedPermissions(compose.activity)
        ShadowAudioTrack.addAudioDataListener(audioListener)
    }

    @After
    fun tearDown() {
        ShadowAudioTrack.removeAudioDataListener(audioListener)
        // The bridge's status outlives the app: end what a test left running.
        if (BridgeService.serviceStatus.value.state != BridgeState.IDLE) {
            BridgeService.stopBridge(host.app)
            host.runStartedServices()
        }
    }

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun shows(text: String) = compose.onNodeWithText(text).assertExists()

    @Test
    fun launcherActivityShowsTheHomeScreen() {
        shows("Estado: IDLE")
        shows("Latencia: 0 ms")
        shows("Buscando PCs…")
        shows("Auriculares (AUDIO)")
        shows("A2DP")
        shows("Iniciar puente")
    }

    @Test
    fun pcsFoundOnTheLanAreListedAndTheFirstIsSelected() {
        host.announcePc("Escritorio", 9001)
        host.announcePc("Portatil", 9001)
        shows("✓ Escritorio (127.0.0.1)")
        click("Portatil (127.0.0.1)")
        shows("✓ Portatil (127.0.0.1)")
    }

    @Test
    fun bluetoothScreenListsPairedDevicesAndSelectsOne() {
        click("Elegir dispositivo")
        shows("✓ Auriculares")
        shows("00:11:22:33:44:66 · HID")
        click("Teclado")
        shows("Teclado (HID)")
    }

    @Test
    fun scoModeRoutesAudioThroughScoAndBack() {
        val audioManager = host.app.getSystemService(AudioManager::class.java)!!
        shadowOf(audioManager).setIsBluetoothScoAvailableOffCall(true)
        click("SCO")
        assertTrue(audioManager.isBluetoothScoOn)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.mode)
        click("A2DP")
        assertFalse(audioManager.isBluetoothScoOn)
        assertEquals(AudioManager.MODE_NORMAL, audioManager.mode)
    }

    /** Starts a session with the announced PC replacement, checks that its PCM is played; returns the service. */
    private fun startSession(pcm: ByteArray): BridgeService {
        shows("Iniciar puente")
        click("Iniciar puente")
        val service = host.runStartedServices()!!
        host.idleUntil("streaming") { BridgeService.serviceStatus.value.state == BridgeState.STREAMING }
        host.idleUntil("the PC's audio") { synchronized(written) { written.size() >= pcm.size } }
        assertArrayEquals(pcm, synchronized(written) { written.toByteArray() })
        return service
    }

    private fun pcWithAudio(block: (PcServer, ByteArray) -> Unit) {
        val pcm = ByteArray(48000 / 5 * 4) { (it * 7).toByte() }
        val wav = File.createTempFile("audio", ".wav").apply { deleteOnExit() }
        wav.writeBytes(ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(2).putInt(48000).putInt(48000 * 4).putShort(4).putShort(16)
            .put("data".toByteArray()).putInt(pcm.size).array() + pcm)
        val audioPort = DatagramSocket(0).use { it.localPort }
        PcServer(0, audioPort, wav.toPath(), "Escritorio").use { pc ->
            host.announcePc("Escritorio", pc.port(), mapOf(NsdDiscovery.ATTR_AUDIO_PORT to "$audioPort"))
            block(pc, pcm)
        }
    }

    private fun assertTornDown(service: BridgeService) {
        assertEquals(BridgeState.IDLE, BridgeService.serviceStatus.value.state)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertEquals(0, shadowOf(host.app.getSystemService(NotificationManager::class.java)).size())
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test
    fun bridgePlaysThePcsAudioKeepsTheChannelAndStops() = pcWithAudio { pc, pcm ->
        val service = startSession(pcm)
        shows("Detener puente")
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Auriculares → Escritorio | 0ms", notification.extras.getString("android.text"))
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)

        host.idleUntil("latency from the PC's ping") { BridgeService.serviceStatus.value.latencyMs > 0 }
        shows("Latencia: ${BridgeService.serviceStatus.value.latencyMs} ms")
        pc.sendVolume(0.25)
        val track = ReflectionHelpers.getField<AudioTrack>(service.audioPlayer, "track")
        host.idleUntil("the PC's volume") { ReflectionHelpers.getField<Float>(track, "mLeftVolume") == 0.25f }

        click("Detener puente")
        host.runStartedServices()
        host.idleUntil("teardown") { !service.controlClient.isConnected.value }
        assertTornDown(service)
        shows("Iniciar puente")
    }

    @Test
    fun notificationStopActionEndsTheSession() = pcWithAudio { _, pcm ->
        val service = startSession(pcm)
        val stop = shadowOf(service).lastForegroundNotification.actions.single { it.title == "Detener" }
        stop.actionIntent.send()
        host.runStartedServices()
        assertTornDown(service)
    }

    @Test
    fun pcThatDoesNotAnswerEndsInErrorWithItsMessage() {
        val closedPort = ServerSocket(0).use { it.localPort }
        host.announcePc("Apagado", closedPort)
        click("Iniciar puente")
        val service = host.runStartedServices()!!
        host.idleUntil("error") { BridgeService.serviceStatus.value.state == BridgeState.ERROR }
        shows("No se pudo conectar a la PC (127.0.0.1:$closedPort)")
        assertTrue(shadowOf(service).isForegroundStopped)
    }
}
