package com.brasato.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasato.model.AudioMode
import com.brasato.model.BridgeState
import com.brasato.ui.viewmodel.HomeViewModel
import com.brasato.util.PermissionHelper

@Composable
fun HomeScreen(viewModel: HomeViewModel, onOpenBluetooth: () -> Unit) {
    val context = LocalContext.current
    val status by viewModel.bridgeStatus.collectAsStateWithLifecycle()
    val pcs by viewModel.discoveredPcs.collectAsStateWithLifecycle()
    val selectedPc by viewModel.selectedPc.collectAsStateWithLifecycle()
    val btDevice by viewModel.selectedBtDevice.collectAsStateWithLifecycle()
    val audioMode by viewModel.audioMode.collectAsStateWithLifecycle()

    // The scanner lists nothing until Bluetooth is allowed: ask once, refresh when granted.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { viewModel.refreshBluetooth() }
    LaunchedEffect(Unit) {
        val missing = PermissionHelper.missingPermissions(context)
        if (missing.isNotEmpty()) permissionLauncher.launch(missing.toTypedArray())
    }

    Scaffold { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("BrasaTo", style = MaterialTheme.typography.titleLarge)

            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("Estado: ${status.state}", style = MaterialTheme.typography.titleMedium)
                    status.pcDevice?.let { Text("PC: ${it.name}") }
                    status.btDevice?.let { Text("Bluetooth: ${it.name}") }
                    Text("Latencia: ${status.latencyMs} ms")
                    if (status.state == BridgeState.ERROR) {
                        status.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    }
                }
            }

            Text("PCs en la red", style = MaterialTheme.typography.titleMedium)
            if (pcs.isEmpty()) Text("Buscando PCs…")
            pcs.forEach { pc ->
                val mark = if (pc == selectedPc) "✓ " else ""
                Text(
                    "$mark${pc.name} (${pc.host})",
                    modifier = Modifier.fillMaxWidth().clickable { viewModel.selectPc(pc) }.padding(8.dp)
                )
            }

            Text("Dispositivo Bluetooth", style = MaterialTheme.typography.titleMedium)
            Text(btDevice?.let { "${it.name} (${it.profileType})" } ?: "Ninguno")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = onOpenBluetooth) { Text("Elegir dispositivo") }
                OutlinedButton(onClick = { viewModel.refreshBluetooth() }) { Text("Actualizar") }
            }

            Text("Modo de audio", style = MaterialTheme.typography.titleMedium)
            AudioMode.entries.forEach { mode ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.selectable(audioMode == mode) { viewModel.setAudioMode(mode) }
                ) {
                    RadioButton(selected = audioMode == mode, onClick = null)
                    Text(mode.name, modifier = Modifier.padding(start = 8.dp))
                }
            }

            val active = status.state == BridgeState.CONNECTING ||
                status.state == BridgeState.CONNECTED ||
                status.state == BridgeState.STREAMING
            Button(onClick = { viewModel.toggleBridge(context) }, modifier = Modifier.fillMaxWidth()) {
                Text(if (active) "Detener puente" else "Iniciar puente")
            }
        }
    }
}
