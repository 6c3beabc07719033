/*
 * Creates TokenAuthenticator instances for Dagger. Like the interceptor factory, it hands over the
 * AuthRepository provider unresolved, so fetching the repository is left to the authenticator
 * itself.
 */
package com.soldador.xtrarewards.data.remote;

import com.soldador.xtrarewards.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public TokenAuthenticator_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // Each call constructs a fresh authenticator and caches nothing. The provider reaches the
    // constructor as is, so no repository is resolved here.
    return newInstance(authRepositoryProvider);
  }

  public static TokenAuthenticator_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new TokenAuthenticator_Factory(authRepositoryProvider);
  }

  public static TokenAuthenticator newInstance(Provider<AuthRepository> authRepositoryProvider) {
    return new TokenAuthenticator(authRepositoryProvider);
  }
}
