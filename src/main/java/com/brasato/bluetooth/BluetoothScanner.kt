/*
 * Reads the bonded devices of the phone's Bluetooth adapter and publishes them as a StateFlow list
 * of BtDevice, each tagged HID or AUDIO from its Bluetooth class. The list is built once when the
 * singleton is created and rebuilt each time refreshPairedDevices runs. Collectors of
 * pairedDevices receive every new list.
 */
package com.brasato.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.Log
import com.brasato.model.BtDevice
import com.brasato.model.BtProfileType
import com.brasato.util.PermissionHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class BluetoothScanner @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val TAG = "BluetoothScanner"
    }

    private val bluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager

    /**
     * Null when the Bluetooth service or hardware is absent, in which case refreshPairedDevices
     * publishes an empty list.
     */
    val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter

    private val _pairedDevices = MutableStateFlow<List<BtDevice>>(emptyList())
    val pairedDevices: StateFlow<List<BtDevice>> = _pairedDevices.asStateFlow()

    init {
        // Fills the list at injection time. If permissions are not yet granted, it stays empty
        // until refreshPairedDevices is called again.
        refreshPairedDevices()
    }

    fun refreshPairedDevices() {
        // Without permission the previously published list is kept, whereas a missing or disabled
        // adapter clears it.
        if (!PermissionHelper.hasBluetoothPermissions(context)) {
            Log.w(TAG, "Bluetooth permissions not granted")
            return
        }

        val adapter = bluetoothAdapter ?: run {
            _pairedDevices.value = emptyList()
            return
        }

        if (!adapter.isEnabled) {
            _pairedDevices.value = emptyList()
            return
        }

        try {
            val bonded = adapter.bondedDevices ?: emptySet()
            val devices = bonded.map { device ->
                val profileType = detectProfileType(device)
                // Unnamed devices show their address as name, and isConnected keeps its false
                // default.
                BtDevice(
                    address = device.address,
                    name = device.name ?: device.address,
                    profileType = profileType
                )
            }
            _pairedDevices.value = devices

            Log.d(TAG, "Found ${devices.size} paired Bluetooth devices")
        } catch (e: Exception) {
            // A failure leaves the last published list in place.
            Log.e(TAG, "Error listing bonded devices: ${e.message}")
        }
    }

    /**
     * Conditions are tested in order, so a peripheral that also advertises the audio service
     * becomes HID. Every other case, including the listed audio classes, yields AUDIO.
     */
    private fun detectProfileType(device: BluetoothDevice): BtProfileType {
        // A device with no reported class is treated as audio.
        val cls = device.bluetoothClass ?: return BtProfileType.AUDIO

        val deviceClass = cls.deviceClass

        // Peripheral device classes are treated as HID; everything else as audio
        return when {
            // HID device classes: peripheral
            cls.majorDeviceClass == BluetoothClass.Device.Major.PERIPHERAL -> BtProfileType.HID

            // Audio service bit
            cls.hasService(BluetoothClass.Service.AUDIO) -> BtProfileType.AUDIO

            // Audio/Video device classes
            deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES -> BtProfileType.AUDIO
            deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET -> BtProfileType.AUDIO
            deviceClass == BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER -> BtProfileType.AUDIO
            deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE -> BtProfileType.AUDIO

            else -> BtProfileType.AUDIO
        }
    }
}
