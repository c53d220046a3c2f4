package com.brasato.service

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.PowerManager
import android.util.Log

import androidx.core.content.ContextCompat

import com.brasato.audio.AudioPlayer
import com.brasato.audio.JitterBuffer
import com.brasato.bluetooth.BluetoothController
import com.brasato.model.BridgeState
import com.brasato.model.BridgeStatus
import com.brasato.model.BtDevice
import com.brasato.model.PcDevice
import com.brasato.network.ControlClient
import com.brasato.network.RtpReceiver

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Foreground service that manages:
 *  - Control connection to the PC
 *  - RTP stream reception
 *  - Audio playback via AudioPlayer
 */
@AndroidEntryPoint
class BridgeService : Hilt_BridgeService() {

    companion object {
        private const val TAG = "BridgeService"

        // Intent extras
        const val EXTRA_PC_HOST = "extra_pc_host"
        const val EXTRA_PC_PORT = "extra_pc_port"
        const val EXTRA_PC_AUDIO_PORT = "extra_pc_audio_port"
        const val EXTRA_PC_NAME = "extra_pc_name"
        const val EXTRA_BT_NAME = "extra_bt_name"
        const val EXTRA_MODE = "extra_mode"

        // Intent actions
        const val ACTION_START = "com.brasato.action.START"
        const val ACTION_STOP = "com.brasato.action.STOP"

        /** Shared session state, readable outside the service */
        private val _serviceStatus = MutableStateFlow(BridgeStatus())
        /**
         * Held in the companion object, so it outlives any service instance and can be read
         * without binding.
         */
        val serviceStatus: StateFlow<BridgeStatus> = _serviceStatus.asStateFlow()

        /**
         * Convenience to start the bridge from any context.
         */
        fun startBridge(
            context: Context,
            pcDevice: PcDevice,
            btDevice: BtDevice?,
            mode: String = "a2dp"
        ) {
            val intent = Intent(context, BridgeService::class.java).apply {
                action = ACTION_START
                putExtra(EXTRA_PC_HOST, pcDevice.host)
                putExtra(EXTRA_PC_PORT, pcDevice.port)
                putExtra(EXTRA_PC_AUDIO_PORT, pcDevice.audioPort)
                putExtra(EXTRA_PC_NAME, pcDevice.name)
                putExtra(EXTRA_BT_NAME, btDevice?.name ?: "Auriculares BT")
                putExtra(EXTRA_MODE, mode)
            }
            ContextCompat.startForegroundService(context, intent)
        }

        fun stopBridge(context: Context) {
            val intent = Intent(context, BridgeService::class.java).apply {
                action = ACTION_STOP
            }
            context.startService(intent)
        }
    }

    @Inject lateinit var controlClient: ControlClient
    @Inject lateinit var bluetoothController: BluetoothController
    internal lateinit var audioPlayer: AudioPlayer

