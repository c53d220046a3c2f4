/*
 * Checks the Bluetooth layer against Robolectric's shadow adapter, with devices bonded through
 * Host.pair. BluetoothScanner lists paired devices only once BLUETOOTH_CONNECT is granted, and
 * gives each one a profile type from its device class. BluetoothController marks a selected device
 * connected only when the shadow A2DP proxy holds it as connected. enableScoMode refuses when
 * nothing has been set up.
 */
package com.brasato

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.media.AudioManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brasato.bluetooth.A2dpManager
import com.brasato.bluetooth.BluetoothController
import com.brasato.bluetooth.BluetoothScanner
import com.brasato.model.BtDevice
import com.brasato.model.BtProfileType.AUDIO
import com.brasato.model.BtProfileType.HID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

@RunWith(AndroidJUnit4::class)
class BluetoothTest {
    private val host = Host()

    @Test
    fun pairedDevicesNeedThePermissionAndGetTheirProfileFromTheirClass() {
        // The addresses run 01 to 06 in argument order, so sorting by address lines the results up
        // with the expected list; the fifth device reports no class and is expected as AUDIO.
        host.pair(
            Triple("00:00:00:00:00:01", "Teclado con audio", 0x200540),
            Triple("00:00:00:00:00:02", "Mando", 0x0508),
            Triple("00:00:00:00:00:03", "Auriculares", 0x0418),
            Triple("00:00:00:00:00:04", "PC", 0x0104),
            Triple("00:00:00:00:00:05", "Sin clase", null),
            Triple("00:00:00:00:00:06", "Teclado y ratón", 0x05C0),
        )
        val scanner = BluetoothScanner(host.app)
        // A scanner built before the grant has an empty list, and after the grant the test asks
        // for a refresh explicitly.
        assertEquals(emptyList<BtDevice>(), scanner.pairedDevices.value)

        shadowOf(host.app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT)
        scanner.refreshPairedDevices()
        assertEquals(
            listOf(HID, HID, AUDIO, AUDIO, AUDIO, HID),
            scanner.pairedDevices.value.sortedBy { it.address }.map { it.profileType }
        )
    }

    @Test
    fun selectingADevicePublishesItsA2dpLink() {
        shadowOf(host.app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT)
        val (linked, other) = host.pair(Triple("00:00:00:00:00:01", "Auriculares", 0x0418), Triple("00:00:00:00:00:02", "Altavoz", 0x0414))
        val a2dp = Shadow.newInstanceOf(BluetoothA2dp::class.java)
        shadowOf(a2dp).addDevice(linked, BluetoothProfile.STATE_CONNECTED)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, a2dp)
        val scanner = BluetoothScanner(host.app)
        val controller = BluetoothController(A2dpManager(host.app), scanner, host.app)

        // The BtDevice passed in has the default connection state, and the published value takes
        // isConnected from the proxy: true for linked, false for other, which the proxy never saw.
        controller.selectDevice(BtDevice(linked.address, "Auriculares"))
        assertTrue(controller.selectedDevice.value!!.isConnected)
        controller.selectDevice(BtDevice(other.address, "Altavoz"))
        assertEquals(BtDevice(other.address, "Altavoz", isConnected = false), controller.selectedDevice.value)
    }

    @Test
    fun scoIsNotTurnedOnWhereTheDeviceCannotUseItOutsideACall() {
        // No permission, bonded device or A2DP proxy is set up here, and AudioManager must report
        // SCO off as well as enableScoMode returning false.
        val controller = BluetoothController(A2dpManager(host.app), BluetoothScanner(host.app), host.app)
        assertFalse(controller.enableScoMode())
        assertFalse(host.app.getSystemService(AudioManager::class.java)!!.isBluetoothScoOn)
    }
}
