package com.brasato.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object PermissionHelper {

    /**
     * BLUETOOTH_CONNECT from Android 12 on; the install-time BLUETOOTH permission below it.
     */
    private val bluetoothPermission: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Manifest.permission.BLUETOOTH_CONNECT
        } else {
            Manifest.permission.BLUETOOTH
        }

    fun hasBluetoothPermissions(context: Context): Boolean = isGranted(context, bluetoothPermission)

    /**
     * What the app asks the user for at start: Bluetooth, and from Android 13 on the notifications
     * that the bridge's foreground service shows.
     */
    fun missingPermissions(context: Context): List<String> {
        val wanted = mutableListOf(bluetoothPermission)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            wanted += Manifest.permission.POST_NOTIFICATIONS
        }
        return wanted.filterNot { isGranted(context, it) }
    }

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
