/*
 * Creates the notification channel and builds the ongoing service notification, whose title
 * follows BridgeState and whose text names the device, PC and latency. createChannel must run
 * before a built notification is posted, because the builder targets CHANNEL_ID and Android 8+
 * drops notifications on an unregistered channel. Tapping the notification opens MainActivity, and
 * its Detener action sends ACTION_STOP to BridgeService.
 */
package com.brasato.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.brasato.model.BridgeState
import com.brasato.ui.MainActivity

object BridgeNotification {

    const val CHANNEL_ID = "brasato_service_channel"
    /**
     * Posting again with this same id replaces the shown notification rather than adding one.
     */
    const val NOTIFICATION_ID = 1001

    fun createChannel(context: Context) {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "BT Bridge Background Service",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Mantiene activa la transmisión de audio por Bluetooth y red local"
            setShowBadge(false)
        }
        
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
    }

    fun buildNotification(
        context: Context,
        state: BridgeState,
        deviceName: String = "",
        pcName: String = "",
        latencyMs: Int = 0
    ): Notification {
        val openAppIntent = Intent(context, MainActivity::class.java).apply {
            // SINGLE_TOP reuses a MainActivity already on top instead of stacking another.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 0 here and 1 for stop keep the two PendingIntents apart.
        // FLAG_UPDATE_CURRENT refreshes an existing match, and FLAG_IMMUTABLE is required on
        // Android 12+.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, openAppIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val serviceStopIntent = Intent(context, BridgeService::class.java).apply {
            action = BridgeService.ACTION_STOP
        }
        val stopPendingIntent = PendingIntent.getService(
            context, 1, serviceStopIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Any state not listed gets the bare title.
        val title = when (state) {
            BridgeState.STREAMING -> "🎧 ShareHear — Transmitiendo"
            BridgeState.CONNECTED -> "🎧 ShareHear — Conectado"
            BridgeState.CONNECTING -> "🎧 ShareHear — Conectando..."
            else -> "🎧 ShareHear"
        }

        // With "Buds" and "Desk" the text is "Buds → Desk | 42ms". A PC name alone gives
        // "Conectado a Desk | 42ms", and a device name alone falls to the generic text. An omitted
        // latency shows as 0ms.
        val text = if (deviceName.isNotBlank() && pcName.isNotBlank()) {
            "$deviceName → $pcName | ${latencyMs}ms"
        } else if (pcName.isNotBlank()) {
            "Conectado a $pcName | ${latencyMs}ms"
        } else {
            "Servicio activo en segundo plano"
        }

        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Detener", stopPendingIntent)
            .build()
    }
}