    private var rtpReceiver: RtpReceiver? = null
    private lateinit var jitterBuffer: JitterBuffer
    /**
     * SupervisorJob keeps a failing child, such as the session below, from cancelling its
     * siblings; all of them run on the main thread.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var playbackJob: Job? = null

    private var wakeLock: PowerManager.WakeLock? = null

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "BridgeService onCreate")
        BridgeNotification.createChannel(this)
        // Created in onCreate so that stopBridgeSession, which also runs from onDestroy, always
        // finds these initialized.
        audioPlayer = AudioPlayer(this)
        jitterBuffer = JitterBuffer(targetDepth = 2)

        // Acquire partial wake lock so the CPU keeps running when screen is off
        val pm = getSystemService(Context.POWER_SERVICE) as? PowerManager
        // Not reference counted, so a repeated START's acquire does not stack and a single release
        // frees the lock.
        wakeLock = pm?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BrasaTo::PlaybackWakeLock")
            ?.apply { setReferenceCounted(false) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                val host = intent.getStringExtra(EXTRA_PC_HOST) ?: return START_NOT_STICKY
                // Defaults of 9001 and 5004 apply only when the extras are absent.
                val port = intent.getIntExtra(EXTRA_PC_PORT, 9001)
                val audioPort = intent.getIntExtra(EXTRA_PC_AUDIO_PORT, 5004)
                val pcName = intent.getStringExtra(EXTRA_PC_NAME) ?: host
                val btName = intent.getStringExtra(EXTRA_BT_NAME) ?: "Bluetooth"
                val mode = intent.getStringExtra(EXTRA_MODE) ?: "a2dp"
                startBridgeSession(host, port, audioPort, pcName, btName, mode)
            }
            ACTION_STOP -> {
                stopBridgeSession()
                stopSelf()
            }
        }
        // NOT_STICKY means a killed service is not recreated, and a null intent matches neither
        // branch above.
        return START_NOT_STICKY
    }

    private fun startBridgeSession(
        host: String,
        port: Int,
        audioPort: Int,
        pcName: String,
        btName: String,
        mode: String
    ) {
        // 1. Show foreground notification
        val notif = BridgeNotification.buildNotification(
            context = this,
            state = BridgeState.CONNECTING,
            deviceName = btName,
            pcName = pcName
        )
        // startForegroundService requires a prompt startForeground call, so the notification is
        // posted before any network work. The same id is reused later so each update replaces this
        // notification instead of adding another.
        startForeground(BridgeNotification.NOTIFICATION_ID, notif)
        // Acquire wake lock for long-running session (4 hours max)
        wakeLock?.acquire(4 * 60 * 60 * 1000L)

        _serviceStatus.value = BridgeStatus(
            state = BridgeState.CONNECTING,
            pcDevice = PcDevice(pcName, host, port, audioPort),
            btDevice = BtDevice(address = "", name = btName, isConnected = true)
        )

        // The session runs as playbackJob, so the teardown's cancel also ends the collectors that it
        // starts below.
        playbackJob = serviceScope.launch {
            // 2. Connect control channel
            val connected = controlClient.connect(host, port)
            // A failed connect goes straight to teardown, before the player or receiver has been
            // started; ERROR is set after it, so the teardown's IDLE does not hide the message.
            if (!connected) {
                stopBridgeSession()
                _serviceStatus.value = _serviceStatus.value.copy(
                    state = BridgeState.ERROR,
                    errorMessage = "No se pudo conectar a la PC ($host:$port)"
                )
                return@launch
            }

            _serviceStatus.value = _serviceStatus.value.copy(state = BridgeState.CONNECTED)

            // 3. Start audio player
            audioPlayer.start(
                sampleRate = 48000,
                channels = 2
            )

            // 4. Start RTP receiver
            rtpReceiver = RtpReceiver(
                port = audioPort,
                onPacket = { packet ->
                    audioPlayer.write(packet.payload)
                }
            )
            rtpReceiver?.start(serviceScope)

            // 5. Send start_audio command to PC
            controlClient.sendStartAudio(mode, 48000, 2)

            // STREAMING is set once start_audio has been sent, without waiting for a reply from
            // the PC.
            _serviceStatus.value = _serviceStatus.value.copy(state = BridgeState.STREAMING)

            // Update notification
            val streamingNotif = BridgeNotification.buildNotification(
                context = this@BridgeService,
                state = BridgeState.STREAMING,
                deviceName = btName,
                pcName = pcName,
                latencyMs = controlClient.latencyMs.value
            )
            startForeground(BridgeNotification.NOTIFICATION_ID, streamingNotif)

            // 6. Monitor latency and update status
            launch {
                controlClient.latencyMs.collect { latency ->
                    if (latency > 0) {
                        // Non-positive readings are ignored, so the last positive latency is kept.
                        _serviceStatus.value = _serviceStatus.value.copy(latencyMs = latency)
                    }
                }
            }

            // 7. Handle incoming control messages (e.g., volume from PC)
            launch {
                controlClient.incomingMessages.collect { msg ->
                    when (msg.optString("type")) {
                        "volume" -> {
                            // A message without "level" sets full volume (1.0).
                            val level = msg.optDouble("level", 1.0).toFloat()
                            audioPlayer.setVolume(level)
                        }
                    }
                }
            }
        }
    }

    private fun stopBridgeSession() {
        // The stop message goes out before the control channel is torn down, while it may still be
        // open.
        controlClient.sendStop()

        playbackJob?.cancel()
        playbackJob = null

        rtpReceiver?.stop()
        rtpReceiver = null

        audioPlayer.stop()
        jitterBuffer.clear()

        // Disconnect runs as a coroutine, so it completes after the rest of this teardown has
        // returned; NonCancellable keeps onDestroy's serviceScope.cancel() from dropping it.
        serviceScope.launch(NonCancellable) { controlClient.disconnect() }

        // Release wake lock
        try { wakeLock?.let { if (it.isHeld) it.release() } } catch (e: Exception) {
            Log.d(TAG, "Error releasing wake lock: ${e.message}")
        }

        _serviceStatus.value = BridgeStatus(state = BridgeState.IDLE)
        // REMOVE also clears the notification from the shade.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown may already have run through ACTION_STOP; the null-safe calls and the isHeld
        // check keep a second pass from failing.
        stopBridgeSession()
        serviceScope.cancel()
        Log.i(TAG, "BridgeService onDestroy")
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
