/*
 * Builds the app's session and network singletons for Hilt. It makes a plain OkHttpClient with
 * basic logging, and a second client derived from it that also attaches tokens and handles auth
 * challenges. Each client backs its own Retrofit service: AuthApiService uses the plain client, so
 * its calls never pass through AuthInterceptor or TokenAuthenticator, and MainApiService uses the
 * authenticated one. Both auth helpers receive a Provider of AuthRepository, so the repository is
 * looked up only when they call get(). Both services read baseUrl when they are created.
 */
package com.soldador.xtrarewards.di

import android.content.Context
import com.soldador.xtrarewards.data.local.SessionManager
import com.soldador.xtrarewards.data.remote.AuthApiService
import com.soldador.xtrarewards.data.remote.AuthInterceptor
import com.soldador.xtrarewards.data.remote.MainApiService
import com.soldador.xtrarewards.data.remote.TokenAuthenticator
import com.soldador.xtrarewards.data.repository.AuthRepository
import com.soldador.xtrarewards.data.repository.AuthRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Used whenever the xtrarewards.baseUrl system property is unset.
     */
    private const val BASE_URL = "https://api.sample-service.example/api/"

    /** Runs and tests point the app at a backend on this machine through this system property. */
    private val baseUrl: String get() = System.getProperty("xtrarewards.baseUrl") ?: BASE_URL

    @Provides
    @Singleton
    fun provideSessionManager(@ApplicationContext context: Context): SessionManager {
        return SessionManager(context)
    }

    @Provides
    @Singleton
    @NoAuthOkHttpClient
    fun provideOkHttpClient(): OkHttpClient {
        // BASIC level logs only the request and response lines: no headers or bodies, so no
        // credentials, tokens or user data reach the device log.
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        return OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()
    }

    @Provides
    @Singleton
    @AuthOkHttpClient
    fun provideAuthenticatedOkHttpClient(
        @NoAuthOkHttpClient okHttpClient: OkHttpClient,
        authRepositoryProvider: Provider<AuthRepository>
    ): OkHttpClient {
        // newBuilder shares the plain client's connection pool and dispatcher and keeps its
        // logging interceptor first. The logger therefore sees each request before AuthInterceptor
        // changes it. OkHttp consults the authenticator only on 401 responses.
        return okHttpClient.newBuilder()
            .authenticator(TokenAuthenticator(authRepositoryProvider))
            .addInterceptor(AuthInterceptor(authRepositoryProvider))
            .build()
    }

    @Provides
    @Singleton
    fun provideAuthApiService(@NoAuthOkHttpClient okHttpClient: OkHttpClient): AuthApiService {
        // Retrofit's baseUrl throws unless the URL ends in '/', so an overriding property value
        // needs the trailing slash too.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AuthApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideMainApiService(@AuthOkHttpClient okHttpClient: OkHttpClient): MainApiService {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MainApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideAuthRepository(
        sessionManager: SessionManager,
        authApiService: AuthApiService
    ): AuthRepository {
        return AuthRepositoryImpl(sessionManager, authApiService)
    }
}
