/*
 * Keeps the app's signed-in state as a StateFlow, backed by tokens and profile details stored
 * through SessionManager. The state starts as LOADING, and a coroutine on the IO dispatcher then
 * sets it from whether a non-blank access token is stored. Sign-in saves the session and sign-out
 * clears it, and each updates the state itself. Token refresh asks the remote service for new
 * tokens, signs out when the refresh is rejected or fails unexpectedly, and keeps the session on
 * network IOExceptions.
 */
package com.soldador.xtrarewards.data.repository

import android.util.Log
import com.soldador.xtrarewards.data.local.SessionManager
import com.soldador.xtrarewards.data.remote.AuthApiService
import com.soldador.xtrarewards.data.remote.dto.UserDto
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val sessionManager: SessionManager,
    private val authApiService: AuthApiService // Inject the Retrofit service
) : AuthRepository {

    /**
     * Starts as LOADING until the init coroutine reads storage, so observers can tell "not yet
     * known" apart from signed out.
     */
    private val _authState = MutableStateFlow(AuthState.LOADING)
    override val authState: StateFlow<AuthState> = _authState.asStateFlow()

    init {
        // Determine the initial auth state from the stored access token
        CoroutineScope(Dispatchers.IO).launch {
            // first() reads only the current stored value once, so later token changes do not
            // reach the state from here; the other methods set it themselves.
            val token = sessionManager.accessTokenFlow.first()
            if (!token.isNullOrBlank()) {
                _authState.value = AuthState.AUTHENTICATED
            } else {
                _authState.value = AuthState.UNAUTHENTICATED
            }
        }
    }

    override suspend fun onSignInSuccess(accessToken: String, refreshToken: String, user: UserDto) {
        Log.d("DIAGNOSE_AUTH", "2. Saving to Session: FullName='${user.fullName}', PictureURL='${user.pictureUrl}'")
        sessionManager.saveSession(
            accessToken = accessToken,
            refreshToken = refreshToken,
            fullName = user.fullName,
            profilePictureUrl = user.pictureUrl,
            accountStatus = user.accountStatus,
            riskLevel = user.riskLevel
        )
        sessionManager.saveUserIdentity(
            user.username,
            user.email
        )
        // Set only after both writes finish, so collectors reacting to AUTHENTICATED find the
        // session already saved.
        _authState.value = AuthState.AUTHENTICATED
    }

    override suspend fun signOut() {
        sessionManager.clearSession()
        _authState.value = AuthState.UNAUTHENTICATED
    }

    override suspend fun refreshAccessToken(): Boolean {
        val refreshToken = sessionManager.refreshTokenFlow.first()
        // A missing or blank refresh token cannot be exchanged, so the session is cleared at once.
        if (refreshToken.isNullOrBlank()) {
            signOut()
            return false
        }
        return try {
            val response = authApiService.refreshAccessToken(mapOf("refreshToken" to refreshToken))
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()!!
                // Retrieve existing extra details to merge with the new tokens
                val fullName = sessionManager.fullNameFlow.first() ?: ""
                val pictureUrl = sessionManager.profilePictureUrlFlow.first() ?: ""
                
                sessionManager.saveSession(
                    accessToken = data.accessToken,
                    refreshToken = data.refreshToken ?: refreshToken,
                    fullName = fullName,
                    profilePictureUrl = pictureUrl
                )
                true
            } else {
                signOut()
                false
            }
        } catch (e: IOException) {
            // Offline or timed out: the session may still be valid, so it is kept.
            false
        } catch (e: Exception) {
            // Any other failure clears the session, just as a rejected refresh does.
            signOut()
            false
        }
    }

    override suspend fun getAccessToken(): String? {
        // Reads the stored token once and does not refresh it.
        return sessionManager.accessTokenFlow.first()
    }
}
