/*
 * Two device categories that BluetoothScanner assigns from a device's Bluetooth class.
 */
package com.brasato.model

enum class BtProfileType {
    AUDIO,
    HID,
}
