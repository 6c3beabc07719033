package com.soldador.xtrarewards.fcm

import com.soldador.xtrarewards.broadcast.WithdrawalBus
import com.soldador.xtrarewards.data.repository.UserRepository
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * FCM entry points for token rotation and inbound messages.
 *
 * Broadcast messages send a `type: "withdrawal_broadcast"` data payload, which
 * is republished via [WithdrawalBus].
 */
@AndroidEntryPoint
class MyFcmService : Hilt_MyFcmService() {

    @Inject lateinit var userRepository: UserRepository

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Push fresh tokens to the backend.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { userRepository.updateFcmToken(token) }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Only handle our broadcast data messages explicitly; everything else
        // falls through to the default handling.
        val data = message.data
        when (data["type"]) {
            "withdrawal_broadcast" -> {
                // A missing username becomes "Someone", and empty optional fields are skipped.
                // With amount "50", currency "USD" and no method, the parts give "Someone just
                // withdrew 50 USD ".
                val username = data["username"] ?: "Someone"
                val amount   = data["amount"].orEmpty()
                val currency = data["currency"].orEmpty()
                val method   = data["method"].orEmpty()
                // trim() removes the trailing space left when method is empty.
                val text = buildString {
                    append(username).append(" just withdrew ")
                    if (amount.isNotEmpty())   append(amount).append(" ")
                    if (currency.isNotEmpty()) append(currency).append(" ")
                    if (method.isNotEmpty())   append("via ").append(method)
                }.trim()
                WithdrawalBus.publish(text)
            }
            else -> {
                super.onMessageReceived(message)
            }
        }
    }

    companion object {
        /**
         * Pushes the current token to the backend. Returns immediately;
         * failures of the update are swallowed.
         */
        fun pushCurrentToken(userRepository: UserRepository) {
            // Token fetch is asynchronous; the upload starts only on success, and fetch failures
            // are ignored.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                CoroutineScope(Dispatchers.IO).launch {
                    runCatching { userRepository.updateFcmToken(token) }
                }
            }
        }
    }
}
