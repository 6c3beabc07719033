/*
 * Exposes AppModule's provideAuthApiService method as a Dagger factory. Each get resolves an
 * OkHttpClient from its provider, passes it to the shared AppModule.INSTANCE and returns the
 * AuthApiService the module builds from it.
 */
package com.soldador.xtrarewards.di;

import com.soldador.xtrarewards.data.remote.AuthApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideAuthApiServiceFactory implements Factory<AuthApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideAuthApiServiceFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public AuthApiService get() {
    return provideAuthApiService(okHttpClientProvider.get());
  }

  public static AppModule_ProvideAuthApiServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideAuthApiServiceFactory(okHttpClientProvider);
  }

  public static AuthApiService provideAuthApiService(OkHttpClient okHttpClient) {
    // If the module method returns null, checkNotNullFromProvides throws rather than letting null
    // reach the graph.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthApiService(okHttpClient));
  }
}
