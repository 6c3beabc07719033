/*
 * Wraps AppModule.provideAuthenticatedOkHttpClient, which derives a client for authenticated calls
 * from a base OkHttpClient. The base client is resolved on each get, but the AuthRepository
 * provider goes to the module unresolved. As a result, this factory itself never creates a
 * repository, and whether and when one is made is left to the module. The AuthInterceptor and
 * TokenAuthenticator factories receive the same kind of provider.
 */
package com.soldador.xtrarewards.di;

import com.soldador.xtrarewards.data.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideAuthenticatedOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public AppModule_ProvideAuthenticatedOkHttpClientFactory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideAuthenticatedOkHttpClient(okHttpClientProvider.get(), authRepositoryProvider);
  }

  public static AppModule_ProvideAuthenticatedOkHttpClientFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new AppModule_ProvideAuthenticatedOkHttpClientFactory(okHttpClientProvider, authRepositoryProvider);
  }

  public static OkHttpClient provideAuthenticatedOkHttpClient(OkHttpClient okHttpClient,
      Provider<AuthRepository> authRepositoryProvider) {
    // A null result from the module method makes checkNotNullFromProvides throw instead of
    // returning null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthenticatedOkHttpClient(okHttpClient, authRepositoryProvider));
  }
}
