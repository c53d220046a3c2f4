/*
 * Exposes the Bluetooth repository's paired-device list and current selection to the UI as state
 * flows, and forwards refresh and selection calls straight to it, keeping no state of its own.
 */
package com.brasato.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.brasato.model.BtDevice
import com.brasato.repository.BluetoothRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class BluetoothViewModel @Inject constructor(
    private val bluetoothRepository: BluetoothRepository
) : ViewModel() {

    /**
     * Fetched once at construction; updates arrive through the flows.
     */
    val pairedDevices: StateFlow<List<BtDevice>> = bluetoothRepository.getPairedDevices()
    val selectedDevice: StateFlow<BtDevice?> = bluetoothRepository.getSelectedDevice()

    fun refreshDevices() {
        bluetoothRepository.refreshDevices()
    }

    fun selectDevice(device: BtDevice) {
        bluetoothRepository.selectDevice(device)
    }
}
