/*
 * Runs the app end to end under Robolectric, as a launch from the home screen would. MainActivity
 * starts from the launcher intent, Host grants its permissions, announces one PC over NSD and runs
 * the services the app started. Every text on screen is then printed, not asserted.
 */
package com.brasato

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brasato.network.NsdDiscovery
import com.brasato.ui.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * Starts the app as the phone's launcher does, under Robolectric, and prints the home screen.
 * NSD answers with the PC replacement (stubs/PcServer.java) that the settings point at:
 * -Dpc.name, -Dpc.port (9001), -Dpc.audioPort (5004); the PC's host is this machine.
 */
@RunWith(AndroidJUnit4::class)
class Launcher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launch() {
        val host = Host()
        // This fails with a NullPointerException if the manifest declares no launcher activity.
        val intent = host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        host.grantRequestedPermissions(activity)
        // Without the system properties, the PC is named PC on port 9001, and 5004 is passed as
        // the audio-port TXT attribute.
        host.announcePc(
            System.getProperty("pc.name", "PC"), Integer.getInteger("pc.port", 9001),
            mapOf(NsdDiscovery.ATTR_AUDIO_PORT to System.getProperty("pc.audioPort", "5004"))
        )
        // Services that the app started while handling the PC are run only here.
        host.runStartedServices()
        compose.waitForIdle()
        // A node may carry several texts, so all of them are flattened in node order.
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("=== BrasaTo home screen ===\n" + texts.joinToString("\n"))
    }
}
