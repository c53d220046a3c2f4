package com.brasato.network

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import com.brasato.model.PcDevice
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Finds the PCs that announce the bridge's service over NSD (mDNS / DNS-SD).
 */
@Singleton
class NsdDiscovery @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val TAG = "NsdDiscovery"
        const val SERVICE_TYPE = "_brasato._tcp."
        /** TXT attributes of the service; PcDevice's defaults apply when they are absent. */
        const val ATTR_AUDIO_PORT = "audio_port"
        const val ATTR_OS = "os"
    }

    /**
     * Browses while collected and emits the resolved PCs each time one is found or lost. A
     * service that fails to resolve is left out.
     */
    fun discoverServers(): Flow<List<PcDevice>> = callbackFlow {
        val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
        val found = LinkedHashMap<String, PcDevice>()

        fun publish(change: () -> Unit) = synchronized(found) {
            change()
            trySend(found.values.toList())
        }

        val discoveryListener = object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(serviceType: String) {
                Log.d(TAG, "Discovery started: $serviceType")
            }

            override fun onServiceFound(serviceInfo: NsdServiceInfo) {
                nsdManager.resolveService(serviceInfo, object : NsdManager.ResolveListener {
                    override fun onResolveFailed(info: NsdServiceInfo, errorCode: Int) {
                        Log.w(TAG, "Resolve failed for ${info.serviceName}: $errorCode")
                    }

                    override fun onServiceResolved(info: NsdServiceInfo) {
                        val host = info.host?.hostAddress ?: return
                        val attrs = info.attributes
                        val audioPort = attrs[ATTR_AUDIO_PORT]?.let { String(it).toIntOrNull() }
                        val os = attrs[ATTR_OS]?.let { String(it) }
                        val pc = PcDevice(name = info.serviceName, host = host, port = info.port)
                        publish {
                            found[info.serviceName] = pc.copy(
                                audioPort = audioPort ?: pc.audioPort,
                                os = os ?: pc.os
                            )
                        }
                    }
                })
            }

            override fun onServiceLost(serviceInfo: NsdServiceInfo) {
                publish { found.remove(serviceInfo.serviceName) }
            }

            override fun onDiscoveryStopped(serviceType: String) {
                Log.d(TAG, "Discovery stopped: $serviceType")
            }

            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                Log.e(TAG, "Discovery failed to start: $errorCode")
            }

            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
                Log.e(TAG, "Discovery failed to stop: $errorCode")
            }
        }

        nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener)
        awaitClose {
            try {
                nsdManager.stopServiceDiscovery(discoveryListener)
            } catch (e: IllegalArgumentException) {
                Log.d(TAG, "Discovery was not running: ${e.message}")
            }
        }
    }
}
