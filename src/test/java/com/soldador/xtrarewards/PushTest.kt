/*
 * Robolectric test of push handling. After launching with a stored session, it checks for the
 * logged FCM token failure, the notification permission request and the main channel. It then
 * drives MyFcmService directly to send a rotated token to the test backend and to turn withdrawal
 * broadcasts into toasts.
 */
package com.soldador.xtrarewards

import android.Manifest
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.soldador.xtrarewards.fcm.MyFcmService
import com.soldador.xtrarewards.fcm.NotificationChannels
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Job 15: token to the backend, topic, broadcasts shown in the open app, channel and permission. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule val app = AppRule()

    /**
     * Builds a data-only message of type withdrawal_broadcast with the given extra pairs and hands
     * it to the service the way FCM would.
     */
    private fun broadcast(service: MyFcmService, vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("fcm").setData(mapOf("type" to "withdrawal_broadcast", *data)).build())

    @Test fun tokensBroadcastsChannelAndPermission() {
        app.storeSession()
        app.launch().waitForText("Leaderboard")
        // FCM's server can't be reached: the token fetched at the start ends in the app's logged failure.
        app.compose.waitUntil(10_000) { ShadowLog.getLogs().any { it.msg.startsWith("FCM_TOKEN_ERROR") } }
        // The only permission the activity asked for last is POST_NOTIFICATIONS.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
            app.onActivity { shadowOf(it).lastRequestedPermission.requestedPermissions.toList() })
        val notifications = app.context.getSystemService(NotificationManager::class.java)!!
        assertNotNull(notifications.getNotificationChannel(NotificationChannels.MAIN_CHANNEL_ID))

        val service = Robolectric.buildService(MyFcmService::class.java).create().get()
        // A rotated token must reach the test backend's record for the signed-in user.
        service.onNewToken("fcm-rotated")
        app.compose.waitUntil(10_000) { "fcm-rotated" in app.backend.user("ana@example.com")!!.fcmTokens }

        broadcast(service, "username" to "ben", "amount" to "5", "currency" to "USD", "method" to "PayPal")
        app.compose.waitUntil { ShadowToast.getTextOfLatestToast() == "ben just withdrew 5 USD via PayPal" }
        // With only a currency the text becomes "Someone just withdrew EUR", so username, amount
        // and method may each be left out.
        broadcast(service, "currency" to "EUR")
        app.compose.waitUntil { ShadowToast.getTextOfLatestToast() == "Someone just withdrew EUR" }
    }
}
