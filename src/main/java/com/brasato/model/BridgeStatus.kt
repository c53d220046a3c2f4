/*
 * Snapshot of bridge state, linked devices, latency and error message, whose defaults describe an
 * idle bridge.
 */
package com.brasato.model

data class BridgeStatus(
    val state: BridgeState = BridgeState.IDLE,
    val pcDevice: PcDevice? = null,
    val btDevice: BtDevice? = null,
    val latencyMs: Int = 0,
    val errorMessage: String? = null,
)
