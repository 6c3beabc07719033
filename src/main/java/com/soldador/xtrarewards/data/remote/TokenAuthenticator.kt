package com.soldador.xtrarewards.data.remote

import com.soldador.xtrarewards.data.repository.AuthRepository
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * OkHttp calls this on a 401. It refreshes the access token once and retries the request with the
 * new one; when the refresh fails (the repository has then signed out, unless the backend could
 * not be reached) it gives up with null.
 */
class TokenAuthenticator @Inject constructor(
    private val authRepositoryProvider: Provider<AuthRepository>
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // A request that was already retried once is not retried again.
        if (response.priorResponse != null) return null
        val authRepository = authRepositoryProvider.get()
        val accessToken = runBlocking {
            if (authRepository.refreshAccessToken()) authRepository.getAccessToken() else null
        } ?: return null
        // The retry does not pass through AuthInterceptor again, so the header is set here.
        return response.request.newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()
    }
}
