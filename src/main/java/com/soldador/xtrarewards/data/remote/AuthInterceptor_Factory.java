/*
 * Builds AuthInterceptor instances for Dagger. It hands each one the AuthRepository provider
 * itself rather than a resolved repository, so no repository is made when an interceptor is built.
 */
package com.soldador.xtrarewards.data.remote;

import com.soldador.xtrarewards.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public AuthInterceptor_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public AuthInterceptor get() {
    // Passes the provider without calling get, and each call builds a new interceptor rather than
    // reusing one.
    return newInstance(authRepositoryProvider);
  }

  public static AuthInterceptor_Factory create(Provider<AuthRepository> authRepositoryProvider) {
    return new AuthInterceptor_Factory(authRepositoryProvider);
  }

  public static AuthInterceptor newInstance(Provider<AuthRepository> authRepositoryProvider) {
    return new AuthInterceptor(authRepositoryProvider);
  }
}
