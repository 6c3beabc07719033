/*
 * Registers the app's single high-importance notification channel. Android 8.0 and later need this
 * before notifications can post, while older versions have no channels, so the method returns
 * early there.
 */
package com.soldador.xtrarewards.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * FCM notification channels.
 * [ensureCreated] is safe to invoke repeatedly.
 */
object NotificationChannels {
    const val MAIN_CHANNEL_ID = "xtrarewards_main"

    fun ensureCreated(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(
            MAIN_CHANNEL_ID,
            "XtraRewards",
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            description = "General notifications"
        }
        val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Re-creating an existing channel ID adds no duplicate. Android updates only its name and
        // description and keeps the user's settings.
        mgr.createNotificationChannel(channel)
    }
}
