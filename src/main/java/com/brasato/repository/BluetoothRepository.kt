/*
 * A singleton repository that passes the paired-device list, the selected device, refresh,
 * selection and mic-mode switching straight through to the scanner and controller. Its state flows
 * are the same objects those two classes expose.
 */
package com.brasato.repository

import com.brasato.bluetooth.BluetoothController
import com.brasato.bluetooth.BluetoothScanner
import com.brasato.model.BtDevice

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.StateFlow

@Singleton
class BluetoothRepository @Inject constructor(
    private val controller: BluetoothController,
    private val scanner: BluetoothScanner
) {
    fun getPairedDevices(): StateFlow<List<BtDevice>> = scanner.pairedDevices
    fun getSelectedDevice(): StateFlow<BtDevice?> = controller.selectedDevice

    fun refreshDevices() = scanner.refreshPairedDevices()

    fun selectDevice(device: BtDevice) = controller.selectDevice(device)

    /**
     * Mic mode uses the controller's SCO calls. The Boolean from enableScoMode comes back
     * unchanged so the caller can check it.
     */
    fun enableMicMode(): Boolean = controller.enableScoMode()

    fun disableMicMode() = controller.disableScoMode()
}
