package com.brasato.model

/**
 * A2DP and SCO are the standard Bluetooth media and voice links.
 */
enum class AudioMode {
    A2DP,   // High quality audio (music)
    SCO,    // Hands-free / voice quality
}
