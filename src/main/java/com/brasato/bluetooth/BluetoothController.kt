package com.brasato.bluetooth

import android.content.Context
import android.media.AudioManager
import android.util.Log
import com.brasato.model.BtDevice
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class BluetoothController @Inject constructor(
    private val a2dpManager: A2dpManager,
    private val scanner: BluetoothScanner,
    @ApplicationContext context: Context
) {
    companion object {
        private const val TAG = "BluetoothController"
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val _selectedDevice = MutableStateFlow<BtDevice?>(null)
    val selectedDevice: StateFlow<BtDevice?> = _selectedDevice.asStateFlow()

    /**
     * Publishes the device with isConnected telling whether its A2DP link is up right now.
     */
    fun selectDevice(device: BtDevice) {
        val remote = try {
            scanner.bluetoothAdapter?.getRemoteDevice(device.address)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "Invalid Bluetooth address: ${device.address}")
            null
        }
        _selectedDevice.value = device.copy(isConnected = remote != null && a2dpManager.isConnected(remote))
    }

    /**
     * Routes audio through Bluetooth SCO (communication mode). Returns false when the device
     * cannot use SCO outside a call, or when SCO did not turn on.
     */
    fun enableScoMode(): Boolean {
        if (!audioManager.isBluetoothScoAvailableOffCall) return false
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.startBluetoothSco()
        audioManager.isBluetoothScoOn = true
        return audioManager.isBluetoothScoOn
    }

    fun disableScoMode() {
        audioManager.isBluetoothScoOn = false
        audioManager.stopBluetoothSco()
        audioManager.mode = AudioManager.MODE_NORMAL
    }
}
