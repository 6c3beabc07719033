/*
 * Supplies AuthRepositoryImpl objects to Dagger by resolving a SessionManager and an
 * AuthApiService and passing both to the constructor. Dagger calls create once, while wiring, to
 * keep the two providers. It then calls get whenever an instance is needed. The static newInstance
 * lets a caller build one from dependencies already in hand.
 */
package com.soldador.xtrarewards.data.repository;

import com.soldador.xtrarewards.data.local.SessionManager;
import com.soldador.xtrarewards.data.remote.AuthApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AuthApiService> authApiServiceProvider;

  public AuthRepositoryImpl_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<AuthApiService> authApiServiceProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.authApiServiceProvider = authApiServiceProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // Both providers are resolved on every call, the session manager first, so each get yields a
    // new repository.
    return newInstance(sessionManagerProvider.get(), authApiServiceProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<AuthApiService> authApiServiceProvider) {
    return new AuthRepositoryImpl_Factory(sessionManagerProvider, authApiServiceProvider);
  }

  public static AuthRepositoryImpl newInstance(SessionManager sessionManager,
      AuthApiService authApiService) {
    return new AuthRepositoryImpl(sessionManager, authApiService);
  }
}
