/*
 * Asynchronously fetches the current FCM registration token and writes it to logcat at debug
 * level, or the failure's message at error level.
 */
package com.soldador.xtrarewards.fcm

import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging

object DebugTokenLogger {
    fun logToken() {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                Log.d("XtraRewardsFCM", "FCM_TOKEN: $token")
            }
            .addOnFailureListener { e ->
                Log.e("XtraRewardsFCM", "FCM_TOKEN_ERROR: ${e.message}")
            }
    }
}
