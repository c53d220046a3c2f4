package com.brasato.audio

/**
 * Audio packets waiting to be played; targetDepth is how many it aims to hold.
 */
class JitterBuffer(val targetDepth: Int) {
    private val packets = ArrayDeque<ByteArray>()

    @Synchronized
    fun clear() = packets.clear()
}
