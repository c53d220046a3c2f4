/*
 * Plays the phone's system and user for Robolectric tests: it bonds Bluetooth devices on the
 * shadow adapter, feeds NSD discovery and resolve callbacks, answers the activity's last
 * permission request, and runs queued service starts on one BridgeService. Everything goes through
 * shadows of the one test Application, so each call acts only on what the app has already done:
 * announcePc reaches only listeners already registered, and runStartedServices runs only starts
 * already queued.
 */
package com.brasato

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.brasato.network.NsdDiscovery
import com.brasato.service.BridgeService
import java.net.InetAddress
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** What the phone's system and its user do for the app, which Robolectric leaves to the host. */
class Host {
    val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Captured once, but announcePc reads the listeners registered on this NsdManager at the
     * moment it is called.
     */
    private val nsd = shadowOf(app.getSystemService(NsdManager::class.java))
    /**
     * Null until the first start, and again after the service stops itself, so the next start
     * builds a fresh instance.
     */
    private var service: ServiceController<BridgeService>? = null

    /** Runs the main looper (the app's Main dispatcher) until the condition holds. */
    fun idleUntil(what: String, condition: () -> Boolean) {
        // The condition is tested before any idling, so one that is already true returns at once.
        // Otherwise each round runs the main looper's queued work and sleeps 10 ms so other
        // threads can progress, failing with IllegalStateException after 10 seconds.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The user allows what the activity asked for. */
    fun grantRequestedPermissions(activity: Activity) {
        // Idling first lets the activity make a request it posted to the main looper; with no
        // request, nothing is granted.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission ?: return
        // Granted before the callback, so permission checks inside onRequestPermissionsResult
        // already pass; the final idle runs what the callback posts.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Devices paired in the phone's settings; classInt null means one that reports no class. */
    fun pair(vararg devices: Triple<String, String, Int?>): List<BluetoothDevice> {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val bonded = devices.map { (address, name, classInt) ->
            adapter.getRemoteDevice(address).also { device ->
                shadowOf(device).setName(name)
                // A null classInt leaves the device with no BluetoothClass set; otherwise one is
                // built from the int through the constructor that takes it, via reflection.
                classInt?.let {
                    shadowOf(device).setBluetoothClass(
                        ReflectionHelpers.callConstructor(BluetoothClass::class.java, ClassParameter.from(Int::class.javaPrimitiveType, it))
                    )
                }
            }
        }
        // This replaces the bonded set as a whole, so each call defines every paired device; the
        // returned list keeps argument order, which lets tests destructure it.
        shadowOf(adapter).setBondedDevices(bonded.toSet())
        return bonded
    }

    /** The network announces a PC's service; NSD resolves it with the given TXT attributes. */
    fun announcePc(name: String, port: Int, attributes: Map<String, String> = emptyMap()) {
        // The found info carries only a name and type. Resolve listeners are fetched for it after
        // onServiceFound has run, so a resolve the app requests while handling it gets the answer.
        val found = NsdServiceInfo().apply { serviceName = name; serviceType = NsdDiscovery.SERVICE_TYPE }
        nsd.getDiscoveryListeners(NsdDiscovery.SERVICE_TYPE)?.forEach { it.onServiceFound(found) }
        val resolved = NsdServiceInfo().apply {
            serviceName = name
            serviceType = NsdDiscovery.SERVICE_TYPE
            // Every resolved PC's host is the loopback address, which the app sees as 127.0.0.1.
            host = InetAddress.getLoopbackAddress()
            this.port = port
            attributes.forEach { (key, value) -> setAttribute(key, value) }
        }
        nsd.getResolveListeners(found)?.forEach { it.onServiceResolved(resolved) }
    }

    /** The system runs each service start that the app asked for, on one service instance. */
    fun runStartedServices(): BridgeService? {
        while (true) {
            // Drains the queue of started-service intents; once it is empty, the live instance is
            // returned, or null if none is running.
            val intent = shadowOf(app).nextStartedService ?: return service?.get()
            val controller = service ?: Robolectric.buildService(BridgeService::class.java, intent).create()
            service = controller
            // Every start uses flags 0 and start id 1.
            controller.withIntent(intent).startCommand(0, 1)
            // A service that stopped itself is destroyed and dropped, so a later intent in the
            // queue creates a new one.
            if (shadowOf(controller.get()).isStoppedBySelf) {
                controller.destroy()
                service = null
            }
        }
    }
}
