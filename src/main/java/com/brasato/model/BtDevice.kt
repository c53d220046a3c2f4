/*
 * Bluetooth device entry keyed by address, defaulting to audio and not connected.
 */
package com.brasato.model

data class BtDevice(
    val address: String,
    val name: String,
    val profileType: BtProfileType = BtProfileType.AUDIO,
    val isConnected: Boolean = false,
)
