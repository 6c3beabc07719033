/*
 * Declares the Retrofit calls for Google sign-in and token refresh; each posts a string map and
 * returns the raw Response wrapping AuthResponseDto.
 */
package com.soldador.xtrarewards.data.remote

import com.soldador.xtrarewards.data.remote.dto.AuthResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApiService {
    @POST("auth/google/user")
    suspend fun loginWithGoogle(@Body body: Map<String, String>): Response<AuthResponseDto>

    @POST("auth/refresh-token")
    suspend fun refreshAccessToken(@Body body: Map<String, String>): Response<AuthResponseDto>
}
