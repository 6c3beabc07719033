/*
 * Hilt qualifier for the client with AuthInterceptor and TokenAuthenticator.
 */
package com.soldador.xtrarewards.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthOkHttpClient
