package com.brasato.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.util.Log

/**
 * Plays 16-bit PCM through an AudioTrack in stream mode, as media, so it reaches the Bluetooth
 * headphones the system routes media to.
 */
class AudioPlayer(context: Context) {
    companion object {
        private const val TAG = "AudioPlayer"
    }

    @Volatile
    private var track: AudioTrack? = null

    fun start(sampleRate: Int, channels: Int) {
        stop()
        val channelMask = if (channels == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO
        val minBuffer = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT)
        track = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelMask)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build()
            )
            .setTransferMode(AudioTrack.MODE_STREAM)
            .setBufferSizeInBytes(minBuffer.coerceAtLeast(sampleRate * channels * 2 / 10))
            .build()
            .apply { play() }
        Log.i(TAG, "Playing ${sampleRate}Hz, $channels channel(s)")
    }

    fun write(bytes: ByteArray) {
        track?.write(bytes, 0, bytes.size)
    }

    fun setVolume(level: Float) {
        track?.setVolume(level)
    }

    fun stop() {
        val t = track ?: return
        track = null
        try {
            t.stop()
        } catch (e: IllegalStateException) {
            Log.d(TAG, "Track was not playing: ${e.message}")
        }
        t.release()
    }
}
