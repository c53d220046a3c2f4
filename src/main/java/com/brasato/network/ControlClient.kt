package com.brasato.network

import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Socket
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

/**
 * TCP control socket client used to negotiate a session with the control
 * server. Messages are newline-delimited JSON objects.
 *
 * Protocol:
 * - Client → Server: {"type":"start_audio","mode":"a2dp","sample_rate":48000,"channels":2}
 * - Client → Server: {"type":"stop"}
 * - Server → Client: {"type":"hello", ...}
 * - Server → Client: {"type":"ping","ts":<millis>,"latency_ms":<ms>}
 * - Client → Server: {"type":"pong","ts":<millis>,"latency_ms":<ms>}
 */
@Singleton
class ControlClient @Inject constructor(
    private val scope: CoroutineScope
) {
    companion object {
        private const val TAG = "ControlClient"
    }

    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    private val _serverHello = MutableStateFlow<JSONObject?>(null)
    val serverHello: StateFlow<JSONObject?> = _serverHello.asStateFlow()

    /**
     * A value of 0 means no latency has been measured yet.
     */
    private val _latencyMs = MutableStateFlow(0)
    val latencyMs: StateFlow<Int> = _latencyMs.asStateFlow()

    /**
     * tryEmit drops a message when subscribers exist and all 64 slots are full. With no
     * subscribers, messages are not kept.
     */
    private val _incomingMessages = MutableSharedFlow<JSONObject>(extraBufferCapacity = 64)
    val incomingMessages: SharedFlow<JSONObject> = _incomingMessages.asSharedFlow()

    private var socket: Socket? = null
    private var writer: PrintWriter? = null
    private var readJob: Job? = null

    /**
     * Connect to the control server.
     * Returns true if connection succeeded.
     */
    suspend fun connect(host: String, port: Int = 9001): Boolean = withContext(Dispatchers.IO) {
        // Tears down any earlier socket and read loop first, so calling connect again replaces the
        // session instead of leaking it.
        disconnect()

        return@withContext try {
            Log.i(TAG, "Connecting to control server at $host:$port")
            val s = Socket().apply {
                // Fails after 5000 ms with an exception, which the catch below turns into a false
                // return.
                connect(InetSocketAddress(host, port), 5000) // 5s connect timeout
            }
            socket = s
            // Autoflush is on, so each println is sent at once rather than waiting in the buffer.
            writer = PrintWriter(
                OutputStreamWriter(s.getOutputStream(), "UTF-8"),
                true
            )

            _isConnected.value = true

            // Start read loop
            readJob = scope.launch(Dispatchers.IO) {
                val reader = BufferedReader(
                    InputStreamReader(s.getInputStream(), "UTF-8")
                )
                try {
                    // The loop stops when disconnect clears the flag. A blocked readLine only
                    // returns once the socket is closed, and then it throws into the outer catch.
                    while (isActive && _isConnected.value) {
                        // Null means the server closed the stream.
                        val line = reader.readLine() ?: break
                        if (line.isBlank()) continue
                        // A malformed line is logged and skipped; it does not end the connection.
                        try {
                            val json = JSONObject(line)
                            handleIncomingMessage(json)
                        } catch (e: Exception) {
                            Log.w(TAG, "Failed to parse JSON: $line")
                        }
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "Reader loop ended: ${e.message}")
                } finally {
                    // Resets the shared state when the server ends the stream or a read fails,
                    // unless a newer connect already holds it.
                    disconnect(owner = s)
                }
            }

            true
        } catch (e: Exception) {
            Log.e(TAG, "Connection failed: ${e.message}")
            disconnect()
            false
        }
    }

    /**
     * Disconnect from the control server. A read loop passes its own socket as owner: once a newer
     * connect has replaced that socket, the loop's teardown leaves the new session alone.
     */
    suspend fun disconnect(owner: Socket? = null) = withContext(Dispatchers.IO) {
        // Locked so that the owner check and the teardown cannot interleave with another teardown.
        synchronized(this@ControlClient) {
            if (owner != null && owner !== socket) return@synchronized
            // The flag is cleared first so the read loop's condition fails on its next pass.
            _isConnected.value = false
            _serverHello.value = null
            readJob?.cancel()
            readJob = null

            try { writer?.close() } catch (e: Exception) {
                Log.d(TAG, "Error closing writer: ${e.message}")
            }
            writer = null

            // Closing the socket is what unblocks a read loop stuck in readLine.
            try { socket?.close() } catch (e: Exception) {
                Log.d(TAG, "Error closing socket: ${e.message}")
            }
            socket = null

            Log.i(TAG, "Disconnected from control server")
        }
    }

    /**
     * Send start_audio command to begin streaming.
     */
    fun sendStartAudio(mode: String = "a2dp", sampleRate: Int = 48000, channels: Int = 2) {
        val msg = JSONObject().apply {
            put("type", "start_audio")
            put("mode", mode)
            put("sample_rate", sampleRate)
            put("channels", channels)
        }
        sendMessage(msg)
    }

    /**
     * Send stop command.
     */
    fun sendStop() {
        val msg = JSONObject().apply {
            put("type", "stop")
        }
        sendMessage(msg)
    }

    /**
     * Send pong response with latency data.
     */
    fun sendPong(ts: Long, latencyMs: Int) {
        val msg = JSONObject().apply {
            put("type", "pong")
            put("ts", ts)
            put("latency_ms", latencyMs)
        }
        sendMessage(msg)
    }

    /**
     * Send a JSON message to the server (newline-delimited).
     */
    private fun sendMessage(json: JSONObject) {
        // Sends run on IO so callers never block. The writer is read when the coroutine runs, so a
        // send after disconnect is dropped.
        scope.launch(Dispatchers.IO) {
            try {
                writer?.println(json.toString())
            } catch (e: Exception) {
                Log.e(TAG, "Error sending message: ${e.message}")
            }
        }
    }

    /**
     * Every message is also emitted below, including ones with a missing or unknown type.
     */
    private fun handleIncomingMessage(json: JSONObject) {
        val type = json.optString("type", "")
        when (type) {
            "hello" -> {
                Log.i(TAG, "Server hello received: $json")
                _serverHello.value = json
            }
            "ping" -> {
                val ts = json.optLong("ts", System.currentTimeMillis())
                val latencyMs = json.optInt("latency_ms", 0)
                // A missing or zero latency_ms keeps the last value, and the pong echoes that
                // value.
                if (latencyMs > 0) {
                    _latencyMs.value = latencyMs
                }
                // Reply with pong
                sendPong(ts = ts, latencyMs = _latencyMs.value)
            }
            "pong" -> {
                // Roundtrip measured: compute latency
                val ts = json.optLong("ts", 0)
                if (ts > 0) {
                    val roundtripMs = System.currentTimeMillis() - ts
                    // Example: ts 1000 and now 1080 give an 80 ms roundtrip, stored as 40. The
                    // floor of 1 keeps a measured value from reading as "unmeasured".
                    _latencyMs.value = (roundtripMs.toInt() / 2).coerceAtLeast(1)
                }
            }
        }
        // Emit all incoming messages on the shared flow
        _incomingMessages.tryEmit(json)
    }
}
