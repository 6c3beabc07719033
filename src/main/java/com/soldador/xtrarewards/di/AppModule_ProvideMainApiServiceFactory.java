/*
 * Turns AppModule.provideMainApiService into a Dagger factory. Each get resolves an OkHttpClient,
 * passes it to the shared AppModule.INSTANCE and returns the MainApiService it builds, which
 * UserRepository_Factory then consumes.
 */
package com.soldador.xtrarewards.di;

import com.soldador.xtrarewards.data.remote.MainApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideMainApiServiceFactory implements Factory<MainApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideMainApiServiceFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public MainApiService get() {
    return provideMainApiService(okHttpClientProvider.get());
  }

  public static AppModule_ProvideMainApiServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideMainApiServiceFactory(okHttpClientProvider);
  }

  public static MainApiService provideMainApiService(OkHttpClient okHttpClient) {
    // checkNotNullFromProvides throws if the module method returns null, so get never yields null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMainApiService(okHttpClient));
  }
}
