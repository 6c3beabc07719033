/*
 * Runs the app's entry activity. It asks for notification permission where needed, creates
 * notification channels and holds the splash screen while the startup view model is still Loading.
 * A coroutine watches startup state and, once startup may proceed, pushes the FCM token, logs it
 * and subscribes to a topic, once per activity instance. It then builds a Google sign-in client
 * and passes it to the Compose root with the startup view model and auth repository.
 */
package com.soldador.xtrarewards

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.soldador.xtrarewards.data.repository.AuthRepository
import com.soldador.xtrarewards.data.repository.UserRepository
import com.soldador.xtrarewards.fcm.DebugTokenLogger
import com.soldador.xtrarewards.fcm.MyFcmService
import com.soldador.xtrarewards.fcm.NotificationChannels
import com.soldador.xtrarewards.presentation.startup.StartupState
import com.soldador.xtrarewards.presentation.startup.StartupViewModel
import com.soldador.xtrarewards.ui.theme.XtraRewardsTheme
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var authRepository: AuthRepository
    @Inject lateinit var userRepository: UserRepository

    internal val startupViewModel: StartupViewModel by viewModels()

    /**
     * A plain field, so it resets when the activity is recreated and the token actions then run
     * again.
     */
    private var tokenActionsExecuted = false

    /**
     * Registered as a field initializer, before the activity is started, as the activity result
     * API requires. A denial is only logged.
     */
    private val requestNotifPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (!granted) {
            android.util.Log.w("XtraRewards", "Notifications permission denied by user")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate so the splash screen is in place before the activity's
        // first frame.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices never see
        // a prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestNotifPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        NotificationChannels.ensureCreated(this)

        // Checked again while the splash is shown, so it stays up exactly as long as the state is
        // Loading.
        splashScreen.setKeepOnScreenCondition {
            startupViewModel.startupState.value is StartupState.Loading
        }

        lifecycleScope.launch {
            startupViewModel.startupState.collect { state ->
                val canProceed = state is StartupState.CanProceed ||
                        (state is StartupState.NeedsUpdate && !state.isForced)
                // NeedsUpdate with isForced true stops here and waits. An optional update
                // (isForced false) proceeds just like CanProceed.
                if (!canProceed) return@collect

                // The flow can emit proceedable states more than once, and this flag keeps the
                // token push and subscription to a single run.
                if (!tokenActionsExecuted) {
                    tokenActionsExecuted = true
                    MyFcmService.pushCurrentToken(userRepository)
                    DebugTokenLogger.logToken()

                    FirebaseMessaging.getInstance().subscribeToTopic("global_withdrawals")
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                android.util.Log.d("XtraRewards", "Subscribed to global_withdrawals ✅")
                            } else {
                                android.util.Log.e("XtraRewards", "Failed to subscribe: ${task.exception?.message}")
                            }
                        }
                }
            }
        }

        // Asks Google sign-in for an ID token for the given web client ID, plus the user's email.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()

        val googleSignInClient = GoogleSignIn.getClient(this, gso)

        setContent {
            XtraRewardsTheme {
                MainAppScreen(
                    startupViewModel = startupViewModel,
                    authRepository = authRepository,
                    googleSignInClient = googleSignInClient
                )
            }
        }
    }
}
