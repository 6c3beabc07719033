/*
 * Hilt qualifier for the base client: logging only, no auth.
 */
package com.soldador.xtrarewards.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NoAuthOkHttpClient
