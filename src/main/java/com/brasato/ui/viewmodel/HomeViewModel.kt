/*
 * Drives the home screen by joining discovered PCs, paired Bluetooth devices, the audio mode and
 * the bridge service status. PC choice and audio mode are held here, while the Bluetooth choice is
 * held in the repository. On creation, two collectors fill each empty choice with the first item
 * found. toggleBridge stops an active bridge, or starts one once a PC is chosen.
 */
package com.brasato.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasato.model.AudioMode
import com.brasato.model.BridgeState
import com.brasato.model.BridgeStatus
import com.brasato.model.BtDevice
import com.brasato.model.PcDevice
import com.brasato.repository.BluetoothRepository
import com.brasato.repository.NetworkRepository
import com.brasato.service.BridgeService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val bluetoothRepository: BluetoothRepository
) : ViewModel() {

    val bridgeStatus: StateFlow<BridgeStatus> = BridgeService.serviceStatus

    /**
     * Sharing stops 5 s after the last subscriber leaves and starts from an empty list, but the
     * init collector below subscribes for the ViewModel's whole life, which keeps discovery
     * running.
     */
    val discoveredPcs: StateFlow<List<PcDevice>> = networkRepository.discoverPcs()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val pairedDevices: StateFlow<List<BtDevice>> = bluetoothRepository.getPairedDevices()
    val selectedBtDevice: StateFlow<BtDevice?> = bluetoothRepository.getSelectedDevice()

    private val _selectedPc = MutableStateFlow<PcDevice?>(null)
    val selectedPc: StateFlow<PcDevice?> = _selectedPc.asStateFlow()

    private val _audioMode = MutableStateFlow(AudioMode.A2DP)
    val audioMode: StateFlow<AudioMode> = _audioMode.asStateFlow()

    init {
        // Автоматично вибрати перший знайдений ПК
        viewModelScope.launch {
            // Only an empty selection is filled, so a PC the user picked is never replaced by a
            // later list.
            discoveredPcs.collect { pcs ->
                if (_selectedPc.value == null && pcs.isNotEmpty()) {
                    _selectedPc.value = pcs.first()
                }
            }
        }
        // Автоматично вибрати перший BT пристрій
        viewModelScope.launch {
            // The check reads the repository's selection, so a device chosen elsewhere, for
            // example through BluetoothViewModel, is also kept.
            pairedDevices.collect { devs ->
                if (selectedBtDevice.value == null && devs.isNotEmpty()) {
                    bluetoothRepository.selectDevice(devs.first())
                }
            }
        }
    }

    fun selectPc(pc: PcDevice) {
        _selectedPc.value = pc
    }

    fun setAudioMode(mode: AudioMode) {
        _audioMode.value = mode
        if (mode == AudioMode.SCO) {
            bluetoothRepository.enableMicMode()
        } else {
            bluetoothRepository.disableMicMode()
        }
    }

    fun toggleBridge(context: Context) {
        val status = bridgeStatus.value
        // Connecting counts as active too, so a second tap during setup stops the bridge rather
        // than starting another.
        if (status.state == BridgeState.STREAMING ||
            status.state == BridgeState.CONNECTED ||
            status.state == BridgeState.CONNECTING) {
            BridgeService.stopBridge(context)
        } else {
            // With no PC chosen, the toggle does nothing.
            val pc = _selectedPc.value ?: return
            val amode = if (_audioMode.value == AudioMode.SCO) "sco" else "a2dp"
            // The mode goes as a lowercase string, so anything other than SCO is sent as "a2dp".
            // The Bluetooth device may still be null here.
            BridgeService.startBridge(context, pc, selectedBtDevice.value, amode)
        }
    }

    fun refreshBluetooth() {
        bluetoothRepository.refreshDevices()
    }
}
