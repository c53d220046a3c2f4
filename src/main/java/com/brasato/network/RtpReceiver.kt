package com.brasato.network

import android.util.Log
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.SocketException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** One RTP packet as handed on: its payload is the audio bytes. */
class RtpPacket(val payload: ByteArray)

/**
 * Receives the PC's RTP stream on a UDP port and hands each packet to onPacket, on the IO
 * dispatcher. Datagrams that are not RTP version 2 are skipped.
 */
class RtpReceiver(
    private val port: Int,
    private val onPacket: (RtpPacket) -> Unit
) {
    companion object {
        private const val TAG = "RtpReceiver"
        private const val HEADER_SIZE = 12

        /**
         * Skips the fixed header, the CSRC list and a header extension; drops the padding that
         * the last byte counts. Returns null for anything that is not a whole RTP packet.
         */
        private fun parse(data: ByteArray, length: Int): RtpPacket? {
            if (length < HEADER_SIZE) return null
            val first = data[0].toInt() and 0xFF
            if (first shr 6 != 2) return null
            var offset = HEADER_SIZE + (first and 0x0F) * 4
            if (first and 0x10 != 0) {
                if (length < offset + 4) return null
                val words = ((data[offset + 2].toInt() and 0xFF) shl 8) or (data[offset + 3].toInt() and 0xFF)
                offset += 4 + words * 4
            }
            val end = if (first and 0x20 != 0) length - (data[length - 1].toInt() and 0xFF) else length
            if (end < offset) return null
            return RtpPacket(data.copyOfRange(offset, end))
        }
    }

    @Volatile
    private var socket: DatagramSocket? = null
    private var job: Job? = null

    /**
     * Binds before returning, so no packet sent after start_audio is lost; a port in use is
     * logged and nothing is received.
     */
    fun start(scope: CoroutineScope) {
        val s = try {
            DatagramSocket(port)
        } catch (e: SocketException) {
            Log.e(TAG, "Cannot listen on port $port: ${e.message}")
            return
        }
        socket = s
        job = scope.launch(Dispatchers.IO) {
            try {
                s.use {
                    val buffer = ByteArray(65535)
                    val datagram = DatagramPacket(buffer, buffer.size)
                    while (isActive) {
                        datagram.length = buffer.size
                        s.receive(datagram)
                        parse(buffer, datagram.length)?.let(onPacket)
                    }
                }
            } catch (e: Exception) {
                // Closing the socket in stop() ends a blocked receive here.
                Log.d(TAG, "Receiver loop ended: ${e.message}")
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        socket?.close()
        socket = null
    }
}
