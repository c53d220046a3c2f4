/*
 * Describes a PC endpoint by name, host and ports, with defaults for ports and os.
 */
package com.brasato.model

data class PcDevice(
    val name: String,
    val host: String,
    val port: Int = 9001,
    val audioPort: Int = 5004,
    val os: String = "unknown",
)
