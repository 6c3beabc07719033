/*
 * Adds the stored access token as a Bearer header to outgoing OkHttp requests, and signs the user
 * out when the backend answers 403 with an ACCOUNT_BLOCKED code. The repository comes from the
 * Provider on each call, and its suspend functions run inside runBlocking, so the OkHttp thread
 * waits on them.
 */
package com.soldador.xtrarewards.data.remote

import com.soldador.xtrarewards.data.repository.AuthRepository
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor @Inject constructor(
    private val authRepositoryProvider: Provider<AuthRepository>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val authRepository = authRepositoryProvider.get()
        val originalRequest = chain.request()
        val url = originalRequest.url.encodedPath

        // Skip adding the token for auth endpoints that don't need it
        if (url.contains("google/user") || url.contains("refresh-token")) {
            return chain.proceed(originalRequest)
        }

        val accessToken = runBlocking { authRepository.getAccessToken() }

        // Requests with a null or blank token go out unchanged, and the 403 check below is skipped
        // for them.
        if (accessToken.isNullOrBlank()) {
            return chain.proceed(originalRequest)
        }

        val newRequest = originalRequest.newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()

        val response = chain.proceed(newRequest)

        // If the backend reports the account as blocked, immediately clear the session
        if (response.code == 403) {
            try {
                // peekBody reads a copy without consuming the body, so the caller can still read
                // it; Long.MAX_VALUE buffers the whole body.
                val peekBody = response.peekBody(Long.MAX_VALUE).string()
                if (peekBody.contains("\"code\":\"ACCOUNT_BLOCKED\"")) {
                    runBlocking { authRepository.signOut() }
                }
            } catch (e: Exception) {
                // Ignore peek body errors
            }
        }

        return response
    }
}
