package com.soldador.xtrarewards.data.repository

import com.soldador.xtrarewards.data.remote.dto.UserDto
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps the stored tokens and signed-in user for the session.
 */
interface AuthRepository {

    /**
     * StateFlow always holds a current value, so a new collector gets the latest auth state at
     * once.
     */
    val authState: StateFlow<AuthState>

    /**
     * Retrieves the currently stored access token.
     */
    suspend fun getAccessToken(): String?

    /**
     * Attempts to get a new access token using the stored refresh token.
     * @return true if successful, false if refresh failed.
     */
    suspend fun refreshAccessToken(): Boolean

    /**
     * Saves the authenticated user session after a successful sign-in.
     */
    suspend fun onSignInSuccess(accessToken: String, refreshToken: String, user: UserDto)

    /**
     * Clears the local user session.
     */
    suspend fun signOut()
}
