/*
 * Binds the AuthRepository interface through AppModule.provideAuthRepository. It resolves a
 * SessionManager and an AuthApiService and hands both to the module. It takes the same two
 * dependencies as AuthRepositoryImpl_Factory, but the concrete object comes from the module method
 * instead of a direct constructor call. A null result is rejected before any caller sees it.
 */
package com.soldador.xtrarewards.di;

import com.soldador.xtrarewards.data.local.SessionManager;
import com.soldador.xtrarewards.data.remote.AuthApiService;
import com.soldador.xtrarewards.data.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AuthApiService> authApiServiceProvider;

  public AppModule_ProvideAuthRepositoryFactory(Provider<SessionManager> sessionManagerProvider,
      Provider<AuthApiService> authApiServiceProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.authApiServiceProvider = authApiServiceProvider;
  }

  @Override
  public AuthRepository get() {
    // The session manager is resolved before the API service. The API service's own factory in
    // turn needs an OkHttpClient.
    return provideAuthRepository(sessionManagerProvider.get(), authApiServiceProvider.get());
  }

  public static AppModule_ProvideAuthRepositoryFactory create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<AuthApiService> authApiServiceProvider) {
    return new AppModule_ProvideAuthRepositoryFactory(sessionManagerProvider, authApiServiceProvider);
  }

  public static AuthRepository provideAuthRepository(SessionManager sessionManager,
      AuthApiService authApiService) {
    // checkNotNullFromProvides throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthRepository(sessionManager, authApiService));
  }
}
