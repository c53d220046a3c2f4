package com.brasato.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasato.ui.viewmodel.BluetoothViewModel

@Composable
fun BluetoothScreen(viewModel: BluetoothViewModel, onDeviceSelected: () -> Unit) {
    val devices by viewModel.pairedDevices.collectAsStateWithLifecycle()
    val selected by viewModel.selectedDevice.collectAsStateWithLifecycle()

    Scaffold { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("Dispositivos Bluetooth", style = MaterialTheme.typography.titleLarge)
            OutlinedButton(onClick = { viewModel.refreshDevices() }) { Text("Actualizar") }
            if (devices.isEmpty()) Text("No hay dispositivos emparejados")
            devices.forEach { device ->
                val mark = if (device.address == selected?.address) "✓ " else ""
                Column(
                    modifier = Modifier.fillMaxWidth().clickable {
                        viewModel.selectDevice(device)
                        onDeviceSelected()
                    }.padding(8.dp)
                ) {
                    Text("$mark${device.name}", style = MaterialTheme.typography.bodyLarge)
                    Text("${device.address} · ${device.profileType}", style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}
