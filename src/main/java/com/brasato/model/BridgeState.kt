/*
 * Lifecycle stages of the bridge, including an error state.
 */
package com.brasato.model

enum class BridgeState {
    IDLE,
    DISCOVERING,
    CONNECTING,
    CONNECTED,
    STREAMING,
    ERROR,
}
