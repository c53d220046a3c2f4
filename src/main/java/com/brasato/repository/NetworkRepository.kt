/*
 * A singleton repository over PC discovery and the control connection. A PC found in the discovery
 * flow is connected by its host and port, and only then are audio start and stop commands sent.
 * Connection state and latency come from the client's flows.
 */
package com.brasato.repository

import com.brasato.model.PcDevice
import com.brasato.network.ControlClient
import com.brasato.network.NsdDiscovery

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

@Singleton
class NetworkRepository @Inject constructor(
    private val nsdDiscovery: NsdDiscovery,
    private val controlClient: ControlClient
) {
    val isConnected: StateFlow<Boolean> = controlClient.isConnected
    val latencyMs: StateFlow<Int> = controlClient.latencyMs

    fun discoverPcs(): Flow<List<PcDevice>> = nsdDiscovery.discoverServers()

    suspend fun connect(pcDevice: PcDevice): Boolean =
        controlClient.connect(pcDevice.host, pcDevice.port)

    suspend fun disconnect() = controlClient.disconnect()

    /**
     * Callers that pass no mode get "a2dp".
     */
    fun startAudioStream(mode: String = "a2dp") = controlClient.sendStartAudio(mode)

    fun stopAudioStream() = controlClient.sendStop()
}
